/*
 * Hosts a connect page and a notification settings page as child fragments in one container,
 * switching between them by hiding one and showing the other. The top action bar's title, home
 * button and menu are rebuilt to match the current page. onViewCreated reuses children found by
 * tag or creates them, adds both, and then shows the connect page. changeToSetting, changeBack and
 * the home button switch pages and call updateActionBarMenu. Menu clicks from the bar or from the
 * compact popup are forwarded to the hosting Activity's onMenuItemSelected. mContext is cast to
 * Activity throughout, so the host must be an Activity.
 */
package com.elbebex.conn.sdk.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elbebex.conn.sdk.R;
import com.elbebex.conn.sdk.nearby.WifiUtils;
import com.elbebex.conn.sdk.analytics.AnalyticsAgent;
import com.elbebex.conn.sdk.core.common.BLLog;
import com.elbebex.conn.sdk.core.common.ToastUtils;
import com.elbebex.conn.sdk.core.model.WkAccessPoint;
import com.elbebex.conn.sdk.manager.ApkDownloader;
import com.elbebex.conn.sdk.manager.ConnectionManager2;
import com.elbebex.conn.sdk.manager.SdkEnvironment;
import com.elbebex.conn.sdk.ui.WkSDKNotificationJumpActivity;
import com.elbebex.conn.sdk.ui.widget.MenuActionListener;
import com.elbebex.conn.sdk.ui.widget.WkSdkActionTopBarView;

import jallario.menu.BaseFragment2;
import jallario.menu.MenuAdapter;
import jallario.menu.SimpleMenu;
import jallario.widget.CompactMenuView;

public class WkSdkLSRootFrag extends BaseFragment2 {

    /**
     * Assigned in onViewCreated; every method that touches the bar assumes the view has already
     * been created.
     */
    private WkSdkActionTopBarView mActionTopBar;

    /**
     * Both children are looked up by tag before they are created, so instances restored by the
     * child manager are reused instead of being added twice.
     */
    private ConnectFragment2 mConnectFragment;
    private NotifySettingFragment mSettingFragment;
    private FragmentManager mFragmentManager;
    /**
     * Obtained in onCreate; updateActionBarMenu reads the Wi-Fi state from it to choose the label
     * and icon of the switch item.
     */
    private WifiManager mWifiManager;
    /**
     * Read from the KEY_SHOWBACK argument and false when there are no arguments; it decides
     * whether the home button is visible or only invisible on the connect page.
     */
    private boolean showBack;
    /**
     * Called with onBackClick when home is pressed on the connect page; while it is null, that
     * press does nothing.
     */
    private ISdkConnectListener sdkConnectListener;


    public static final String KEY_SHOWBACK = "CONN_SHOWBACK";
    /**
     * The popup that is currently open, or null when none is open; cleared on dismissal so a later
     * dismiss call is a no-op.
     */
    private PopupWindow mCompactMenuWindow;

    /**
     * Forwards bar menu clicks to the host Activity with feature id 0, the same path the compact
     * popup uses.
     */
    private MenuActionListener mActionListener = new MenuActionListener() {
        @Override
        public void onMenuItemClick(MenuItem menuItem) {
            BLLog.d("xxxx....onMenuItemClick");
            ((Activity) mContext).onMenuItemSelected(0, menuItem);
        }
    };

