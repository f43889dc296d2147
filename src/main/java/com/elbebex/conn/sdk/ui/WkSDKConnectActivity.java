/*
 * Hosts the Wi-Fi connect screen. A single ConnectFragment in the fragment container switches
 * between connect mode and a settings mode that shows a NotifySettingFragment, and refreshMenu
 * rebuilds the top bar menu to match that mode. Top bar clicks are routed through
 * onMenuItemSelected into onOptionsItemSelected; in settings mode, home and back return to the
 * connect list instead of closing. Two broadcast receivers, registered in onCreate and
 * unregistered in onDestroy, and a ConnectionManager2 red-dot listener refresh the menu and
 * fragment when packages change, downloads complete or the DOWLAND dot changes. Intents carrying
 * an access point are passed to WkSDKNotificationJumpActivity.handleInnerJumpIntent.
 */
package com.elbebex.conn.sdk.ui;

import android.app.DownloadManager;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.elbebex.conn.sdk.R;
import com.elbebex.conn.sdk.nearby.WifiUtils;
import com.elbebex.conn.sdk.analytics.AnalyticsAgent;
import com.elbebex.conn.sdk.core.common.BLLog;
import com.elbebex.conn.sdk.core.common.ToastUtils;
import com.elbebex.conn.sdk.core.model.WkAccessPoint;
import com.elbebex.conn.sdk.manager.ApkDownloader;
import com.elbebex.conn.sdk.manager.ConnectDialogs;
import com.elbebex.conn.sdk.manager.ConnectionManager2;
import com.elbebex.conn.sdk.manager.ConnectionManager2.RedDotListener;
import com.elbebex.conn.sdk.manager.ConnectionManager2.RedDotType;
import com.elbebex.conn.sdk.manager.DownloadNotification;
import com.elbebex.conn.sdk.manager.SdkEnvironment;
import com.elbebex.conn.sdk.manager.SystemBarTint;
import com.elbebex.conn.sdk.ui.fragment.ConnectFragment;
import com.elbebex.conn.sdk.ui.fragment.NotifySettingFragment;
import com.elbebex.conn.sdk.ui.widget.MenuActionListener;
import com.elbebex.conn.sdk.ui.widget.WkSdkActionTopBarView;

import jallario.menu.MenuAdapter;
import jallario.menu.SimpleMenu;
import jallario.menu.DialogHost;

public class WkSDKConnectActivity extends DialogHost {
	private FragmentManager fragmentManager;
	private WifiManager wifiManager;
	private ConnectFragment fragment;
	private NotifySettingFragment dialogFragment;
	private WkSdkActionTopBarView topBar;
	/**
	 * These are two instances of the same receiver class, one for each filter in
	 * registerReceivers, so each can be unregistered on its own.
	 */
	private AppEventReceiver packageReceiver = new AppEventReceiver();
	private AppEventReceiver downloadReceiver = new AppEventReceiver();
	private SystemBarTint statusBarTint;

