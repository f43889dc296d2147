/*
 * Drives a compact browser bottom bar with back, forward, menu, tab-count and home buttons for
 * whichever tab TabManager reports as current. Taps and long presses look up the current tab and
 * its WebView each time, and they do nothing when either is missing. Back and forward long presses
 * post event-bus events that carry the pressed view. Page, navigation and tab-switch events call
 * bindTabs. onTabsBound redraws the button states, the home/wifi icon and the tab count from the
 * current tab. In this class the bar is hidden only by a fullscreen event on a non-home tab while
 * fullscreen is on in settings, and a tab-switch event shows it again.
 */
package com.melrara.browser.activity.bottombar

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.melrara.api.utils.ResourceUtils
import com.melrara.api.utils.ViewUtils
import com.melrara.browser.R
import com.melrara.browser.activity.search.SearchActivity
import com.melrara.browser.activity.tab.TabManager
import com.melrara.browser.analytics.Analytics
import com.melrara.browser.bean.EventInfo
import com.melrara.browser.constant.EventConstants
import com.melrara.browser.preference.SettingsPreferences
import com.melrara.browser.utils.EventBusUtils
import com.melrara.framework.util.Logger
import com.melrara.framework.util.RedDotManager

/**
 * Only View.OnLongClickListener is declared here; setOnClickListener(this) and the onClick
 * override with its super call rely on the base class providing onClick.
 */
