/*
 * Drives the browser's bottom toolbar of back, forward, menu, tab-count and home buttons. onEvent
 * reacts to event-bus events, mostly by calling bindTabs. The overridden onTabsBound redraws icons
 * and enabled states for the current tab, and taps post further events or open search. On the home
 * tab, back and forward double as feeds and video controls: Boolean view tags on those two buttons
 * record the shown mode, and isFeedsActive and isVideoActive read them. Mode switches slide the
 * icons, and the animating flag, cleared by FeedsShowListener or FeedsHideListener, stops
 * onTabsBound from moving or enabling the buttons mid-slide.
 */
package com.melrara.browser.activity.bottombar

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melrara.api.utils.ResourceUtils
import com.melrara.api.utils.ViewUtils
import com.melrara.browser.R
import com.melrara.browser.activity.search.SearchActivity
import com.melrara.browser.activity.tab.TabManager
import com.melrara.browser.activity.tab.TabWindow
import com.melrara.browser.activity.user.RedDotManager as UserRedDotManager
import com.melrara.browser.analytics.Analytics
import com.melrara.browser.bean.EventInfo
import com.melrara.browser.constant.EventConstants
import com.melrara.browser.preference.SettingsPreferences
import com.melrara.browser.utils.EventBusUtils
import com.melrara.framework.util.Logger
import com.melrara.framework.util.RedDotManager

/**
 * One instance handles clicks on all five buttons and long clicks on back and forward;
 * onActivityCreated registers it on each of them.
 */
class BottomBarFragment : BaseBottomBarFragment(), View.OnClickListener, View.OnLongClickListener {

    
    /**
     * True from the start of a feeds slide until a listener's onAnimationEnd calls resetAnimating;
     * while set, onTabsBound neither moves the icons nor re-enables back and forward.
     */
    private var animating: Boolean = false

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // Both mode tags start false, so the bar opens in normal navigation mode; back and forward
        // stay disabled until onTabsBound enables them from the web view's history.
        requireView().findViewById<View>(R.id.rl_bottom_bar_back).setTag(R.id.home_show_feeds, false)
        requireView().findViewById<View>(R.id.rl_bottom_bar_forward).setTag(R.id.home_show_video, false)
        ViewUtils.setEnabledRecursive(requireView().findViewById<View>(R.id.rl_bottom_bar_back), false)
        ViewUtils.setEnabledRecursive(requireView().findViewById<View>(R.id.rl_bottom_bar_forward), false)
        // Incognito picks the privacy tab icon and count colour; the EVT_FUNCTION_INCOGNITO branch
        // of onEvent repeats this when the mode changes.
        requireView().findViewById<ImageView>(R.id.iv_bottom_bar_tab).setImageResource(if (SettingsPreferences.peekInstance().isIncognito) R.drawable.menu_tab_privacy else R.drawable.menu_tab)
        requireView().findViewById<TextView>(R.id.tv_bottom_bar_count).setTextColor(ResourceUtils.getColor(if (SettingsPreferences.peekInstance().isIncognito) R.color.privacy_theme_color else R.color.base_text_color))
    
