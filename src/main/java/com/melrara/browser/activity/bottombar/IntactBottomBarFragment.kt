/*
 * Drives a bottom navigation bar with home, feeds, wifi, video and menu entries, keeping which
 * entry is selected in step with the current tab and the home screen's mode. Bus events update the
 * local homeState and then call bindTabs, which shows or hides the bar and recomputes the
 * selection. Clicks work the other way, posting events that ask the home screen to switch mode or
 * refresh. An entry counts as active only when the local homeState, the current tab being home and
 * the tab manager's homeState all agree, and views are looked up through a cache that is emptied
 * with the view.
 */
package com.melrara.browser.activity.bottombar

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melrara.api.utils.ResourceUtils
import com.melrara.browser.R
import com.melrara.browser.activity.tab.TabManager
import com.melrara.browser.activity.tab.TabManager.HomeState
import com.melrara.browser.activity.tab.TabWindow
import com.melrara.browser.analytics.Analytics
import com.melrara.browser.bean.EventInfo
import com.melrara.browser.constant.EventConstants
import com.melrara.browser.preference.SettingsPreferences
import com.melrara.browser.utils.EventBusUtils
import com.melrara.framework.util.Logger
import com.melrara.framework.util.RedDotManager

class IntactBottomBarFragment : BaseBottomBarFragment() {

    /**
     * Home mode as last reported by events; it is checked against tabManager's own homeState, so
     * both must match before an entry shows as selected.
     */
    private var homeState = HomeState.DEFAULT
    /**
     * Keyed by view id; created lazily in findCachedViewById and emptied in onDestroyView.
     */
    private var viewCache: HashMap<Int, View>? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Seeds the feeds-expanded flag as false on the home entry; isHomeFeedsShown reads this
        // tag and EVT_HOME_FEEDS_STATUS_CHANGED overwrites it.
        findCachedViewById<LinearLayout>(R.id.rl_bottom_bar_home)!!.setTag(R.id.home_show_feeds, false)

        val showIgnoreButton = SettingsPreferences.peekInstance().isIncognito
        // The incognito setting is read once here, so the icon does not change until the activity
        // is created again.
        findCachedViewById<ImageView>(R.id.iv_bottom_bar_ignore)!!.visibility = if (showIgnoreButton) View.VISIBLE else View.GONE
        findCachedViewById<LinearLayout>(R.id.rl_bottom_bar_home)!!.setOnClickListener(this)
        findCachedViewById<LinearLayout>(R.id.rl_bottom_bar_feeds)!!.setOnClickListener(this)
        findCachedViewById<LinearLayout>(R.id.rl_bottom_bar_wifi)!!.setOnClickListener(this)
        findCachedViewById<LinearLayout>(R.id.rl_bottom_bar_video)!!.setOnClickListener(this)
        findCachedViewById<LinearLayout>(R.id.rl_bottom_bar_menu)!!.setOnClickListener(this)
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A recreated view hierarchy would otherwise be served views from the destroyed one.
        clearViewCache()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun bindTabs() {
        super.bindTabs()
        // Returns without touching any view when there is no current tab; exceptions, including a
        // null from a failed !! lookup, are logged instead of thrown.
        try {
            val curTab = currentTab ?: return

            // The bar is visible only while the current tab is home.
            if (curTab.isHome()) {
                super.showMe()
            } else {
                super.hideMe()
            }

            // The home entry has three looks. With the feeds flag true and default home active, it
            // is selected with the home label. On plain default home, it is selected and the feeds
            // icon is reset. Anywhere else it is unselected. For example, DEFAULT/home/DEFAULT
            // with the tag true takes the first branch.
            if (isHomeFeedsShown(curTab)) {
                findCachedViewById<LinearLayout>(R.id.rl_bottom_bar_home)!!.isSelected = true
                findCachedViewById<TextView>(R.id.tv_bottom_bar_home)!!.text = ResourceUtils.getString2(R.string.bottom_menu_home)
            } else {
                if (isDefaultHomeActive(curTab)) {
                    findCachedViewById<LinearLayout>(R.id.rl_bottom_bar_home)!!.isSelected = true
                    findCachedViewById<ImageView>(R.id.iv_bottom_bar_feeds)!!.setImageResource(R.drawable.menu_home_selector)
                } else {
                    findCachedViewById<LinearLayout>(R.id.rl_bottom_bar_home)!!.isSelected = false
                    findCachedViewById<TextView>(R.id.tv_bottom_bar_home)!!.text = ResourceUtils.getString2(R.string.bottom_menu_home)
                    findCachedViewById<ImageView>(R.id.iv_bottom_bar_feeds)!!.setImageResource(R.drawable.menu_home_selector)
                }
            }
            findCachedViewById<LinearLayout>(R.id.rl_bottom_bar_video)!!.isSelected = isVideoActive(curTab)
            // Wifi and menu use the same three-way match inline, against WIFI and MINE.
            findCachedViewById<LinearLayout>(R.id.rl_bottom_bar_wifi)!!.isSelected = homeState == HomeState.WIFI && curTab.isHome() && tabManager?.homeState == HomeState.WIFI
            findCachedViewById<LinearLayout>(R.id.rl_bottom_bar_menu)!!.isSelected = homeState == HomeState.MINE && curTab.isHome() && tabManager?.homeState == HomeState.MINE
            findCachedViewById<LinearLayout>(R.id.rl_bottom_bar_feeds)!!.isSelected = isFeedsActive(curTab)
        } catch (e: Exception) {
            Logger.logError(e)
        }
    }

