/*
 * Hosts a WiFi SDK fragment inside the home screen and reacts to its connect and back callbacks.
 * onActivityCreated builds WkSdkLSRootFrag, attaches a listener and places it in
 * ll_wifi_container; showing the page or a WIFI home-view event refreshes it. lastShownTime is
 * shared between showing and the connect callback, so connections reported within 2 seconds of
 * showing are ignored. A later connection either finishes the activity when closeOnBack is set, or
 * may open a one-time praise dialog once LocalCacheManager accepts the cloud-configured connect
 * count.
 */
package com.melrara.browser.activity.home

import android.os.Bundle
import android.view.Gravity
import com.elbebex.conn.sdk.ui.fragment.WkSdkLSRootFrag
import com.melrara.api.utils.NetworkUtils
import com.melrara.api.utils.ResourceUtils
import com.melrara.api.utils.ScreenUtils
import com.melrara.api.utils.SpUtils2
import com.melrara.browser.R
import com.melrara.browser.activity.tab.TabManager
import com.melrara.browser.analytics.Analytics
import com.melrara.browser.bean.EventInfo
import com.melrara.browser.config.AppConfig
import com.melrara.browser.constant.EventConstants
import com.melrara.browser.preference.LocalCacheManager
import com.melrara.browser.utils.CommonUtils
import com.melrara.browser.utils.EventBusUtils
import com.melrara.browser.utils.MarketUtils
import com.melrara.browser.view.dialog.CustomDialog
import com.melrara.framework.util.Logger

/**
 * WIFI连接页
 */
class WifiConnectFragment : BaseHomeFragment() {

    /**
     * When true, both the connect and back callbacks finish the hosting activity with a bottom-out
     * animation instead of returning to the home page.
     */
    var closeOnBack = false

    override fun getLayoutID(): Int = R.layout.fragment_wifi_connect

    override fun onNightMode() {}

    /**
     * Non-null while the praise dialog is open; the dismiss listener clears it, and the feed-video
     * event is held back while it is set.
     */
    var praiseDialog: CustomDialog? = null

    /**
     * 首页切换到WiFi页时刷新WiFi列表
     */
    override fun onEvent(event: EventInfo?) {
        super.onEvent(event)
        when {
            event != null && event.id == EventConstants.EVT_HOME_VIEW_CHANGED -> {
                val homeType: Any? = event.obj
                if (homeType is TabManager.HomeState) {
                    // Refreshes only when the new state is WIFI, the SDK fragment exists and this
                    // page is visible.
                    if (homeType == TabManager.HomeState.WIFI && sdkFragment != null && !isHidden) {
                        sdkFragment?.refresh()
                    }
                }
            }
        }
    }

    override fun onBackPressed(): Boolean {
        CommonUtils.getOpenWorkBackType()
        // When visible, back clears isBackPress and asks the home to show its main page before the
        // base class decides the return value.
        if (!isHidden) {
            isBackPress = false
            EventBusUtils.postEvent(EventConstants.EVT_HOME_SHOW_HOME)
        }
        return super.onBackPressed()
    }

    private var sdkFragment: WkSdkLSRootFrag? = null
    /**
     * Time in ms when the page was last shown, reset to 0 while hidden; the connect callback
     * compares against it.
     */
    private var lastShownTime: Long = 0

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        //调整分辨率密度
        ScreenUtils.applyDesignDensity(activity)
        setActivityStatusBar(ResourceUtils.getColor(R.color.home_wifi_statusbar_color))

        // Set before the SDK fragment is created so an immediate connect callback falls inside the
        // 2-second window.
        lastShownTime = System.currentTimeMillis()

