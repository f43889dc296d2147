/*
 * Shared base for the home-screen fragments. It keeps the status bar white unless LoginState
 * reports a custom user, and it reacts to event-bus events: it shows itself on go-home and on tab
 * switches, refreshes recommendation data, and updates the search engine icon. It also routes
 * header strip taps either to a location-permission check that opens the Wi-Fi view or to entering
 * and leaving privacy mode. tabManager is only assigned in onActivityCreated, and the tab-switch
 * branch reads it, so that branch relies on the fragment having passed that step; searchBar is
 * left for subclasses to assign.
 */
package com.melrara.browser.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.melrara.api.AppContext;
import com.melrara.browser.R;
import com.melrara.browser.activity.privacy.PrivacyActivity;
import com.melrara.browser.activity.recommend.RecommendUtils;
import com.melrara.browser.activity.tab.TabManager;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.config.LoginState;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.utils.PermissionUtils;
import com.melrara.browser.view.home.HeaderStripView;
import com.melrara.browser.view.home.SearchBar;
import com.melrara.browser.webcore.MixedWebView;
import com.melrara.permission.PermissionHelper;
import com.zennora.openapi.common.WKPermissionConfig;

public abstract class BaseHomeFragment extends BaseFragment {

    /**
     * Stays null unless a subclass finds a search bar in its layout; the engine-changed event only
     * touches it when non-null.
     */
    protected SearchBar searchBar = null;
    protected TabManager tabManager = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //主界面顶栏保持白色背景
        if (!LoginState.isCustomUser()) {
            setActivityStatusBar(ContextCompat.getColor(AppContext.getInstance().context, R.color.white));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the three full home variants announce home initialisation and refresh
        // recommendations; other subclasses such as FeedsListFragment skip this but still receive
        // tabManager below.
        if (this instanceof IntactHomeFragment || this instanceof MinHomeFragment || this instanceof EasyHomeFragment) {
            EventBusUtils.postEvent(EventConstants.EVT_MAIN_HOME_INIT, null, null, null);
            RecommendUtils.updateRecommendData();
        }
        tabManager = TabManager.getInstance(getContext());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //主界面顶栏保持白色背景
        if (!hidden && !LoginState.isCustomUser()) {
            setActivityStatusBar(ContextCompat.getColor(AppContext.getInstance().context, R.color.white));
        }
    }

    @Override
    public void initView(View contentView) {
        // Logs a homepage exposure each time a subclass's view is initialised.
        Analytics.logEvent("lsbr_homepage_expo");
    }

    @Override
    public void onEvent(EventInfo eventInfo) {
        super.onEvent(eventInfo);
        switch (eventInfo.getId()) {
        case EventConstants.EVT_FUNCTION_GO_HOME:
            showMe();
            break;
        case EventConstants.EVT_FUNCTION_GO_WIFI:
            // Only the visible fragment may open the permission rationale, so hidden home
            // fragments that get the same event don't each prompt; all of them still refresh
            // recommendations.
            if (!this.isHidden()) {
                checkWifiPermission();
            }
            RecommendUtils.updateRecommendData();
            break;
        case EventConstants.EVT_FUNCTION_TAB_SWITCH: {
            // Acts only when the current tab shows the bundled home page asset or has no URL yet,
            // meaning that tab is on the home screen.
            MixedWebView mixedWebView = tabManager.getCurrentTab() != null ? tabManager.getCurrentTab().webView : null;
            if (mixedWebView != null && ("file:///android_asset/page/home.html".equals(mixedWebView.getRealUrl()) || TextUtils.isEmpty
                    (mixedWebView.getRealUrl()))) {
                // Picks the fragment to show from homeState: VIDEO shows VideoListFragment, WIFI
                // shows WifiConnectFragment, and any other state lets every other subclass call
                // showMe. For example, in state FEEDS both FeedsListFragment and the full home
                // fragments call showMe, and FeedsListFragment's override then checks FEEDS
                // itself.
                switch (tabManager.homeState) {
                case VIDEO:
                    if (this instanceof VideoListFragment) {
                        showMe();
                    }
                    break;
                case WIFI:
                    if (this instanceof WifiConnectFragment) {
                        showMe();
                    }
                    break;
                default:
                    if (!(VideoListFragment.class.isInstance(this) || WifiConnectFragment.class.isInstance
                            (this))) {
                        showMe();
                    }
                    break;
                }
            }
        }
        break;
        case EventConstants.EVT_HOME_SEARCH_ENGINE_CHANGED:
            if (null != searchBar) {
                searchBar.changeSearchEngineIcon();
            }
            break;
        case EventConstants.EVT_HOME_SERVER_SPEEDDIAL_CHANGED:
            RecommendUtils.updateRecommendData();
            break;
        }
    }

    /**
     * Final, so every subclass handles header taps the same way. WIFI goes through the permission
     * check. PRIVACY opens PrivacyActivity when not a custom user and otherwise broadcasts the
     * global privacy-exit event. Other statuses are ignored.
     */
    final protected void handleHeaderStatus(HeaderStripView.Status status) {
        switch (status) {
        case WIFI:
            checkWifiPermission();
            break;
        case PRIVACY:
            if (!LoginState.isCustomUser()) {
                Analytics.logEvent("lsbr_homepage_private");
                startActivity(new Intent(getActivity(), PrivacyActivity.class));
            } else {
                Analytics.logEvent("lsbr_homepage_privateout");
                EventBusUtils.postEvent(EventConstants.EVT_GLOBAL_EXIT_PRIVACY, null, null, null);
            }
            break;
        }
    }

    /**
     * With location permission already held, it posts HOME_VIEW_CHANGED with HomeState.WIFI at
     * once; otherwise it posts the same event only after the user grants, and a denial does
     * nothing.
     */
    private void checkWifiPermission() {
        String[] permissions = PermissionUtils.locationPermissions;
        if (PermissionHelper.getInstance().arePermissionsGranted(getActivity(), permissions)) {
            // 已获取定位权限，直接进入wifi界面
            EventBusUtils.postEvent(EventConstants.EVT_HOME_VIEW_CHANGED, null, TabManager.HomeState.WIFI, null);
        } else {
            // 无定位权限，先给出提示，授权后进入wifi界面
            PermissionUtils.showPermissionRationale(getActivity(), permissions, new PermissionUtils
                    .PermissionCallback() {
                // Nothing in this callback changes it, so the check in onGranted comes down to
                // whether the activity is still attached.
                boolean grantLocation = true;

                @Override
                public void onGranted() {
                    // The grant can arrive after the fragment has detached; in that case neither
                    // the location flag nor the view change is applied.
                    if (grantLocation && getActivity() != null) {
                        WKPermissionConfig.allowGrantLocation(true);
                        EventBusUtils.postEvent(EventConstants.EVT_HOME_VIEW_CHANGED, null, TabManager.HomeState.WIFI, null);
                    }
                }

                @Override
                public void onDenied() {
                }
            });
        }
    }

    @Override
    public void showMe() {
        super.showMe();
    }

    /**
     * Returns false here; subclasses can override it to report that they show a search bar.
     */
    public boolean canShowSearchBar(){
        return false;
    }

    /**
     * Empty hook for subclasses to react when the home entry is chosen again while already
     * showing.
     */
    public void onHomeReselected(){

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
