package com.melrara.browser.view

import android.content.Context
import com.raltarel.feed.report.ReportManager
import com.raltarel.feed.ui.componets.ChannelView
import com.raltarel.feed.ui.componets.FeedView

/**
 * The news and video feeds as the home tabs host them (FeedsListFragment, VideoListFragment).
 */
class CustomFeedView(context: Context) : FeedView(context) {

    /** Whether a tap on a channel tab slides to its page (true) or shows it at once (false). */
    fun setChannelTabAnim(anim: Boolean) {
        val header = channelView
        header.setOnTabListener(object : ChannelView.OnTabListener {
            override fun onTabSelected(index: Int) {
                val chan = header.getChannelItem(index)
                ReportManager.getSingleton().reportChannel("click", chan)
                onEvent(58202200, index, 0, chan)
                viewPager.setCurrentItem(index, anim)
            }

            override fun onTabReSelected() {
                refreshCurrentChannel()
            }
        })
    }
}
