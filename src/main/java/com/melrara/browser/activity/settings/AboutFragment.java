/*
 * Runs the About settings page: it shows the app version, opens the description screen, shares a
 * link through a share dialog, checks for updates and offers a hidden developer-mode row. An
 * update check builds a loading dialog and an UpgradeManager on demand. updateCallback closes the
 * dialog and turns the result code into toasts, and onDestroy cancels the manager. The
 * developer-mode flag lives in SettingsPreferences and is switched on by seven quick taps on the
 * app icon. That flag drives the row's visibility in initView and on each dev-mode change event.
 */
package com.melrara.browser.activity.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;

import com.raltarel.core.android.BLPackageManager;
import com.raltarel.core.msg.MsgApplication;
import com.belvodor.util.ToastHelper;
import com.belvodor.material.LoadingDialog;
import com.belvodor.net.DebugLog;
import com.belvodor.net.TaskCallback;
import com.elbebex.core.utils.AppUtil;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.api.utils.ScreenUtils;
import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.update.bean.UpdateInfo;
import com.melrara.browser.update.upgrade.UpgradeManager;
import com.melrara.browser.utils.AppInfoUtil;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.view.share.ShareDialog;
import com.melrara.browser.view.share.ShareModel;
import com.melrara.framework.util.Logger;
import com.melrara.framework.util.PackageUtils;
import com.melrara.framework.util.ToastUtils;
import com.melrara.browser.constant.EventConstants;

public class AboutFragment extends BaseFragment {

    @Bind(R.id.app_version)
    LSettingItem app_version;
    @Bind(R.id.app_description)
    LSettingItem description;
    @Bind(R.id.share_to_friends)
    LSettingItem share_to_friends;

    @Bind(R.id.headimage)
    ImageView mAppIcon;
    @Bind(R.id.developermode)
    LSettingItem mDevMode;

    private View rootView;
    /**
     * Package-visible and zero by default; updateLayoutHeight changes nothing until it holds a
     * positive value.
     */
    int availableHeight;

    /**
     * Built on the first share tap and reused for later ones.
     */
    ShareDialog shareDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onResume() {
        super.onResume();
        Logger.d("onResume");
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_about;
    }

