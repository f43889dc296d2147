/*
 * Drives the web-page bottom bar: back, forward, menu, tab-count and home buttons acting on the
 * TabManager's current tab. Taps and long presses fetch the current tab and WebView afresh, and
 * they do nothing when either is missing. Back and forward long presses post event-bus events, and
 * a menu long press only records analytics. Navigation, page and tab-switch events call bindTabs.
 * onTabsBound then redraws the buttons and sets visibility: hidden on the home tab or while
 * fullscreen is on, shown otherwise. A RedDotManager listener pushes red-dot counts, and re-reads
 * in onResume and on privacy events keep the dot current.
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

class WebBottomBarFragment: BaseBottomBarFragment(), View.OnClickListener, View.OnLongClickListener {

    override fun getLayoutID(): Int {
        return R.layout.fragment_web_bottom_bar
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Back and forward stay disabled until onTabsBound sets them from the WebView history.
        ViewUtils.setEnabledRecursive(requireView().findViewById(R.id.rl_bottom_bar_back), false)
        ViewUtils.setEnabledRecursive(requireView().findViewById(R.id.rl_bottom_bar_forward), false)
        val mLlIgnoreIcon = requireView().findViewById<ImageView>(R.id.iv_bottom_bar_ignore)
        mLlIgnoreIcon.visibility = if (SettingsPreferences.peekInstance().isIncognito) View.VISIBLE else View.GONE

        requireView().findViewById<RelativeLayout>(R.id.rl_bottom_bar_back).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_bottom_bar_back).setOnLongClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_bottom_bar_forward).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_bottom_bar_forward).setOnLongClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_bottom_bar_menu).setOnClickListener(this)
        // The menu also takes long presses, which only log analytics; tab and home get taps only.
        requireView().findViewById<RelativeLayout>(R.id.rl_bottom_bar_menu).setOnLongClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_bottom_bar_tab).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_bottom_bar_home).setOnClickListener(this)
        //注册红点监听
        networkListener = RedDotManager.RedDotListener { count ->
            val redDot = requireView().findViewById<ImageView>(R.id.red_dot)
            // The listener receives the count directly and shows the dot for any count above zero.
            redDot.visibility = if (count > 0) View.VISIBLE else View.GONE
        }
        // From here on, RedDotManager pushes counts to the lambda above, alongside the reads in
        // onResume and on the privacy event.
        RedDotManager.getInstance().addListener(networkListener)
    }

    /**
     * super.onClick is not called, so only the branches below react to a tap, and only when a
     * current tab with a WebView exists.
     */
    override fun onClick(v: View?) {
        val manager = TabManager.getInstance(activity)
        val tab = manager.currentTab ?: return
        val webView = tab.webView
        if (webView == null){
            return
        }


        // Each branch compares against a fresh findViewById lookup; View equality is identity, so
        // only the registered buttons match.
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
                // On the home tab the home button does nothing; onTabsBound also hides this bar
                // there.
                if (tab.isHome) return
                // On the bundled home page asset, home logs analytics, posts
                // EVT_FUNCTION_TAB_SWITCH (which this fragment answers by rebinding) and opens
                // search. Elsewhere it goes to the homepage.
                if ("file:///android_asset/page/home.html" == webView.url) {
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
     * Returns true to consume the long press after a back/forward event or a menu analytics
     * record. It returns false with no tab, no WebView or no history in that direction, and
     * Android then treats the release as a tap. For example, back with the close icon but no
     * history runs reportBack on release.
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
                EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_LONG_GO_BACK, requireView().findViewById<RelativeLayout>(R.id.rl_bottom_bar_back))
            }

            requireView().findViewById<RelativeLayout>(R.id.rl_bottom_bar_forward) -> {
                if (!webView.canGoForward()) {
                    return false
                }
                EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_LONG_GO_FORWARD, requireView().findViewById<RelativeLayout>(R.id.rl_bottom_bar_forward))
            }
            requireView().findViewById<RelativeLayout>(R.id.rl_bottom_bar_menu) ->{
                // Returning true below consumes this long press, so releasing it does not also
                // open the tools menu.
                Analytics.trackEvent("lsbr_mscicon_click")
            }
        }
        return true
    }


    /**
     * Re-reads the red dot count on resume in case it changed while paused.
     */
    override fun onResume() {
        super.onResume()
        val redDot = requireView().findViewById<ImageView>(R.id.red_dot)
        RedDotManager.getInstance()
        redDot.visibility = if (RedDotManager.getRedDotCount(context) > 0) View.VISIBLE else View.GONE
    }

    /**
     * Only delegates; visibility is set by showMe/hideMe from onTabsBound and the fullscreen
     * event.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onEvent(info: EventInfo?) {
        super.onEvent(info)
        // currentTab is filled from the manager when empty, so later code that reads it, such as
        // onTabsBound, has a tab whenever the manager does.
        if (currentTab == null){
            currentTab = tabManager?.currentTab
        }

        when(info?.id){
            // Tab switches, navigation and page events all rebind. A tab switch does not force the
            // bar visible here, because onTabsBound decides visibility itself.
            EventConstants.EVT_FUNCTION_TAB_SWITCH, EventConstants.EVT_FUNCTION_GO_BACK, EventConstants.EVT_FUNCTION_GO_FORWARD, EventConstants.EVT_PAGE_OVERRIDE_URL, EventConstants.EVT_PAGE_LOAD_URL, EventConstants.EVT_PAGE_UPDATE_HISTORY, EventConstants.EVT_PAGE_PROGRESS_CHANGED, EventConstants.EVT_PAGE_FINISHED ->{
                bindTabs()
            }
            // Going home also rebinds, which lets onTabsBound hide the bar for the home tab.
            EventConstants.EVT_FUNCTION_GO_HOME ->{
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
                // A missing or non-Boolean payload counts as fullscreen on. obj = false gives
                // false, so the bar shows on a non-home tab even with the setting on.
                val fullscreen = if (info!!.obj == null) true
                else if (info.obj is Boolean) {
                    info.obj as Boolean
                } else true
                val tab = tabManager!!.currentTab
                // Home tabs are skipped, so the hide applied by onTabsBound stays in place there.
                if (tab != null && !tab.isHome) {
                    if (SettingsPreferences.peekInstance().isFullscreen && fullscreen) {
                        super.hideMe()
                    } else super.showMe()
                }
            }
        }
    }


    /**
     * All work is inside a try. An exception, such as a null webView at a !!, is logged and stops
     * the refresh partway, and earlier changes are kept.
     */
    override fun onTabsBound() {
        super.onTabsBound()
        try {
            val tab = currentTab
            if (tab != null) {
                // Visibility is decided first: hidden on the home tab, otherwise shown unless the
                // fullscreen setting is on.
                if (tab.isHome){
                    super.hideMe()
                }else{
                    if (!SettingsPreferences.peekInstance().isFullscreen){
                        super.showMe()
                    }else{
                        super.hideMe()
                    }
                }

                val canGoBack = webView!!.canGoBack()
                ViewUtils.setEnabledRecursive(
                    requireView().findViewById(R.id.rl_bottom_bar_back),
                    canGoBack
                )
                requireView().findViewById<ImageView>(R.id.iv_bottom_bar_back)
                    .setImageResource(R.drawable.menu_left_selector)
                // Without back history, a window-tagged tab or one with content gets the close
                // icon and an enabled back button; otherwise back stays disabled and shows the
                // arrow.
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

                // The home icon is always set to the enabled drawable here, since onTabsBound
                // hides the bar on the home tab.
                requireView().findViewById<ImageView>(R.id.iv_bottom_bar_home).setImageResource(R.drawable.menu_home_enable)

                val tabCount = requireView().findViewById<TextView>(R.id.tv_bottom_bar_count)
                // More than 10 tabs uses the smaller text_size10, applied as raw pixels: 11 tabs
                // gives text_size10, and 10 gives text_size12.
                tabCount.text = tabManager!!.tabCount.toString()
                val tabCount2 = requireView().findViewById<TextView>(R.id.tv_bottom_bar_count)
                tabCount2.setTextSize(TypedValue.COMPLEX_UNIT_PX, if (tabManager!!.tabCount > 10) ResourceUtils.getDimension2(R.dimen.text_size10) else ResourceUtils.getDimension2(R.dimen.text_size12))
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