        // Only back and forward get long-click listeners, so onLongClick is only reached for those
        // two buttons.
        requireView().findViewById<View>(R.id.rl_bottom_bar_back).setOnClickListener(this)
        requireView().findViewById<View>(R.id.rl_bottom_bar_back).setOnLongClickListener(this)
        requireView().findViewById<View>(R.id.rl_bottom_bar_forward).setOnClickListener(this)
        requireView().findViewById<View>(R.id.rl_bottom_bar_forward).setOnLongClickListener(this)
        requireView().findViewById<View>(R.id.rl_bottom_bar_menu).setOnClickListener(this)
        requireView().findViewById<View>(R.id.rl_bottom_bar_tab).setOnClickListener(this)
        requireView().findViewById<View>(R.id.rl_bottom_bar_home).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // The dot shows if either source reports one; e.g. a framework count of 0 with a user-page
        // dot present still shows it.
        requireView().findViewById<ImageView>(R.id.red_dot).visibility = if (RedDotManager.getRedDotCount(context) > 0 || UserRedDotManager.getInstance().hasRedDot(context)) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Each branch reacts to one event-bus id; a null info or an unlisted id matches no branch and
     * gets only the base handling.
     */
    override fun onEvent(info: EventInfo?) {
        super.onEvent(info)
        when (info?.id) {
            // These events change history or page state, so redrawing the buttons is all that is
            // needed.
            EventConstants.EVT_FUNCTION_GO_BACK, EventConstants.EVT_FUNCTION_GO_FORWARD, EventConstants.EVT_PAGE_OVERRIDE_URL, EventConstants.EVT_PAGE_LOAD_URL, EventConstants.EVT_PAGE_UPDATE_HISTORY, EventConstants.EVT_PAGE_PROGRESS_CHANGED, EventConstants.EVT_PAGE_FINISHED -> {
                bindTabs()
            }

            EventConstants.EVT_FUNCTION_TAB_SWITCH -> {
                // A tab switch also brings the bar back, since it may have been hidden by the
                // fullscreen branch below.
                super.showMe()
                bindTabs()
            }

            EventConstants.EVT_FUNCTION_GO_HOME -> {
                bindTabs()
            }

            EventConstants.EVT_FUNCTION_INCOGNITO -> {
                // Only the tab icon and count colour depend on incognito; nothing else is redrawn
                // here.
                val iconTab = requireView().findViewById<ImageView>(R.id.iv_bottom_bar_tab)
                iconTab.setImageResource(if (SettingsPreferences.peekInstance().isIncognito) R.drawable.menu_tab_privacy else R.drawable.menu_tab)
                val tvCount = requireView().findViewById<TextView>(R.id.tv_bottom_bar_count)
                tvCount.setTextColor(ResourceUtils.getColor(if (SettingsPreferences.peekInstance().isIncognito) R.color.privacy_theme_color else R.color.base_text_color))
            }

            EventConstants.EVT_GLOBAL_SWITCH_PRIVACY -> {
                // Unlike onResume, this consults only the framework red-dot count.
                requireView().findViewById<ImageView>(R.id.red_dot).visibility = if (RedDotManager.getRedDotCount(context) <= 0) View.GONE else View.VISIBLE
            }

            EventConstants.EVT_FUNCTION_FULLSCREEN -> {
                // A missing or non-Boolean payload counts as true.
                val show = if (info.obj is Boolean) (info.obj as Boolean) else true
                val tab = tabManager!!.currentTab
                // With no current tab or on the home tab the bar is left as it is; return leaves
                // onEvent.
                if (tab == null || tab.isHome) return
                // The bar hides only when the fullscreen setting is on and the payload is true;
                // e.g. payload false, or the setting off, shows it.
                if (SettingsPreferences.peekInstance().isFullscreen && show) {
                    hideMe()
                } else {
                    showMe()
                }
            }

            EventConstants.EVT_HOME_SHOW_VIDEO -> {
                // Video mode: clears the feeds tag and sets the video tag, so isVideoActive
                // becomes true on the home tab.
                requireView().findViewById<View>(R.id.rl_bottom_bar_back).setTag(R.id.home_show_feeds, false)
                requireView().findViewById<View>(R.id.rl_bottom_bar_forward).setTag(R.id.home_show_video, true)
                bindTabs()
            }

            EventConstants.EVT_HOME_SHOW_HOME -> {
                // The payload must be a Boolean, or this cast throws ClassCastException. True
                // keeps feeds mode on, as onClick posts when going back from video; false returns
                // to the plain home buttons.
                val isAnimate = info.obj as Boolean
                requireView().findViewById<View>(R.id.rl_bottom_bar_back).setTag(R.id.home_show_feeds, isAnimate)
                requireView().findViewById<View>(R.id.rl_bottom_bar_forward).setTag(R.id.home_show_video, false)
                bindTabs()
            }

            EventConstants.EVT_HOME_FEEDS_STATUS_CHANGED -> {
                // Non-Boolean payloads are ignored entirely, including the redraw.
                if (info.obj is Boolean) {
                    requireView().findViewById<View>(R.id.rl_bottom_bar_back).setTag(R.id.home_show_feeds, info.obj as Boolean)
                    requireView().findViewById<View>(R.id.rl_bottom_bar_forward).setTag(R.id.home_show_video, false)
                    val isFeeds = info.obj as Boolean
                    // Slide distance is one and a half back-icon heights; e.g. a 48 px icon gives
                    // 72 px. An icon not yet laid out has height 0, so the distance is 0 and no
                    // visible slide happens.
                    val mFeedsHeight: Float = requireView().findViewById<ImageView>(R.id.iv_bottom_bar_back).height * 1.5f
                    if (isFeeds) {
                        // Starts only from the resting position, so a repeated true event while
                        // the icons are already raised does not replay the slide.
                        if (requireView().findViewById<View>(R.id.iv_bottom_bar_back).translationY == 0f) {
                            animating = true
                            requireView().findViewById<ImageView>(R.id.iv_bottom_bar_feeds).visibility = View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.iv_bottom_bar_video).visibility = View.VISIBLE
                            // Cancelling any running slide and pinning the start positions lets
                            // the new slide begin from known values.
                            requireView().findViewById<ImageView>(R.id.iv_bottom_bar_back).clearAnimation()
                            requireView().findViewById<ImageView>(R.id.iv_bottom_bar_feeds).clearAnimation()
                            requireView().findViewById<ImageView>(R.id.iv_bottom_bar_forward).clearAnimation()
                            requireView().findViewById<ImageView>(R.id.iv_bottom_bar_video).clearAnimation()
                            requireView().findViewById<ImageView>(R.id.iv_bottom_bar_back).translationY = 0f
                            // Back and forward rise out of view while feeds and video rise in from
                            // below; start delays of 0, 50, 100 and 150 ms stagger the four 200 ms
                            // slides.
                            requireView().findViewById<ImageView>(R.id.iv_bottom_bar_back).animate().translationY(-mFeedsHeight).setDuration(200).start()
                            requireView().findViewById<ImageView>(R.id.iv_bottom_bar_forward).translationY = 0f
                            requireView().findViewById<ImageView>(R.id.iv_bottom_bar_forward).animate().translationY(-mFeedsHeight).setDuration(200).setStartDelay(100).start()
                            requireView().findViewById<ImageView>(R.id.iv_bottom_bar_feeds).translationY = mFeedsHeight
                            requireView().findViewById<ImageView>(R.id.iv_bottom_bar_video).translationY = mFeedsHeight
                            requireView().findViewById<ImageView>(R.id.iv_bottom_bar_video).animate().translationY(0f).setDuration(200).setStartDelay(150).start()
                            // FeedsShowListener sits on feeds, whose slide ends at 250 ms, before
                            // video finishes at 350 ms; it enables the buttons and clears
                            // animating.
                            requireView().findViewById<ImageView>(R.id.iv_bottom_bar_feeds).animate().translationY(0f).setDuration(200).setStartDelay(50).setListener(FeedsShowListener(this)).start()
                        }
                    } else {
                        // Hides only from the raised position, so a repeated false event does not
                        // replay the slide.
                        if (requireView().findViewById<View>(R.id.iv_bottom_bar_back).translationY == -mFeedsHeight) {
                            animating = true
                            // The buttons stay disabled during the slide back; FeedsHideListener
                            // re-enables them from the web view's history.
                            ViewUtils.setEnabledRecursive(requireView().findViewById<View>(R.id.rl_bottom_bar_back), false)
                            ViewUtils.setEnabledRecursive(requireView().findViewById<View>(R.id.rl_bottom_bar_forward), false)
                            requireView().findViewById<ImageView>(R.id.iv_bottom_bar_back).clearAnimation()
                            requireView().findViewById<ImageView>(R.id.iv_bottom_bar_feeds).clearAnimation()
                            requireView().findViewById<ImageView>(R.id.iv_bottom_bar_forward).clearAnimation()
                            requireView().findViewById<ImageView>(R.id.iv_bottom_bar_video).clearAnimation()
                            // This mirrors the show slide: feeds and video drop below while back
                            // and forward come down from above. The listener on back fires at 250
                            // ms, while forward finishes at 350 ms.
                            requireView().findViewById<ImageView>(R.id.iv_bottom_bar_feeds).translationY = 0f
                            requireView().findViewById<ImageView>(R.id.iv_bottom_bar_feeds).animate().translationY(mFeedsHeight).setDuration(200).start()
                            requireView().findViewById<ImageView>(R.id.iv_bottom_bar_video).translationY = 0f
                            requireView().findViewById<ImageView>(R.id.iv_bottom_bar_video).animate().translationY(mFeedsHeight).setDuration(200).setStartDelay(100).start()
                            requireView().findViewById<ImageView>(R.id.iv_bottom_bar_forward).translationY = -mFeedsHeight
                            requireView().findViewById<ImageView>(R.id.iv_bottom_bar_back).translationY = -mFeedsHeight
                            requireView().findViewById<ImageView>(R.id.iv_bottom_bar_forward).animate().translationY(0f).setDuration(200).setStartDelay(150).start()
                            requireView().findViewById<ImageView>(R.id.iv_bottom_bar_back).animate().translationY(0f).setDuration(200).setStartDelay(50).setListener(FeedsHideListener(this)).start()
                        }
                    }
                    // When a slide started, this runs while animating is still true, so onTabsBound
                    // updates icons and the count but not positions or enabled state.
                    bindTabs()
                }
            }
        }
    }

    override fun onClick(view: View?) {
        // Taps do nothing without a current tab that has a web view. The when matches the tapped
        // view against each button by identity.
        val tab = TabManager.getInstance(activity).currentTab ?: return
        val webView = tab.webView ?: return
        when (view) {
            requireView().findViewById<View>(R.id.rl_bottom_bar_back) -> {
                // In feeds or video mode back steps down one level: video returns to feeds, and
                // feeds shrinks back to the home page.
                if (isFeedsOrVideoActive) {
                    if (isVideoActive(tab)) {
                        // Payload true keeps the feeds tag set, so the bar goes from video to
                        // feeds rather than to the plain home page.
                        EventBusUtils.postEvent(EventConstants.EVT_HOME_SHOW_HOME, true)
                        Analytics.trackEvent("lsbr_homepage_news")
                    } else {
                        EventBusUtils.postEvent(EventConstants.EVT_HOME_SHRINK_FEEDS)
                        // The analytics event is logged only when the feeds tag is set for this
                        // tab.
                        if (isFeedsActive(tab)) {
                            Analytics.trackEvent("lsbr_news_refresh")
                        }
                    }
                } else {
                    // 底部工具栏前进或返回操作
                    Analytics.trackEvent("lsbr_homepage_back")
                    EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_GO_BACK)
                }
            }
            requireView().findViewById<View>(R.id.rl_bottom_bar_forward) -> {
                // In feeds or video mode forward refreshes whichever list is shown instead of
                // navigating.
                if (isFeedsOrVideoActive) {
                    if (isFeedsActive(tab)) {
                        EventBusUtils.postEvent(EventConstants.EVT_HOME_FEEDS_REFRESH)
                        Analytics.trackEvent("lsbr_homepage_news")
                    } else if (isVideoActive(tab)) {
                        EventBusUtils.postEvent(EventConstants.EVT_HOME_VIDEO_REFRESH)
                        Analytics.trackEvent("lsbr_video_refresh")
                    }

                } else {
                    // 底部工具栏前进或返回操作
                    Analytics.trackEvent("lsbr_homepage_forward")
                    EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_GO_FORWARD)
                }
            }
            requireView().findViewById<View>(R.id.rl_bottom_bar_menu) -> {
                // 显示菜单
                showTools()
            }
            requireView().findViewById<View>(R.id.rl_bottom_bar_tab) -> {
                // 底部工具栏打开窗口管理操作
                reportTabs()
            }
            requireView().findViewById<View>(R.id.rl_bottom_bar_home) -> {
                // Checked in order: feeds, then video, then the bundled home-page asset URL, then
                // any other page; e.g. a web page with neither tag set takes the last branch and
                // goes home.
                when {
                    isFeedsActive(tab) -> {
                        EventBusUtils.postEvent(EventConstants.EVT_HOME_SHRINK_FEEDS)
                    }
                    isVideoActive(tab) -> {
                        // Payload false clears both mode tags, so the bar returns to the plain
                        // home buttons.
                        EventBusUtils.postEvent(EventConstants.EVT_HOME_SHOW_HOME, false)
                    }
                    "file:///android_asset/page/home.html" == webView.url -> {
                        // 打开搜索框
                        Analytics.trackEvent("lsbr_homepage_search")
                        // The tab-switch event is posted before the search screen opens; its
                        // branch in onEvent shows the bar and redraws it.
                        EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_TAB_SWITCH)
                        startActivity(Intent(context, SearchActivity::class.java))
                    }
                    else -> {
                        Analytics.trackEvent("lsbr_homepage_backhomepage")
                        EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_GO_HOME)
                    }
                }
            }

            else -> {
            }
        }
    }

    /**
     * Returning false leaves the long press unconsumed, so Android still delivers the normal click
     * on release. This happens in feeds or video mode, or when there is no history in that
     * direction.
     */
    override fun onLongClick(view: View): Boolean {
        val tab = TabManager.getInstance(activity).currentTab ?: return false
        val webView = tab.webView ?: return false
        when (view) {
            requireView().findViewById<View>(R.id.rl_bottom_bar_back) -> {
                if (!isVideoActive(tab) && !isFeedsActive(tab) && webView.canGoBack()) {
                    // The pressed button itself travels as the event payload.
                    EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_LONG_GO_BACK, requireView().findViewById<View>(R.id.rl_bottom_bar_back))
                } else {
                    return false
                }
            }
            requireView().findViewById<View>(R.id.rl_bottom_bar_forward) -> {
                if (!isVideoActive(tab) && !isFeedsActive(tab) && webView.canGoForward()) {
                    EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_LONG_GO_FORWARD, requireView().findViewById<View>(R.id.rl_bottom_bar_forward))
                } else {
                    return false
                }
            }
            else -> {
            }
        }
        return true
    }

    /**
     * Feeds mode counts only on the home tab; a true tag read while another tab is current gives
     * false.
     */
    private fun isFeedsActive(tab: TabWindow): Boolean {
        val feedsTag = requireView().findViewById<View>(R.id.rl_bottom_bar_back).getTag(R.id.home_show_feeds)
        return feedsTag is Boolean && feedsTag && tab.isHome
    }

    /**
     * Same rule as isFeedsActive, using the video tag on the forward button.
     */
    private fun isVideoActive(tab: TabWindow): Boolean {
        val videoTag = requireView().findViewById<View>(R.id.rl_bottom_bar_forward).getTag(R.id.home_show_video)
        return videoTag is Boolean && videoTag && tab.isHome
    }
    /**
     * Takes the tab from TabManager rather than as a parameter; false when there is no current
     * tab.
     */
    private val isFeedsOrVideoActive: Boolean
        get() {
            val tab = TabManager.getInstance(activity).currentTab
            return tab != null && tab.isHome && (isFeedsActive(tab) || isVideoActive(tab))
        }

    /**
     * Redraws the buttons for the current tab. Any exception is logged and swallowed, so a failure
     * midway leaves the updates made before it in place.
     */
    override fun onTabsBound() {
        super.onTabsBound()
        try {
            if (currentTab!= null) {
                // 底部按钮UI状态
                if (isFeedsOrVideoActive) {
                    // The matching icon is marked selected, and the home button shows the home
                    // icon, which onClick turns into shrink or return-home.
                    if (isFeedsActive(currentTab!!)) {
                        requireView().findViewById<ImageView>(R.id.iv_bottom_bar_feeds).isSelected = true
                        requireView().findViewById<ImageView>(R.id.iv_bottom_bar_video).isSelected = false
                        requireView().findViewById<ImageView>(R.id.iv_bottom_bar_home).setImageResource(R.drawable.menu_home_default)
                    } else if (isVideoActive(currentTab!!)) {
                        requireView().findViewById<ImageView>(R.id.iv_bottom_bar_feeds).isSelected = false
                        requireView().findViewById<ImageView>(R.id.iv_bottom_bar_video).isSelected = true
                        requireView().findViewById<ImageView>(R.id.iv_bottom_bar_home).setImageResource(R.drawable.menu_home_default)
                    }else {
                        requireView().findViewById<ImageView>(R.id.iv_bottom_bar_home).setImageResource(R.drawable.menu_search_enable)
                    }
                    // Skipped mid-slide, so a redraw neither snaps the icons nor enables the
                    // buttons before the listener does.
                    if (currentTab!!.isHome && !animating) {
                        setBarsShown(true)
                        ViewUtils.setEnabledRecursive(requireView().findViewById<View>(R.id.rl_bottom_bar_back), true)
                        ViewUtils.setEnabledRecursive(requireView().findViewById<View>(R.id.rl_bottom_bar_forward), true)
                    }
                } else {
                    // Normal mode: back is enabled only with history, and forward likewise below.
                    ViewUtils.setEnabledRecursive(requireView().findViewById<View>(R.id.rl_bottom_bar_back), webView!!.canGoBack())
                    requireView().findViewById<ImageView>(R.id.iv_bottom_bar_back).setImageResource(R.drawable.menu_left_selector)
                    // With no history, back still works as a close button when the tab is
                    // window-tagged or has content; e.g. a fresh tab with neither stays disabled
                    // with the left arrow.
                    if (!webView!!.canGoBack()) {
                        if (currentTab!!.isWindowTagged) {
                            requireView().findViewById<ImageView>(R.id.iv_bottom_bar_back).setImageResource(R.drawable.menu_close_icon)
                            ViewUtils.setEnabledRecursive(requireView().findViewById<View>(R.id.rl_bottom_bar_back), true)
                        } else if (currentTab!!.hasContent()) {
                            requireView().findViewById<ImageView>(R.id.iv_bottom_bar_back).setImageResource(R.drawable.menu_close_icon)
                            ViewUtils.setEnabledRecursive(requireView().findViewById<View>(R.id.rl_bottom_bar_back), true)
                        }
                    }
                    requireView().findViewById<ImageView>(R.id.iv_bottom_bar_forward).setImageResource(R.drawable.menu_forward_selector)
                    ViewUtils.setEnabledRecursive(requireView().findViewById<View>(R.id.rl_bottom_bar_forward), webView!!.canGoForward())
                    // The home tab shows the search icon, and a home tap on the home-page URL
                    // opens search.
                    if (currentTab!!.isHome) {
                        requireView().findViewById<ImageView>(R.id.iv_bottom_bar_home).setImageResource(R.drawable.menu_search_enable)
                    }else {
                        requireView().findViewById<ImageView>(R.id.iv_bottom_bar_home).setImageResource(R.drawable.menu_home_default)
                    }
                    // Away from home, icons left raised are put back in their normal positions.
                    if (!currentTab!!.isHome) {
                            setBarsShown(false)
                    }
                }
                // 更新总窗口数
                requireView().findViewById<TextView>(R.id.tv_bottom_bar_count).text = "${tabManager!!.tabCount}"
                // More than 10 tabs switches to the smaller text size; e.g. 10 tabs uses
                // text_size12 and 11 uses text_size10.
                requireView().findViewById<TextView>(R.id.tv_bottom_bar_count).setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension2(if (tabManager!!.tabCount > 10) R.dimen.text_size10 else R.dimen.text_size12))
            }
        } catch (e: Exception) {
            Logger.logException(e)
        }

    }

    /**
     * Snaps the icons into a mode without animation. Showing needs feeds or video mode and the
     * back icon at rest, and hiding needs it raised; otherwise nothing changes, so repeated calls
     * have no further effect.
     */
    private fun setBarsShown(shown: Boolean) {
        val mFeedsHeight: Float = requireView().findViewById<ImageView>(R.id.iv_bottom_bar_back).height * 1.5f
        if (shown) {
            if (!isFeedsOrVideoActive || requireView().findViewById<View>(R.id.iv_bottom_bar_back).translationY != 0f) {
                return
            }
            requireView().findViewById<View>(R.id.iv_bottom_bar_feeds).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.iv_bottom_bar_video).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.iv_bottom_bar_feeds).translationY = 0f
            requireView().findViewById<View>(R.id.iv_bottom_bar_video).translationY = 0f
            requireView().findViewById<View>(R.id.iv_bottom_bar_back).translationY = -mFeedsHeight
            requireView().findViewById<View>(R.id.iv_bottom_bar_forward).translationY = -mFeedsHeight
        } else {
            if (requireView().findViewById<View>(R.id.iv_bottom_bar_back).translationY == -mFeedsHeight) {
                requireView().findViewById<View>(R.id.iv_bottom_bar_back).translationY = 0f
                requireView().findViewById<View>(R.id.iv_bottom_bar_forward).translationY = 0f
                // Feeds and video are parked above. The show slide resets them to +mFeedsHeight
                // before moving them, so this parking spot does not affect it.
                requireView().findViewById<View>(R.id.iv_bottom_bar_feeds).translationY = -mFeedsHeight
                requireView().findViewById<View>(R.id.iv_bottom_bar_video).translationY = -mFeedsHeight
            }
        }
    }

    override fun getLayoutID(): Int = R.layout.fragment_bottom_bar

    companion object {
        /**
         * The flag is private, so the listener classes clear it through this function when their
         * slide ends.
         */
        fun resetAnimating(fragment: BottomBarFragment) {
            fragment.animating = false
        }
    }
}