        //创建sdkFragment
        sdkFragment = WkSdkLSRootFrag().apply {
            arguments = Bundle().also {
                if (CommonUtils.getOpenWorkBackType()) {
                    it.putBoolean("CONN_SHOWBACK", true)
                }else{
                    it.putBoolean("CONN_SHOWBACK", true)
                }
            }

            setSdkConnectListener(object : WkSdkLSRootFrag.ISdkConnectListener {
                override fun onConnected() {
                    // A hidden page, a connection that is not WiFi, or the 2-second window each
                    // end the callback before markVisited runs.
                    if (this@WifiConnectFragment.isHidden)
                        return
                    if (NetworkUtils.isConnected() && !NetworkUtils.isWifi())
                        return

                    // 页面显示2秒内的回调不处理
                    if (System.currentTimeMillis() - lastShownTime <= 2000) {
                        return
                    }
                    if (closeOnBack) {
                        this@WifiConnectFragment.activity?.finish()
                        this@WifiConnectFragment.activity?.overridePendingTransition(
                            0,
                            R.anim.araapp_framework_edit_mode_bottom_out
                        )

                        EventBusUtils.postEvent(EventConstants.EVT_PAGE_RELOAD)
                    } else {
                        //根据云配置的连接次数，弹出好评框
                        val wifiConnectCount = AppConfig.getWifiConnectNum()
                        Logger.logf("cloud config connect num ====%s",wifiConnectCount)
                        // The pref flag is set false whenever this condition holds, even if a
                        // dialog was already open and no new one was built.
                        if (LocalCacheManager.checkCache("wifi_connect_num", wifiConnectCount, LocalCacheManager.State.NUM)
                            && SpUtils2.getBoolean2("praise_dialog_show", true)) {

                            if (null == praiseDialog) {
                                praiseDialog = CustomDialog.Builder(this@WifiConnectFragment.activity)
                                    .setTitle(R.string.dialog_praise_title)
                                    .setMessage(R.string.dialog_praise_message)
                                    .setCancleButton(R.string.dialog_praise_cancel, PraiseCancelListener)
                                    .setConfirmButton(R.string.dialog_praise_confirm, object : CustomDialog.OnDialogConfirmClickListener {
                                        override fun confirm(dialog: CustomDialog?) {
                                            MarketUtils.openAppMarket(this@WifiConnectFragment.activity, this@WifiConnectFragment.activity?.packageName)
                                            dialog?.dismiss()
                                            Analytics.trackEvent("lsbr_haoping_ok")
                                        }
                                    })
                                    .setOnDialogDismissListener(object : CustomDialog.OnDialogDismissListener {
                                        // Clearing the field lets the next connection post the
                                        // feed-video event and build a new dialog if the condition
                                        // passes again.
                                        override fun onDismiss(dialog: CustomDialog?) {
                                            praiseDialog?.dismiss()
                                            praiseDialog = null
                                        }
                                    })
                                    .setCanceledOnTouchOutside(false)
                                    .setGravity(Gravity.CENTER)
                                    .create()

                                praiseDialog?.show()
                                Analytics.trackEvent("lsbr_haoping_pop")
                            }
                            // 只弹一次
                            SpUtils2.putValue("praise_dialog_show", false)
                        }

                        // 没有弹框时才发送事件
                        if(praiseDialog == null) {
                            EventBusUtils.postEvent(EventConstants.EVT_HOME_WIFI_ANIM_FEED_VIDEO)
                        }

                    }

                    // Reached for every handled connection, whichever branch ran.
                    LocalCacheManager.markVisited("wifi_connect_num")
                }

                override fun onBackClick() {
                    if (closeOnBack) {
                        this@WifiConnectFragment.activity?.finish()
                        this@WifiConnectFragment.activity?.overridePendingTransition(
                            0,
                            R.anim.araapp_framework_edit_mode_bottom_out
                        )
                    } else {
                        EventBusUtils.postEvent(EventConstants.EVT_HOME_SHOW_HOME)
                    }
                }
            })
        }

        // The SDK fragment is added as a child fragment, so its lifecycle follows this fragment's.
        childFragmentManager.beginTransaction()
            .replace(R.id.ll_wifi_container, sdkFragment!!)
            .commit()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // While hidden the connect callback already returns early; the timestamp is set again
            // on the next show.
            lastShownTime = 0
        } else {
            // Reapplies the density and status bar colour from onActivityCreated, then refreshes
            // the SDK list.
            ScreenUtils.applyDesignDensity(activity)
            lastShownTime = System.currentTimeMillis()
            //wifi页面归位
            view?.apply {
                // Clears any offset left on the root view so the page appears at its normal
                // position.
                translationY = 0f
                translationX = 0f
            }

            setActivityStatusBar(ResourceUtils.getColor(R.color.home_wifi_statusbar_color))
            sdkFragment?.refresh()
        }
    }

    override fun showMe() {
        // A null tabManager gives a null state, so nothing happens; in WIFI state the status bar
        // uses base_theme_color rather than home_wifi_statusbar_color.
        val state = tabManager?.getHomeState()
        if (state == TabManager.HomeState.WIFI) {
            super.showMe()
            setActivityStatusBar(ResourceUtils.getColor(R.color.base_theme_color))
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Clears the listener given to the SDK fragment before dropping the reference to it.
        sdkFragment?.apply {
            setSdkConnectListener(null)
            sdkFragment = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
