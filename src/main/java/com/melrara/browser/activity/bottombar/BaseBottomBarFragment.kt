/*
 * Shared base for the browser's bottom toolbar fragments. It looks up the current tab and its web
 * view, and shows or hides a red dot from the user red-dot count. Toolbar actions reach the rest
 * of the app as analytics events plus event-bus posts. The lifecycle sets the order: initView
 * fetches the tab manager, then onActivityCreated registers the red-dot listener and binds tabs,
 * and onDestroy unregisters the listeners. Subclasses hook in through onTabsBound, bindTabs,
 * onClick and the protected report helpers.
 */
package com.melrara.browser.activity.bottombar

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.melrara.browser.R
import com.melrara.browser.activity.fragment.WebFragment
import com.melrara.browser.activity.tab.TabManager
import com.melrara.browser.activity.tab.TabWindow
import com.melrara.browser.activity.user.RedDotManager
import com.melrara.browser.analytics.Analytics
import com.melrara.browser.base.BaseActivity
import com.melrara.browser.base.BaseFragment
import com.melrara.browser.constant.EventConstants
import com.melrara.browser.preference.SettingsPreferences
import com.melrara.browser.utils.EventBusUtils
import com.melrara.browser.view.dialog.MenuPopupLikeQDialog
import com.melrara.browser.webcore.MixedWebView
import com.melrara.framework.util.RedDotManager as FrameworkRedDotManager

/**
 * Global bottom bar layout
 */
abstract class BaseBottomBarFragment : BaseFragment(), View.OnClickListener {
    /**
     * This class never assigns it; a subclass may set it, and onDestroy unregisters whatever it
     * holds from the framework red-dot manager.
     */
    internal var networkListener: FrameworkRedDotManager.RedDotListener? = null
    /**
     * Filled by bindTabs from the tab manager; both this and webView stay null when there is no
     * tab manager or no current tab.
     */
    internal var currentTab: TabWindow? = null
    internal var webView: MixedWebView? = null
    internal var tabManager: TabManager? = null
    private var userListener: RedDotManager.OnRedDotChangeListener? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Kept in a field so onDestroy can remove the same instance it registered; a positive
        // count shows the dot and zero or less hides it, e.g. count 3 gives VISIBLE and 0 gives
        // GONE.
        userListener = object : RedDotManager.OnRedDotChangeListener {
            override fun onChange(count: Int) {
                requireView().findViewById<ImageView>(R.id.red_dot).visibility =
                    if (count > 0) View.VISIBLE else View.GONE
            }
        }
        RedDotManager.getInstance().addListener(userListener)
        // Relies on initView having set tabManager first; if it is still null, currentTab and
        // webView stay null and onTabsBound is skipped.
        bindTabs()
    }

    override fun initView(view: View?) {
        tabManager = TabManager.getInstance(activity)
    }

    /**
     * Hook for subclasses, called by bindTabs only when both the current tab and its web view
     * exist.
     */
    open fun onTabsBound() {
        // binding tabs
    }

    override fun onDestroy() {
        super.onDestroy()
        FrameworkRedDotManager.getInstance().removeListener(networkListener)
        RedDotManager.getInstance().removeListener(userListener)
    }

    /**
     * Re-reads the current tab on every call, so calling it again picks up a tab that became
     * current since the last bind.
     */
    protected open fun bindTabs() {
        currentTab = tabManager?.currentTab
        webView = currentTab?.webView
        if (currentTab != null && webView != null) {
            onTabsBound()
        }
    }

    override fun onClick(v: View?) {
        // Views tagged "tab" stop here, so they never post the close-list event; any other click
        // posts it when the tab display style is 1.
        if (v != null && v.tag == "tab") {
            return
        }
        val settings = SettingsPreferences.peekInstance()
        if (settings.tabShowStyle == 1) {
            EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_CLOSE_LIST_TAB)
        }
    }

    override fun onNightMode() {

    }

    protected fun showTools() {
        if (isAlive) {
            Analytics.trackEvent("lsbr_tabbar_tools")
            val dialog = MenuPopupLikeQDialog()
            dialog.setOnDialogDismissListener(BottomBarDismissListener(dialog))
            dialog.show(activity, "MenuPopupLikeQDialog")
            // The cast requires the host activity to be a BaseActivity, otherwise it throws; the
            // web fragment's tools popup is closed after the menu dialog is shown.
            val fragment = (activity as BaseActivity).getFragment(WebFragment::class.java)
            if (fragment is WebFragment) {
                fragment.dismissMenuToolsPop()
            }
        }
    }


    /**
     * When the menu dialog closes, refreshes the red dot inside it from the framework red-dot
     * count; it reads from the captured menu rather than the dialog argument, and does nothing
     * once the activity is null or finishing.
     */
    protected class BottomBarDismissListener(private val menu: MenuPopupLikeQDialog) :
        MenuPopupLikeQDialog.OnDialogDismissListener {
        override fun onDismiss(dialog: MenuPopupLikeQDialog) {
            if (menu.activity != null && !menu.activity!!.isFinishing) {
                if (menu.view!!.findViewById<ImageView>(R.id.red_dot) != null) {
                    val dot = menu.view!!.findViewById<ImageView>(R.id.red_dot)
                    FrameworkRedDotManager.getInstance()
                    dot!!.visibility = if (FrameworkRedDotManager
                            .getRedDotCount(menu.context) > 0
                    ) View.VISIBLE else View.GONE
                }
            }
        }

    }

    /**
     * Each helper logs one analytics event and posts one event-bus event, then returns without
     * navigating itself; reportTabs sends the current tab display style as the payload, and
     * reportWifi posts before tracking and tags the event with style 1.
     */
    companion object {
        @JvmStatic
        protected fun reportBack() {
            Analytics.trackEvent("lsbr_tabbar_back")
            EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_GO_BACK)
        }

        @JvmStatic

        protected fun reportForward() {
            Analytics.trackEvent("lsbr_tabbar_foward")
            EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_GO_FORWARD)
        }

        @JvmStatic

        protected fun reportHomepage() {
            Analytics.trackEvent("lsbr_tabbar_homepage")
            EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_GO_HOME)
        }

        @JvmStatic

        protected fun reportTabs() {
            Analytics.trackEvent("lsbr_tabbar_tabs")
            val settings = SettingsPreferences.peekInstance()
            EventBusUtils.postEvent(
                EventConstants.EVT_FUNCTION_GO_TAB,
                settings.tabShowStyle
            )
        }

        @JvmStatic

        protected fun reportWifi() {
            EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_GO_WIFI)
            Analytics.trackEvent("lsbr_tabbar_wifi", "style", "1")
        }
    }
}
