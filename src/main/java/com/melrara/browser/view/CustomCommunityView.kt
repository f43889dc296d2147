package com.melrara.browser.view

import android.content.Context
import com.melrara.browser.community.CommunityView

/**
 * The community feed as the home page hosts it (IntactFirstFragment).
 */
class CustomCommunityView(context: Context) : CommunityView(context)