class MinBottomBarFragment: BaseBottomBarFragment(), View.OnLongClickListener{
    override fun getLayoutID(): Int {
        return R.layout.fragment_min_bottom_bar
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Back and forward start disabled, so they can't be pressed before onTabsBound sets them
        // from the WebView history.
        ViewUtils.setEnabledRecursive(requireView().findViewById(R.id.rl_bottom_bar_back), false)
        ViewUtils.setEnabledRecursive(requireView().findViewById(R.id.rl_bottom_bar_forward), false)
        val mLlIgnoreIcon = requireView().findViewById<ImageView>(R.id.iv_bottom_bar_ignore)
        // The incognito marker reflects the setting when the view is created; later changes arrive
        // through EVT_FUNCTION_INCOGNITO in onEvent.
        mLlIgnoreIcon.visibility = if (SettingsPreferences.peekInstance().isIncognito) View.VISIBLE else View.GONE

        // Back and forward get both tap and long-press handlers; menu, tab and home only handle
        // taps.
        requireView().findViewById<RelativeLayout>(R.id.rl_bottom_bar_back).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_bottom_bar_back).setOnLongClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_bottom_bar_forward).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_bottom_bar_forward).setOnLongClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_bottom_bar_menu).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_bottom_bar_tab).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_bottom_bar_home).setOnClickListener(this)
    }

    /**
     * super.onClick runs for every tap, before the tab checks below can return early.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        // A tap does nothing when there is no current tab or the tab has no WebView, so none of
        // the branches below run in that state.
        val manager = TabManager.getInstance(activity)
        val tab = manager.currentTab ?: return
        val webView = tab.webView
        if (webView == null){
            return
        }


        // Each branch matches by equality against a fresh findViewById lookup of its button.
        when(v){
            requireView().findViewById<RelativeLayout>(R.id.rl_bottom_bar_back) -> {
                reportBack()
            }
            requireView().findViewById<RelativeLayout>(R.id.rl_bottom_bar_forward) -> {
                reportForward()
            }
            requireView().findViewById<RelativeLayout>(R.id.rl_bottom_bar_menu) -> {
                showTools()
            }
            requireView().findViewById<RelativeLayout>(R.id.rl_bottom_bar_tab) -> {
                reportTabs()
            }
            requireView().findViewById<RelativeLayout>(R.id.rl_bottom_bar_home) -> {
                // On the home tab this button acts as the wifi button, because onTabsBound shows
                // the wifi icon there. On the bundled home page asset it opens search, and
                // anywhere else it goes to the homepage.
                if (tab.isHome) {
                    reportWifi()
                }else if ("file:///android_asset/page/home.html" == webView.url) {
                    // Before it opens SearchActivity, it records the analytics event and posts
                    // EVT_FUNCTION_TAB_SWITCH. This fragment's onEvent answers that event by
                    // showing the bar and rebinding.
                    Analytics.trackEvent("lsbr_homepage_search")
                    EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_TAB_SWITCH)
                    startActivity(Intent(requireContext(), SearchActivity::class.java))
                } else {
                    reportHomepage()
                }
            }
        }
    }

    /**
     * Returns true to consume the long press only after posting a back or forward event. It
     * returns false when there is no tab, no WebView, or no history in that direction, and Android
     * then delivers the release as an ordinary tap. For example, back showing the close icon with
     * no history runs reportBack on release.
     */
    override fun onLongClick(v: View?): Boolean {
        val manager = TabManager.getInstance(activity)
        val tab = manager.currentTab ?: return false
        val webView = tab.webView
        if (webView == null){
            return false
        }
        when (v) {
            requireView().findViewById<RelativeLayout>(R.id.rl_bottom_bar_back) -> {
                if (!webView.canGoBack()) {
                    return false
                }
                // The pressed back button is passed as the event payload.
                EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_LONG_GO_BACK, requireView().findViewById<RelativeLayout>(R.id.rl_bottom_bar_back))
            }

            requireView().findViewById<RelativeLayout>(R.id.rl_bottom_bar_forward) -> {
                if (!webView.canGoForward()) {
                    return false
                }
                EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_LONG_GO_FORWARD, requireView().findViewById<RelativeLayout>(R.id.rl_bottom_bar_forward))
            }
        }
        return true
    }


    /**
     * The red dot is re-read on every resume, so count changes made while paused show up on
     * return.
     */
    override fun onResume() {
        super.onResume()
        val redDot = requireView().findViewById<ImageView>(R.id.red_dot)
        RedDotManager.getInstance()
        redDot.visibility = if (RedDotManager.getRedDotCount(context) > 0) View.VISIBLE else View.GONE
    }

    override fun onEvent(info: EventInfo?) {
        super.onEvent(info)
        // info may be null; info?.id then matches no branch, and only the base handler runs.
        when(info?.id){
            // Navigation, page-load and go-home events only rebind, so back/forward enablement and
            // the tab count follow the page as it loads.
            EventConstants.EVT_FUNCTION_GO_BACK, EventConstants.EVT_FUNCTION_GO_FORWARD, EventConstants.EVT_PAGE_OVERRIDE_URL, EventConstants.EVT_PAGE_LOAD_URL, EventConstants.EVT_PAGE_UPDATE_HISTORY, EventConstants.EVT_PAGE_PROGRESS_CHANGED, EventConstants.EVT_PAGE_FINISHED, EventConstants.EVT_FUNCTION_GO_HOME ->{
                bindTabs()
            }
            EventConstants.EVT_FUNCTION_TAB_SWITCH ->{
                // A tab switch forces the bar visible before rebinding, which undoes a fullscreen
                // hide left by the previous tab.
                super.showMe()
                bindTabs()
            }
            EventConstants.EVT_GLOBAL_SWITCH_PRIVACY ->{
                // view? skips the update when the event arrives without a view.
                val redDot = view?.findViewById<ImageView>(R.id.red_dot)
                if (redDot != null) {
                    RedDotManager.getInstance()
                    redDot.visibility = if (RedDotManager.getRedDotCount(context) > 0) View.VISIBLE else View.GONE
                }
            }
            EventConstants.EVT_FUNCTION_INCOGNITO ->{
                // The tab icon lookup only checks that the view exists before requireView is used.
                if (view?.findViewById<ImageView>(R.id.iv_bottom_bar_tab) != null) {
                    val mLlIgnoreIcon = requireView().findViewById<ImageView>(R.id.iv_bottom_bar_ignore)
                    mLlIgnoreIcon.visibility = if (SettingsPreferences.peekInstance().isIncognito) View.VISIBLE else View.GONE
                }
            }
            EventConstants.EVT_FUNCTION_FULLSCREEN ->{
                // A missing or non-Boolean payload counts as entering fullscreen. For example, obj
                // = false gives fullscreen = false, and a non-home tab then shows the bar even
                // with the fullscreen setting on.
                val fullscreen = if (info!!.obj == null) true
                else if (info.obj is Boolean) {
                    info.obj as Boolean
                } else true
                val tab = tabManager!!.currentTab
                // On the home tab, fullscreen events leave the bar as it is.
                if (tab != null && !tab.isHome) {
                    if (SettingsPreferences.peekInstance().isFullscreen && fullscreen) {
                        super.hideMe()
                    } else super.showMe()
                }
            }
        }
    }


    /**
     * Everything runs inside a try. Any exception, including a null webView at the !! calls, is
     * logged and skips the rest of the refresh, and views already updated keep their new state.
     */
    override fun onTabsBound() {
        super.onTabsBound()
        try {
            val tab = currentTab
            if (tab != null) {
                // The back icon is reset to the arrow first, so a close icon from an earlier bind
                // doesn't linger.
                requireView().findViewById<ImageView>(R.id.iv_bottom_bar_back)
                    .setImageResource(R.drawable.menu_left_selector)
                val canGoBack = webView!!.canGoBack()
                ViewUtils.setEnabledRecursive(
                    requireView().findViewById(R.id.rl_bottom_bar_back),
                    canGoBack
                )
                // With no back history, a window-tagged tab or a tab with content shows a close
                // icon and keeps back enabled; otherwise back stays disabled with the arrow. For
                // example, a tagged tab on its first page has canGoBack false, so the icon becomes
                // close and the button is enabled.
                if (!webView!!.canGoBack()) {
                    if (tab.isWindowTagged) {
                        requireView().findViewById<ImageView>(R.id.iv_bottom_bar_back)
                            .setImageResource(R.drawable.menu_close_icon)
                        ViewUtils.setEnabledRecursive(
                            requireView().findViewById(R.id.rl_bottom_bar_back),
                            true
                        )
                    } else if (tab.hasContent()) {
                        requireView().findViewById<ImageView>(R.id.iv_bottom_bar_back)
                            .setImageResource(R.drawable.menu_close_icon)
                        ViewUtils.setEnabledRecursive(
                            requireView().findViewById(R.id.rl_bottom_bar_back),
                            true
                        )
                    }
                }

                requireView().findViewById<ImageView>(R.id.iv_bottom_bar_forward)
                    .setImageResource(R.drawable.menu_forward_selector)
                ViewUtils.setEnabledRecursive(
                    requireView().findViewById(R.id.rl_bottom_bar_forward),
                    webView!!.canGoForward()
                )
                // The home tab shows the wifi icon in place of home, matching the onClick branch
                // that calls reportWifi there.
                if (tab.isHome) {
                    requireView().findViewById<ImageView>(R.id.iv_bottom_wifi).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_bottom_bar_home).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<ImageView>(R.id.iv_bottom_bar_home).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_bottom_wifi).visibility =
                        View.GONE
                }
                val tabCount =
                    requireView().findViewById<TextView>(R.id.tv_bottom_bar_count)
                // Above 10 tabs the count uses the smaller text_size10, applied as raw pixels: 11
                // tabs gets text_size10, and 10 tabs gets text_size12.
                tabCount.text = tabManager!!.tabCount.toString()
                val tabCount2 =
                    requireView().findViewById<TextView>(R.id.tv_bottom_bar_count)
                tabCount2.setTextSize(TypedValue.COMPLEX_UNIT_PX, if (tabManager!!.tabCount > 10) ResourceUtils.getDimension2(
                    R.dimen.text_size10
                ) else ResourceUtils.getDimension2(R.dimen.text_size12))
            }
        } catch (e: Exception) {
            Logger.logError(e)
        }
    }


    /**
     * Only delegates to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