	/**
	 * Sends top bar clicks through the activity's options-panel dispatch, so they reach
	 * onOptionsItemSelected like native menu selections.
	 */
	private MenuActionListener menuActionListener = new MenuActionListener() {
		@Override
		public void onMenuItemClick(MenuItem itemAt) {
			onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, itemAt);

		}
	};
	
    /**
     * Only DOWLAND changes trigger a rebuild, because refreshMenu picks the More and download
     * icons from that dot's state.
     */
    private RedDotListener redDotListener = new RedDotListener() {
        
        @Override
        public void onRedDotChanged(RedDotType type) {
            BLLog.d("onRedDotChanged");
            if (type == RedDotType.DOWLAND) {
                refreshMenu();
            }
        }
    };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The matching unregisterReceivers call is in onDestroy.
		registerReceivers(this);
		AnalyticsAgent.getInstance().onEvent("sdk_cliicon");
		// Outside host mode, this may start another activity and call finish on this one.
		checkLaunchRedirect();
		final Intent intent = getIntent();
		setContentView(R.layout.wksdk_main_activity);
		topBar = (WkSdkActionTopBarView) findViewById(R.id.actiontopbar);
		topBar.setActionListener(menuActionListener);
		if (wifiManager == null) {
			wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		}
		fragmentManager = getFragmentManager();
		// The launching intent's extras become the fragment's arguments, so an access point extra
		// reaches it.
		fragment = new ConnectFragment();
		if (intent != null) {
			fragment.setArguments(intent.getExtras());
		}
		// commitAllowingStateLoss lets the replace proceed even after state has been saved, at the
		// cost of losing it on restore.
		fragmentManager.beginTransaction()
				.replace(R.id.fragment_container, fragment)
				.commitAllowingStateLoss();
		BLLog.d("oncreate");
		setupTopBarStyle();
		getTopBar().setDividerVisibility(View.GONE);
		// The fragment starts in connect mode, and the refreshMenu reached through initTitle reads
		// isConnectMode to choose the menu.
		fragment.enterConnectMode(this);
		// This check runs before redDotListener is added, so showRedDot here does not reach the
		// listener; the later refreshMenu in initTitle reads the current state instead.
		if (ConnectionManager2.getInstance().shouldShowRedDot(RedDotType.DOWLAND, true)) {
		    ConnectionManager2.getInstance().showRedDot(RedDotType.DOWLAND);
		}
		ConnectionManager2.getInstance().addListener(redDotListener);
		initTitle();
		// Stores a valid access point from the launching intent in JumpManager.
		WkSDKNotificationJumpActivity.handleInnerJumpIntent(getIntent());
		setupStatusBar();
	}

	/**
	 * Runs only when tinting is supported: the status bar is made translucent and painted with the
	 * primary color through SystemBarTint.
	 */
	private void setupStatusBar() {
	    if(isStatusBarTintSupported()) {
	        setTranslucentStatus(true);
	        statusBarTint = new SystemBarTint(this);
	        statusBarTint.setTintEnabled(true);
	        statusBarTint.setTintResource(R.color.wksdk_framework_primary_color);
	        // push the top bar below the status bar
	        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) topBar.getLayoutParams();
	        // The cast assumes the top bar's parent is a LinearLayout. The margin equals the
	        // reported status bar height; for example, a 72-pixel bar gives a 72-pixel top margin.
	        lp.topMargin = statusBarTint.getConfig().getStatusBarHeight();
	        topBar.setLayoutParams(lp);
	    }

    }

    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		BLLog.d("onNewIntent");
		// The event is also logged when an existing instance receives a new intent, not only in
		// onCreate.
		AnalyticsAgent.getInstance().onEvent("sdk_cliicon");
		if (intent != null) {
		    WkAccessPoint ap = (WkAccessPoint) intent.getParcelableExtra("extra_jump_connect_ap");
		    // A new connect fragment with these arguments is shown only for a valid SSID while in
		    // settings mode; the old one first leaves settings mode, which removes the settings
		    // page. In connect mode, the jump is handled only by handleInnerJumpIntent below.
		    if(ap != null && WifiUtils.isValidSsid(ap.getSSID()) && !fragment.isConnectMode()) {
		        fragment.enterConnectMode(this);
		        fragment = new ConnectFragment();
		        fragment.setArguments(intent.getExtras());
		        showContentFragment();
		    }
		}
		// This runs for every new intent in either mode, so a valid access point is always handed
		// to JumpManager.
		WkSDKNotificationJumpActivity.handleInnerJumpIntent(intent);
	}

	public WkSdkActionTopBarView getTopBar() {
		return topBar;
	}

	public void setupTopBarStyle() {
		topBar.setBackgroundResource(R.color.sqgj_main_color);
		topBar.setTitleColor(getResources().getColorStateList(R.color.wksdk_framework_title_color_white));
        topBar.setHomeButtonIcon(R.drawable.wksdk_framework_title_bar_back_button);
	}

	/**
	 * Outside host mode, if ConnectDialogs supplies a launch intent, that intent is started, an
	 * event is logged, this activity finishes and showConnectedTimes is skipped. Otherwise, and
	 * always in host mode, showConnectedTimes runs.
	 */
	protected void checkLaunchRedirect() {
		BLLog.d("queryall  0000000");
		if (!SdkEnvironment.isHostMode()) {
			Intent intent = getIntent();
			Intent launcherIntent = ConnectDialogs.getLaunchIntent(this);
			if (launcherIntent != null) {
				startActivity(launcherIntent);
				AnalyticsAgent.getInstance().onEvent("sdk_awakekey");
				finish();
				return;
			} else {
				AnalyticsAgent.getInstance().onEvent("sdk_prevmanin");
			}
		}
		ConnectDialogs.showConnectedTimes(this);
	}

	public void setTopBarTitle(CharSequence title, boolean hint) {
		topBar.setTitleAndHintVisibility(title, hint);
	}

	@Override
	public void setTitleColor(int color) {
		topBar.setTitleColor(color);
	}

	/**
	 * Wraps the menu in a MenuAdapter on the base context and gives it to the top bar. A null menu
	 * leaves the current adapter in place, and the result is always true.
	 */
	public boolean bindMenuAdapter(Menu menu) {
		if (menu != null) {
			final MenuAdapter adapter = new MenuAdapter(getBaseContext(), menu);
			topBar.setMenuAdapter(adapter);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int position = item.getItemId();
		switch (position) {
		case android.R.id.home:
			// Home is handled like back: settings mode returns to the connect list, and connect
			// mode closes the activity.
			if (!fragment.isConnectMode()) {
				AnalyticsAgent.getInstance().onEvent("setout");
				showContentFragment();
			} else {
				finish();
			}
			return true;
		// settings menu item
		case 1009:
			AnalyticsAgent.getInstance().onEvent("setin");
			showSettingsFragment();
			return true;
		default:
			// Other ids, such as 1005 and 1006 added by refreshMenu, reach the fragment only in
			// connect mode, then fall through to the superclass.
			if (fragment.isConnectMode()) {
				fragment.onMenuItemClicked(position);
			}
		}
		return super.onOptionsItemSelected(item);
	}

	public void updateMenu(Menu menu, boolean show) {
		// An adapter is bound only when the panel is shown; hiding it keeps the previous adapter.
		if (show) {
			bindMenuAdapter(menu);
		}
		topBar.setMenuPanelVisibility(show);
	}

	/**
	 * The fragment shows the settings fragment in place of its connect list.
	 */
	public void showSettingsFragment() {
		// The settings fragment is created once and reused on later visits.
		if(dialogFragment == null) {
		    dialogFragment = new NotifySettingFragment();
		}
		fragment.enterSettingsMode(this, dialogFragment);
		// This must run after the mode switch, because refreshMenu reads isConnectMode to build
		// the settings menu.
		refreshMenu();
	}

	public void showContentFragment() {
		// The mode is switched first so refreshMenu sees connect mode. The container is then
		// replaced with the current fragment, which in onNewIntent is the newly created one.
		fragment.enterConnectMode(this);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.fragment_container, fragment);
		transaction.commitAllowingStateLoss();
		refreshMenu();
	}

	private void initTitle() {
	    setTopBarTitle(getString(R.string.connect_actionbar_title), false);
		refreshMenu();
	}

	/**
	 * Builds a new SimpleMenu from current state on every call. Connect mode adds a More item,
	 * whose icon has a red dot only when the DOWLAND dot is shown, the app is not installed and
	 * the SDK is not in host mode. It also adds a Wi-Fi toggle that follows isWifiEnabled; an
	 * install or download item, outside host mode only, when the target app is missing and its
	 * package name is known; and the settings item 1009. Settings mode changes the title and home
	 * icon and adds one item with an empty title.
	 */
	public void refreshMenu() {
		if (fragment.isConnectMode()) {
			getTopBar().setMenuCompactLimit(1);
			prepareMenu();
			
			Menu menu = new SimpleMenu(this);
			ConnectionManager2 connectionManager = ConnectionManager2.getInstance();
			MenuItem moreItem = menu.add(101, 1001, 0, "More");
			// wifiManager is assigned in onCreate before initTitle makes the first call.
			boolean wifion = wifiManager.isWifiEnabled();
            boolean isPkgInstalled = ApkDownloader.isPackageInstalled();
            if (connectionManager.isRedDotShown(RedDotType.DOWLAND) 
                    && !isPkgInstalled && !SdkEnvironment.isHostMode()) {
                moreItem.setIcon(R.drawable.wksdk_more_connect_reddot);
            } else {
                moreItem.setIcon(R.drawable.wksdk_more_connect);
            } 
			if (wifion) {
				menu.add(101, 1005, 0,  getText(R.string.connect_close_wifi)).setIcon(
								R.drawable.wksdk_switch_on);
			} else {
				menu.add(101, 1005, 0, getText(R.string.connect_open_wifi)).setIcon(
								R.drawable.wksdk_switch_off);
			}
			if (!SdkEnvironment.isHostMode()) {
			    if (!isPkgInstalled && !TextUtils.isEmpty(ApkDownloader.getTargetPackageName())) {
			        // A pending install shows the install label; otherwise the download label is
			        // used. Both use the same red-dot rule.
			        if (ApkDownloader.isInstallPending()) {
			            MenuItem mi = menu.add(101, 1006, 0, R.string.install_wifi_app);
			            if (connectionManager.isRedDotShown(RedDotType.DOWLAND)) {
			                mi.setIcon(R.drawable.wksdk_download_reddot);
			            } else {
			                mi.setIcon(R.drawable.wksdk_download);
			            }
			        } else {
			            MenuItem mi = menu.add(101, 1006, 0, R.string.download_wifi_app);
			            if (connectionManager.isRedDotShown(RedDotType.DOWLAND)) {
			                mi.setIcon(R.drawable.wksdk_download_reddot);
			            } else {
			                mi.setIcon(R.drawable.wksdk_download);
			            }
			        }
			    }
			}
			menu.add(101, 1009, 0,
					R.string.goto_setting).setIcon(R.drawable.wksdk_set);
			updateMenu(menu, true);
		} else {
			setTopBarTitle(getText(R.string.goto_setting), false);
			topBar.setHomeButtonIcon(R.drawable.sqsjgj_ic_arrow);
			getTopBar().setMenuCompactLimit(1);
			Menu menu = new SimpleMenu(this);
			menu.add(101, 1010, 0, "").setIcon(null);
			updateMenu(menu, true);
		}
	}

	@Override
	public void showCompactMenu(Menu menu, View anchor) {
		// Each opening of the compact menu is counted after the superclass shows it.
		super.showCompactMenu(menu, anchor);
		BLLog.d("showCompactMenu navigacli");
		AnalyticsAgent.getInstance().onEvent("navigacli");
	}

	@Override
	public void onPause() {
		AnalyticsAgent.getInstance().onEventImmediate(
				"manout");
		super.onPause();
	}

	@Override
	public void onResume() {
		AnalyticsAgent.getInstance().onEventImmediate("manin");
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// release and ToastUtils.cancel run both here and in finish, so they run whether the
		// activity finishes itself or the system destroys it.
		super.onDestroy();
		unregisterReceivers(this);
		ConnectionManager2.getInstance().release();
		ToastUtils.cancel();
	}

	@Override
	public void finish() {
		ConnectionManager2.getInstance().release();
		ToastUtils.cancel();
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// In settings mode, back returns to the connect list instead of closing the activity.
		if (!fragment.isConnectMode()) {
			showContentFragment();
			return;
		}
		super.onBackPressed();
	}

	/**
	 * Any received action refreshes the menu and the fragment. A package-added broadcast for a
	 * package that ConnectDialogs recognizes also logs the install with the download source and
	 * cancels the download notification.
	 */
	class AppEventReceiver extends BroadcastReceiver {
		private AppEventReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// the download's check runs from ApkDownloader, which listens for it wherever it was started
			if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
				// For package broadcasts, the data URI's scheme-specific part is the package name.
				String pkgName = intent.getData().getSchemeSpecificPart();
				if (ConnectDialogs.isWifiLockingPackage(pkgName)) {
					AnalyticsAgent.getInstance().onEvent(
							"installcom",
							Integer.toString(ConnectDialogs.getDownloadSource()));
					DownloadNotification.cancelNotification(WkSDKConnectActivity.this);
				}
			}
			refreshMenu();
			if (fragment != null) {
			    fragment.refresh();
			}
		}
	}

	public void registerReceivers(Context context) {
		// The package filter needs the package data scheme because these broadcasts carry a
		// package URI, and a filter without a scheme would not match them. Download completion
		// carries no data, so it uses a separate filter and receiver.
		IntentFilter filter = new IntentFilter();
		filter.addDataScheme("package");
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
		context.registerReceiver(packageReceiver, filter);

		IntentFilter filter2 = new IntentFilter();
		filter2.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		context.registerReceiver(downloadReceiver, filter2);
	}

	public void unregisterReceivers(Context context) {
		// This must pair with registerReceivers, because unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		context.unregisterReceiver(packageReceiver);
		context.unregisterReceiver(downloadReceiver);
	}
}