    @Override
    public void initView(View view) {
        rootView = view;
        updateLayoutHeight();

        String versionName = AppInfoUtil.getAppVersionName(getActivity());
        // An empty or null version name leaves the row's right text unchanged.
        if (!TextUtils.isEmpty(versionName)) {
            app_version.setRightText(versionName);
        }

        app_version.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean b) {
                Logger.d("check update");
                // The dialog lives for one check: updateCallback dismisses and nulls it, so the
                // next tap creates a new one.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(getContext());
                    String message = getString(R.string.pull_to_refresh_footer_refreshing_label);
                    // style 1 shows no message text
                    if (loadingDialog.mode != 1) {
                        loadingDialog.messageView.setText(message);
                    }
                    loadingDialog.setCanceledOnTouchOutside(false);
                    // Back can still cancel the dialog; cancelling only closes it, and the check
                    // keeps running.
                    loadingDialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
                }
                loadingDialog.show();
                // checkUpdate
                if (updateChecker == null) {
                    // The manager is kept across taps so onDestroy can cancel it.
                    updateChecker = new UpgradeManager(getActivity());
                }
                updateChecker.checkUpdate(true, updateCallback);
            }
        });
        description.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean b) {
                Intent intent = new Intent(getContext(), DescriptionActivity.class);
                getContext().startActivity(intent);
            }
        });
        share_to_friends.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean b) {
                if (shareDialog == null) {
                    ShareModel shareModel = new ShareModel();
                    shareModel.source = "about";
                    shareModel.url = "http://a.browser.example/index.html";
                    shareModel.title = (String) BLPackageManager.getAppName(MsgApplication.getAppContext(), MsgApplication.getAppContext().getPackageName());
                    shareModel.describle = shareModel.title;
                    shareModel.icon = PackageUtils.getAppIcon(getContext(), getContext().getPackageName());

                    shareDialog = new ShareDialog(getContext(), shareModel);
                }
                shareDialog.show();
            }
        });
        mAppIcon.setOnClickListener(new View.OnClickListener() {
            // Holds the uptimes of the last seven taps, oldest first; it starts as all zeros.
            long[] clickTimes = new long[7];

            @Override
            public void onClick(View v) {
                // Shifting left drops the oldest time and the newest goes last, so clickTimes[0]
                // is the seventh-last tap. With taps at 1000, 1400 and on up to 3400 ms, the first
                // is 2400 ms before the last, which is within 3000, so dev mode turns on. The
                // starting zeros pass only within three seconds of boot. Each further tap inside
                // the window repeats the toast and the writes.
                System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                if (clickTimes[0] >= (SystemClock.uptimeMillis() - 3000)) {
                    ToastUtils.showToast(getActivity(), ResourceUtils.getResources().getString(R.string.dev_open_developer_mode));
                    mDevMode.setVisibility(View.VISIBLE);
                    SettingsPreferences.peekInstance().setDevMode(true);
                }
            }
        });
        // The row's click handler is attached only here or on event EVT_FUNCTION_DEVMODE_CHANGE. Unlocking through icon
        // taps only makes the row visible.
        if (SettingsPreferences.peekInstance().isDevMode()) {
            mDevMode.setVisibility(View.VISIBLE);
            mDevMode.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
                @Override
                public void click(boolean b) {
                    EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_SHOW_DEBUG_MENU, null, null, null);
                }
            });
        } else {
            mDevMode.setVisibility(View.GONE);
        }
    }

    public void onEvent(EventInfo event) {
        // Event EVT_FUNCTION_DEVMODE_CHANGE re-reads the stored dev-mode flag. When the flag is off, the row is hidden
        // and event EVT_FUNCTION_HIDE_DEBUG_MENU is posted.
        if (event.getId() == EventConstants.EVT_FUNCTION_DEVMODE_CHANGE) {
            if (SettingsPreferences.peekInstance().isDevMode()) {
                mDevMode.setVisibility(View.VISIBLE);
                mDevMode.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
                    @Override
                    public void click(boolean b) {
                        EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_SHOW_DEBUG_MENU, null, null, null);
                    }
                });
            } else {
                mDevMode.setVisibility(View.GONE);
                EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_HIDE_DEBUG_MENU, null, null, null);
            }
        }
        // The base handler runs for every event, after the dev-mode handling.
        super.onEvent(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateChecker != null) {
            updateChecker.cancel();
        }
    }

    public final void updateLayoutHeight() {
        // Skipped before initView stores the view, or while no positive height has been given.
        if (rootView == null || availableHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        // hasNotch really records whether the runtime has the cutout-mode field of
        // WindowManager.LayoutParams, since on platforms without it the assignment throws
        // NoSuchFieldError. Where the field exists, the window attributes are also set to the
        // short-edges cutout mode.
        boolean hasNotch = true;
        try {
            getActivity().getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        } catch (NoSuchFieldError e) {
            hasNotch = false;
        }

        // The height is what remains after subtracting the status bar (only when hasNotch), an 8dp
        // dimension and the title bar. For example, 2000 - 60 - 24 - 144 gives 1772 px, and any
        // float fraction is truncated.
        layoutParams.height = (int) (availableHeight - (hasNotch ? ScreenUtils.getStatusBarHeight() : 0)
                - ResourceUtils.getResources().getDimension(R.dimen.dp_8) - ResourceUtils.getResources().getDimension(R.dimen.base_title_bar_height));
    }

    @Override
    public void onNightMode() {

    }

    /**
     * 升级检查任务
     */
    UpgradeManager updateChecker;

    LoadingDialog loadingDialog;

    /**
     * Called with the check's result code; it first closes any loading dialog, then maps the code
     * to a message.
     */
    TaskCallback updateCallback = new TaskCallback() {
        @Override
        public void run(int retCode, String retMsg, Object data) {
            if (loadingDialog != null) {
                loadingDialog.hide();
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            UpdateInfo ui = null;
            switch (retCode) {
                // Code 1 carries an UpdateInfo or null. An info naming another installed package
                // is dropped and treated as no update. Only a null info shows the already-latest
                // toast; an info that remains gets no toast here.
                case 1:
                    ui = (UpdateInfo) data;
                    if (ui != null && AppUtil.isAppInstalled(getContext(), ui.packageName)) {
                        if (!ui.packageName.equals(getContext().getPackageName())) {
                            ui = null;
                        }
                    }
                    if (ui == null) {
                        DebugLog.log("has no update");
                        ToastHelper.show(R.string.settings_version_is_latest);
                        Analytics.onEvent("update_toast");
                    }
                    break;
                // A timeout logs its own line but shows the same network-error toast as other
                // failing codes.
                case 13:
                    DebugLog.log("time out");
                    ToastHelper.show(R.string.settings_version_network_error);
                    break;
                case 11:
                    DebugLog.log("none wifi");
                    // falls through to the error toast
                default:
                    ToastHelper.show(R.string.settings_version_network_error);
                    break;

            }
        }
    };

}