    override fun onEvent(info: EventInfo?) {
        super.onEvent(info)
        // Filled in before the null check on info, so even a null event sets currentTab.
        if (currentTab == null) {
            currentTab = tabManager?.getCurrentTab()
        }
        info ?: return
        when (info.id) {
            // Navigation and page events only rebind and leave homeState unchanged.
            EventConstants.EVT_FUNCTION_TAB_SWITCH, EventConstants.EVT_FUNCTION_GO_BACK, EventConstants.EVT_FUNCTION_GO_FORWARD, EventConstants.EVT_PAGE_OVERRIDE_URL, EventConstants.EVT_PAGE_LOAD_URL, EventConstants.EVT_PAGE_UPDATE_HISTORY, EventConstants.EVT_PAGE_PROGRESS_CHANGED, EventConstants.EVT_PAGE_FINISHED -> bindTabs()
            EventConstants.EVT_FUNCTION_GO_HOME -> bindTabs()
            EventConstants.EVT_HOME_SHOW_HOME -> {
                homeState = HomeState.DEFAULT
                bindTabs()
            }
            EventConstants.EVT_HOME_FEEDS_STATUS_CHANGED -> {
                homeState = HomeState.DEFAULT
                // Only a Boolean payload replaces the flag; any other payload keeps the previous
                // value.
                if (info.obj is Boolean) {
                    findCachedViewById<LinearLayout>(R.id.rl_bottom_bar_home)!!.setTag(R.id.home_show_feeds, info.obj as Boolean)
                }
                bindTabs()
            }
            EventConstants.EVT_HOME_SHOW_VIDEO -> {
                homeState = HomeState.VIDEO
                bindTabs()
            }
            EventConstants.EVT_HOME_SHOW_FEED_LIST -> {
                homeState = HomeState.FEEDS
                bindTabs()
            }
            EventConstants.EVT_HOME_VIEW_CHANGED -> {
                // Expects a HomeState payload, such as the MINE value posted by the menu click in
                // onClick.
                homeState = info.obj as HomeState
                bindTabs()
            }
            EventConstants.EVT_FUNCTION_ADD_TAB -> {
                // Resets the mode without rebinding; the next event that calls bindTabs applies
                // it.
                homeState = HomeState.DEFAULT
            }
            EventConstants.EVT_GLOBAL_SWITCH_PRIVACY -> {
                // Returns quietly when the layout has no red_dot view.
                val redDot = findCachedViewById<ImageView>(R.id.red_dot) ?: return
                RedDotManager.getInstance()
                // The dot is shown only when the red dot count is above zero.
                redDot.visibility = if (RedDotManager.getRedDotCount(context) > 0) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)

        // Uses the TabManager instance for the activity rather than the tabManager field; nothing
        // happens when there is no current tab.
        val tabManager = TabManager.getInstance(activity)
        val curTab = tabManager.getCurrentTab() ?: return

        // Each entry either refreshes the mode that is already active or asks to switch to it, and
        // logs a matching analytics event.
        if (view == findCachedViewById<LinearLayout>(R.id.rl_bottom_bar_home)) {
            // Tapping home with feeds expanded shrinks them. On plain default home it opens feeds,
            // and elsewhere it returns to home.
            if (isHomeFeedsShown(curTab)) {
                EventBusUtils.postEvent(EventConstants.EVT_HOME_SHRINK_FEEDS)
                Analytics.logEvent("lsbr_backhomepage_refresh")
            } else {
                if (isDefaultHomeActive(curTab)) {
                    EventBusUtils.postEvent(EventConstants.EVT_HOME_OPEN_FEEDS)
                    Analytics.logEvent("lsbr_tabbar_news")
                } else {
                    EventBusUtils.postEvent(EventConstants.EVT_HOME_SHOW_HOME, true)
                    Analytics.logEvent("lsbr_tabbar_homepage")
                }
            }
        } else if (view == findCachedViewById<LinearLayout>(R.id.rl_bottom_bar_video)) {
            if (isVideoActive(curTab)) {
                EventBusUtils.postEvent(EventConstants.EVT_HOME_VIDEO_REFRESH)
                Analytics.logEvent("lsbr_video_refresh")
            } else {
                EventBusUtils.postEvent(EventConstants.EVT_HOME_SHOW_VIDEO)
                Analytics.logEvent("lsbr_tabbar_video")
            }
        } else if (view == findCachedViewById<LinearLayout>(R.id.rl_bottom_bar_feeds)) {
            if (isFeedsActive(curTab)) {
                EventBusUtils.postEvent(EventConstants.EVT_HOME_FEEDS_REFRESH)
                Analytics.logEvent("lsbr_news_refresh")
            } else {
                EventBusUtils.postEvent(EventConstants.EVT_HOME_SHOW_FEED_LIST)
                Analytics.logEvent("lsbr_tabbar_news")
            }
        } else if (view == findCachedViewById<LinearLayout>(R.id.rl_bottom_bar_wifi)) {
            // Wifi posts no event here and leaves its handling to reportWifi.
            reportWifi()
        } else if (view == findCachedViewById<LinearLayout>(R.id.rl_bottom_bar_menu)) {
            Analytics.logEvent("lsbr_tabbar_mine")
            EventBusUtils.postEvent(EventConstants.EVT_HOME_VIEW_CHANGED, HomeState.MINE)
        }
    }

    private fun isHomeFeedsShown(curTab: TabWindow): Boolean {
        // A missing or non-Boolean tag counts as false.
        val showFeeds = findCachedViewById<LinearLayout>(R.id.rl_bottom_bar_home)!!.getTag(R.id.home_show_feeds)
        val feedsShow = showFeeds is Boolean && showFeeds
        return feedsShow && isDefaultHomeActive(curTab)
    }

    private fun isDefaultHomeActive(curTab: TabWindow): Boolean {
        // When tabManager is null the last comparison is false, so nothing counts as active.
        return homeState == HomeState.DEFAULT && curTab.isHome() && tabManager?.homeState == HomeState.DEFAULT
    }

    private fun isVideoActive(curTab: TabWindow): Boolean {
        return homeState == HomeState.VIDEO && curTab.isHome() && tabManager?.homeState == HomeState.VIDEO
    }

    private fun isFeedsActive(curTab: TabWindow): Boolean {
        return homeState == HomeState.FEEDS && curTab.isHome() && tabManager?.homeState == HomeState.FEEDS
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_intact_bottom_bar
    }

    // Looks views up once and keeps them until the view is destroyed.
    fun <T : View> findCachedViewById(id: Int): T? {
        // The map is made on first use; clearViewCache empties it but keeps it.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v: View? = viewCache?.get(id)
        // On a miss, the method searches the fragment's view. It returns null when the view is not
        // created yet or the id is absent, and it caches no null, so later calls retry the lookup.
        if (v == null) {
            v = view?.findViewById(id)
            if (v != null) {
                viewCache?.put(id, v)
            } else {
                return null
            }
        }
        // The cast is unchecked, so the caller's T must match the real view class or the error
        // appears at the use site.
        return v as T?
    }
}
