package com.melrara.browser.view.dialog

import android.content.Context
import android.view.View
import com.melrara.api.utils.ResourceUtils
import com.melrara.browser.R
import com.melrara.browser.activity.tab.TabManager
import com.melrara.browser.analytics.Analytics

/**
 * Offers to restore the previous session's tabs; closing or letting it expire does nothing.
 */
class RecoveryLastPagePop(context: Context): BottomTipsPop(context) {

    var tabManager: TabManager

    init {
        tabManager = TabManager.getInstance(context)
        // Overrides the 5 s default with 7 s; set here, after BottomTipsPop's initializer, which
        // runs after initView. Must be set before show() schedules the timer.
        duration = 7000L
    }

    override fun initView(view: View?) {
        super.initView(view)
        tvMessage?.text = ResourceUtils.getString2(R.string.web_pop_recovery_lastpage_txt)
        button?.text = ResourceUtils.getString2(R.string.web_pop_recovery_but_txt)
        Analytics.logEvent("lsbr_recoverylastpage_signpop")
    }

    override fun onClick() {
        tabManager?.let {
            // The current tab is closed before the saved tabs are restored.
            it.closeCurrentTab()
            it.restoreTabs()
            Analytics.logEvent("lsbr_recoverylastpage_click")
        }
    }

    override fun onClose() {
    }

    override fun autoClose() {
    }
}