    /**
     * Opens the popup only for views that belong to this fragment's context and that carry a Menu
     * as their tag.
     */
    private View.OnClickListener mOnCompactMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mActionListener != null && v.getContext() == mContext && v.getTag() instanceof Menu) {
                showCompactMenu((Menu) v.getTag(), v);
            }
        }
    };

    /**
     * Builds a CompactMenuView for the menu, measures it and wraps it in a focusable,
     * outside-touchable popup anchored below the view. Picking an item forwards it to the Activity
     * and closes the popup; a null item is ignored and leaves the popup open.
     */
    public void showCompactMenu(Menu menu, View anchor) {
        CompactMenuView view = new CompactMenuView(mContext);
        view.setMenuAdapter(menu);
        view.setActionListener(new MenuActionListener() {
            @Override
            public void onMenuItemClick(MenuItem menuItem) {
                if (menuItem != null) {
                    ((Activity) mContext).onMenuItemSelected(0, menuItem);
                    if (mCompactMenuWindow != null) {
                        mCompactMenuWindow.dismiss();
                        mCompactMenuWindow = null;
                    }
                }
            }
        });
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(-2, -2);
        int offescty = this.getResources().getDimensionPixelSize(R.dimen.framework_compact_menu_y_offset);
        mCompactMenuWindow = new PopupWindow(mContext);
        // Gives the popup a non-null background, which lets older platform versions dismiss a
        // focusable, outside-touchable popup on outside taps and Back.
        mCompactMenuWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
        mCompactMenuWindow.setContentView(view);
        // -2 is the value of WRAP_CONTENT, so the popup takes the measured size of the menu view.
        mCompactMenuWindow.setWidth(-2);
        mCompactMenuWindow.setHeight(-2);
        mCompactMenuWindow.setFocusable(true);
        mCompactMenuWindow.setOutsideTouchable(true);
        // The negative y offset lifts the popup by the dimension value so that it overlaps the
        // bottom of the anchor.
        mCompactMenuWindow.showAsDropDown(anchor, 0, -offescty);
    }

    public void dissMissCompactMenu() {
        if (mCompactMenuWindow != null) {
            mCompactMenuWindow.dismiss();
            mCompactMenuWindow = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wksdk_main_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mActionTopBar = (WkSdkActionTopBarView) view.findViewById(R.id.actiontopbar);
        mActionTopBar.setActionListener(mActionListener);
        mActionTopBar.setOnCompactMenuClickListener(mOnCompactMenuClickListener);

        // With no arguments, showBack keeps its default of false and the home button stays
        // invisible on the connect page.
        Bundle bundle = getArguments();
        if (bundle != null) {
            showBack = bundle.getBoolean(KEY_SHOWBACK);
        }

        // Using the child manager ties both pages to this fragment's lifecycle rather than the
        // Activity's.
        mFragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        if (mConnectFragment == null)
            mConnectFragment = (ConnectFragment2) mFragmentManager.findFragmentByTag("wksdk_connect");
        if (mConnectFragment == null) {
            mConnectFragment = new ConnectFragment2();
            // A fresh connect fragment receives the host intent's extras as its arguments.
            if (((Activity) mContext).getIntent() != null)
                mConnectFragment.setArguments(((Activity) mContext).getIntent().getExtras());
        }
        if (mSettingFragment == null)
            mSettingFragment = (NotifySettingFragment) mFragmentManager.findFragmentByTag("wksdk_setting");
        if (mSettingFragment == null) {
            mSettingFragment = new NotifySettingFragment();
        }
        if (!mConnectFragment.isAdded())
            fragmentTransaction.add(R.id.fragment_container, mConnectFragment, "wksdk_connect");
        if (!mSettingFragment.isAdded())
            fragmentTransaction.add(R.id.fragment_container, mSettingFragment, "wksdk_setting");
        // The transaction is executed at once so that isAdded and isHidden are current before
        // showConnectFragment runs below.
        fragmentTransaction.commit();
        mFragmentManager.executePendingTransactions();

        setActionBarDarkTheme();

        getActionTopBar().setDividerVisibility(View.GONE);
        mConnectFragment.onSelected(mContext);
        initActionBarTitleAndIcon();
        // Both pages were added visible, so this hides the settings page and leaves the connect
        // page showing.
        showConnectFragment(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logs the entry event, runs the lunchLogic hook, caches the WifiManager and passes the
        // launch intent to WkSDKNotificationJumpActivity.handleInnerJumpIntent.
        AnalyticsAgent.getInstance().onEvent("sdk_cliicon");

        lunchLogic();

        if (mWifiManager == null)
            mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

        WkSDKNotificationJumpActivity.handleInnerJumpIntent(((Activity) mContext).getIntent());

    }


    /**
     * The host must call this itself, since it overrides nothing. An access point extra with a
     * valid SSID replaces the connect fragment's arguments and returns to the connect page, but
     * only when the settings page is current. The intent is always passed to handleInnerJumpIntent
     * at the end, including when it is null.
     */
    public void onNewIntent(Intent intent) {
        BLLog.d("onNewIntent");
        AnalyticsAgent.getInstance().onEvent("sdk_cliicon");
        if (intent != null) {
            WkAccessPoint ap = intent.getParcelableExtra("extra_jump_connect_ap");
            if (ap != null && WifiUtils.isValidSsid(ap.getSSID())) {
                if (!mConnectFragment.isOnConnectPage()) {
                    mConnectFragment.setArguments(intent.getExtras());
                    changeBack();
                }
            }
        }
        WkSDKNotificationJumpActivity.handleInnerJumpIntent(intent);
    }

    public WkSdkActionTopBarView getActionTopBar() {
        return this.mActionTopBar;
    }

    /**
     * Applies the dark bar colours and the back icon, and sets the home button visibility from
     * showBack; changeBack repeats the same visibility rule.
     */
    public void setActionBarDarkTheme() {
        mActionTopBar.setBackgroundResource(R.color.sqgj_main_color);
        mActionTopBar.setTitleColor(getResources().getColorStateList(
                R.color.wksdk_framework_title_color_white));
        mActionTopBar.setHomeButtonIcon(R.drawable.wksdk_framework_title_bar_back_button);
        if (showBack) {
            mActionTopBar.setHomeButtonVisibility(View.VISIBLE);
        } else {
            mActionTopBar.setHomeButtonVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only logs here; it is protected, so subclasses can replace the startup step that onCreate
     * runs.
     */
    protected void lunchLogic() {
        BLLog.d("queryall  0000000");
    }

    /**
     * Both overloads pass the compact flag through to the bar, which controls the visibility of
     * the title and the hint.
     */
    public void setTitle(CharSequence title, boolean isCompactTheme) {
        mActionTopBar.setTitleAndHintVisibility(title, isCompactTheme);
    }

    public void setTitle(int resid, boolean isCompactTheme) {
        mActionTopBar.setTitleAndHintVisibility(resid, isCompactTheme);
    }

    @Override
    public void setTitleColor(int color) {
        mActionTopBar.setTitleColor(color);
    }

    public void setTitleColor(ColorStateList color) {
        mActionTopBar.setTitleColor(color);
    }

    /**
     * A null menu leaves the existing adapter in place; the method returns true either way.
     */
    public boolean onCreateActionBarMenu(Menu menu) {
        if (menu != null) {
            MenuAdapter menuAdapter = new MenuAdapter(mContext, menu);
            mActionTopBar.setMenuAdapter(menuAdapter);
        }
        return true;
    }

    /**
     * Id 1009 is the settings item added by updateActionBarMenu. Home returns from settings, or on
     * the connect page notifies the listener. Any other id, such as 1005 for the Wi-Fi switch,
     * reaches the connect fragment only while it is on its connect page, and super's result is
     * still returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemid = menuItem.getItemId();
        switch (itemid) {
            case 1009:
                AnalyticsAgent.getInstance().onEvent("setin");

                changeToSetting();

                return true;

            case android.R.id.home:
                if (!mConnectFragment.isOnConnectPage()) {
                    AnalyticsAgent.getInstance().onEvent("setout");
                    changeBack();
                } else {
                    if (sdkConnectListener != null) {
                        sdkConnectListener.onBackClick();
                    }
                }
                return true;

            default:
                if (mConnectFragment.isOnConnectPage())
                    mConnectFragment.onMenuItemSelected(itemid);
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * When reload is false, the panel is hidden and its adapter is left unchanged.
     */
    public void createPanel(Menu menu, boolean reload) {
        if (reload) {
            this.onCreateActionBarMenu(menu);
        }
        mActionTopBar.setMenuPanelVisibility(reload);
    }

    /**
     * Unselects the connect fragment, swaps pages, then rebuilds the bar. The home button is
     * forced visible so that the user can return, whatever the value of showBack.
     */
    public void changeToSetting() {
        mConnectFragment.onUnSelected(mContext);
        showConnectFragment(false);
        updateActionBarMenu();
        mActionTopBar.setHomeButtonVisibility(View.VISIBLE);

    }

    /**
     * Reverses changeToSetting: it reselects the connect fragment, restores the connect title and
     * the back icon, and reapplies the showBack rule for the home button.
     */
    public void changeBack() {
        mConnectFragment.onSelected(mContext);
        showConnectFragment(true);
        setTitle(getString(R.string.connect_actionbar_title), false);
        updateActionBarMenu();
        mActionTopBar.setHomeButtonIcon(R.drawable.wksdk_framework_title_bar_back_button);
        if (showBack) {
            mActionTopBar.setHomeButtonVisibility(View.VISIBLE);
        } else {
            mActionTopBar.setHomeButtonVisibility(View.INVISIBLE);
        }
    }

    private void initActionBarTitleAndIcon() {
        setTitle(getString(R.string.connect_actionbar_title), false);
        updateActionBarMenu();
    }

    /**
     * On the connect page, the menu holds 1001 "More", 1005 Wi-Fi switch, an optional 1006 install
     * or download item, and 1009 settings. For example, with Wi-Fi on and
     * SdkEnvironment.isRestricted() true, the menu is 1001, 1005 with the close-Wi-Fi label, and
     * 1009. Otherwise, the settings title and arrow icon are set with a single placeholder item
     * 1010.
     */
    public void updateActionBarMenu() {
        if (mConnectFragment.isOnConnectPage()) {
            getActionTopBar().setMenuCompactLimit(1);
            // Closes any open popup, because it would still show the items of the menu being
            // replaced.
            dissMissCompactMenu();

            final Menu menu = new SimpleMenu(mContext);
            ConnectionManager2 manager2 = ConnectionManager2.getInstance();
            MenuItem item = menu.add(101, 1001, 0, "More");
            boolean isWifiEnabled = mWifiManager.isWifiEnabled();
            boolean isInstalled = ApkDownloader.isPackageInstalled();
            // The red dot appears on "More" only when the download red dot is flagged, the package
            // is not installed, and the environment is not restricted.
            if (manager2.isRedDotShown(ConnectionManager2.RedDotType.DOWLAND) && !isInstalled && !SdkEnvironment.isRestricted()) {
                item.setIcon(R.drawable.wksdk_more_connect_reddot);
            } else {
                item.setIcon(R.drawable.wksdk_more_connect);
            }
            if (isWifiEnabled) {
                menu.add(101, 1005, 0, getText(R.string.connect_close_wifi)).setIcon(R.drawable.wksdk_switch_on);
            } else {
                menu.add(101, 1005, 0, getText(R.string.connect_open_wifi)).setIcon(R.drawable.wksdk_switch_off);
            }
            if (!SdkEnvironment.isRestricted()) {
                // The 1006 item needs a non-empty target package that is not yet installed;
                // isInstallPending chooses the install label over the download label.
                if (!isInstalled && !TextUtils.isEmpty(ApkDownloader.getTargetPackageName())) {
                    if (ApkDownloader.isInstallPending()) {
                        MenuItem installItem = menu.add(101, 1006, 0, R.string.install_wifi_app);
                        if (manager2.isRedDotShown(ConnectionManager2.RedDotType.DOWLAND)) {
                            installItem.setIcon(R.drawable.wksdk_download_reddot);
                        } else {
                            installItem.setIcon(R.drawable.wksdk_download);
                        }
                    } else {
                        MenuItem downloadItem = menu.add(101, 1006, 0, R.string.download_wifi_app);
                        if (manager2.isRedDotShown(ConnectionManager2.RedDotType.DOWLAND)) {
                            downloadItem.setIcon(R.drawable.wksdk_download_reddot);
                        } else {
                            downloadItem.setIcon(R.drawable.wksdk_download);
                        }
                    }
                }

            }
            menu.add(101, 1009, 0, R.string.goto_setting).setIcon(R.drawable.wksdk_set);
            createPanel(menu, true);


        } else {
            setTitle(getText(R.string.goto_setting), false);
            mActionTopBar.setHomeButtonIcon(R.drawable.sqsjgj_ic_arrow);
            getActionTopBar().setMenuCompactLimit(1);
            Menu menu = new SimpleMenu(mContext);
            // The item has an empty title and a null icon, apparently to keep one slot in the
            // panel on the settings page.
            menu.add(101, 1010, 0, "").setIcon(null);
            createPanel(menu, true);
        }
    }

    @Override
    public void onPause() {
        // Both lifecycle events are sent immediately rather than queued, before the super call.
        AnalyticsAgent.getInstance().onEventImmediate("manout");

        super.onPause();
    }

    @Override
    public void onResume() {
        AnalyticsAgent.getInstance().onEventImmediate("manin");

        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the popup and cancels any pending toast once the fragment is destroyed.
        dissMissCompactMenu();
        ToastUtils.cancel();
    }

    @Override
    public void finish() {
        // Stops the ConnectionManager2 singleton and cancels toasts before the base finish runs.
        ConnectionManager2 manager2 = ConnectionManager2.getInstance();
        manager2.stop();

        ToastUtils.cancel();
        super.finish();
    }

    /**
     * The host must call this itself. It only leaves the settings page; on the connect page it
     * does nothing, so the host has to handle Back there.
     */
    public void onBackPressed() {
        if (!mConnectFragment.isOnConnectPage()) {
            changeBack();
        }
    }

    /**
     * Records a show or hide only for a page whose state differs from the one wanted; an empty
     * transaction is skipped. A non-empty transaction is executed at once so that isHidden and
     * isSettingShow are accurate on return.
     */
    private void showConnectFragment(boolean show) {
        FragmentTransaction fm = mFragmentManager.beginTransaction();
        if (show) {
            showFragment(fm, mConnectFragment);
            hideFragment(fm, mSettingFragment);
        } else {
            hideFragment(fm, mConnectFragment);
            showFragment(fm, mSettingFragment);
        }
        if (!fm.isEmpty()) {
            fm.commit();
            mFragmentManager.executePendingTransactions();
        }
    }

    public boolean isSettingShow() {
        return !mSettingFragment.isHidden();
    }


    /**
     * Both helpers accept a null fragment and skip fragments that are already in the wanted state,
     * which keeps the transaction empty when nothing changes.
     */
    private static void showFragment(FragmentTransaction fm, Fragment fragment) {
        if (fragment != null && fragment.isHidden()) {
            fm.show(fragment);
        }
    }

    private static void hideFragment(FragmentTransaction fm, Fragment fragment) {
        if (fragment != null && !fragment.isHidden()) {
            fm.hide(fragment);
        }
    }

    public void refresh() {
        mConnectFragment.reload();
    }

    /**
     * On first use it installs a listener that does nothing, so a later home press on the connect
     * page calls a no-op instead of being skipped.
     */
    public ISdkConnectListener getSdkConnectListener() {
        if (sdkConnectListener == null) {
            sdkConnectListener = new ISdkConnectListener() {

                @Override
                public void onBackClick() {

                }

                @Override
                public void onConnected() {

                }
            };
        }
        return sdkConnectListener;
    }

    public void setSdkConnectListener(ISdkConnectListener mSdkConnectListener) {
        this.sdkConnectListener = mSdkConnectListener;
    }

    /**
     * Only onBackClick is called in this class, from the home button on the connect page.
     */
    public interface ISdkConnectListener {
        public void onConnected();

        public void onBackClick();
    }
}
