/*
 * Guides the user to make this app the default browser using a second layout. It shows the success
 * panel when DefaultBrowserTip says this app is already the default, and otherwise a go-set panel
 * of three step rows. The start button opens the system default-apps screen, on API 24 and later
 * through the standard settings action, and below that through a component picked by ROM. Only the
 * older path that reaches an explicit component sets mSettingStarted, and the next onResume
 * consumes it to show a success or failure toast and log the matching event.
 */
package com.melrara.browser.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.raltarel.core.android.BLPackageManager;
import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.update.utils.RomUtils;
import com.melrara.framework.util.ToastUtils;

public class SetDefaultBrowserStyleBFragment extends BaseFragment {
    @Bind(R.id.ll_set_success)
    View ll_set_success;
    @Bind(R.id.ll_go_set)
    View ll_go_set;
    @Bind(R.id.layout_1)
    View layout1;
    @Bind(R.id.layout_2)
    View layout2;
    @Bind(R.id.layout_3)
    View layout3;

    private Context mContext;
    /**
     * Raised only after the explicit settings component starts on devices below API 24. The next
     * onResume clears it in either branch.
     */
    private boolean mSettingStarted;


    /**
     * 描述：初始化布局
     */
    @Override
    public int getLayoutID() {
        return R.layout.fragment_set_default_browser_style_b;
    }

    /**
     * 描述：创建
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
    }

    /**
     * 描述：初始化组件
     */
    @Override
    public void initView(View rootView) {

    }

    @OnClick({R.id.tv_set, R.id.rl_clear_set})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_set:
                final Context context = view.getContext();
                // Build.VERSION_CODES.N is API 24. This path does not set mSettingStarted, so
                // onResume shows no result toast afterwards.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    startActivity(new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS));
                } else {
                    // Both pkg and cls start with values in com.android.settings. The EMUI, MIUI
                    // and OPPO checks below override the class, and OPPO also overrides the
                    // package.
                    String pkg = "com.android.settings";
                    String cls = "com.android.settings";
                    if (RomUtils.isRom("EMUI")) {
                        cls = "com.android.settings.Settings$PreferredListSettingsActivity";
                    } else if (RomUtils.isRom("MIUI")) {
                        cls = "com.android.settings.applications.PreferredListSettings";
                    } else if (RomUtils.isRom("OPPO")) {
                        pkg = "com.coloros.safecenter";
                        cls = "com.coloros.safecenter.defaultapp.activity.DefaultAppListActivity";
                    } else if (RomUtils.isRom("VIVO")) {
                        // VIVO devices are tried through the launch intent of this package. If one
                        // exists, break leaves the switch at once, so the start event below is not
                        // logged. If none exists, the code goes on to the try block with pkg
                        // changed and cls unchanged.
                        pkg = "com.iqoo.secure";
                        Intent intent = context.getPackageManager()
                                .getLaunchIntentForPackage(pkg);
                        if (intent != null) {
                            startActivity(intent);
                            break;
                        }
                    }

                    // startActivity throws when no activity matches the explicit component, for
                    // example on a ROM without that settings class. The catch then shows the
                    // unsuitable-models toast, and mSettingStarted stays false.
                    try {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClassName(pkg, cls);
                        startActivity(intent);
                        // Set only after startActivity has returned, so a failed launch never
                        // leads to a result toast.
                        mSettingStarted = true;

                        // Posted on layout1 so that FloatWindowActivity is started 500 ms after
                        // the settings screen is launched, using the click's context.
                        layout1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(context, FloatWindowActivity.class);
                                startActivity(intent);
                            }
                        }, 500);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(mContext, R.string.unsuitable_models);
                    }
                }
                // Logged on the API 24 path and on the explicit-component path, including when
                // that launch failed.
                Analytics.logEvent("lsbr_defaultbro_start");
                break;
            case R.id.rl_clear_set:
                DefaultBrowserTip.openAppSettings(mContext);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (DefaultBrowserTip.isDefaultBrowser(mContext)) {
            ll_go_set.setVisibility(View.GONE);
            ll_set_success.setVisibility(View.VISIBLE);

            // iv_icon and tv_success_tips are looked up inside the success panel.
            ImageView imageView = (ImageView) ll_set_success.findViewById(R.id.iv_icon);
            TextView txtTips = (TextView) ll_set_success.findViewById(R.id.tv_success_tips);
            imageView.setBackgroundResource(R.drawable.image_set_default_borwser_success);
            txtTips.setText(getString(R.string.current_browser_is)
                    + BLPackageManager.getAppName(mContext, mContext.getPackageName()));
            // A tap followed by a return with this app now the default counts as success. The flag
            // is cleared so the toast and success event happen only once, and
            // markDefaultBrowserSet is called on SettingsPreferences.
            if (mSettingStarted) {
                mSettingStarted = false;
                ToastUtils.showToast(mContext, R.string.set_default_browser_success);
                SettingsPreferences.peekInstance();
                SettingsPreferences.markDefaultBrowserSet();
                Analytics.logEvent("lsbr_defaultbro_success");
            }

        } else {
            ll_set_success.setVisibility(View.GONE);
            ll_go_set.setVisibility(View.VISIBLE);
            //设置初始文字
            TextView txt1 = (TextView) layout1.findViewById(R.id.tv_1);
            TextView txt2 = (TextView) layout1.findViewById(R.id.tv_2);
            TextView txt3 = (TextView) layout1.findViewById(R.id.tv_3);
            txt1.setText(R.string.fir_select_default_app_set);
            txt2.setText(R.string.application);
            txt3.setText(R.string.default_app_set);

            txt1 = (TextView) layout2.findViewById(R.id.tv_1);
            txt2 = (TextView) layout2.findViewById(R.id.tv_2);
            txt3 = (TextView) layout2.findViewById(R.id.tv_3);
            txt1.setText(R.string.sec_select_browser);
            txt2.setText(R.string.default_app_set);
            txt3.setText(R.string.browser);

            // Only this third row gets its iv_icon and iv_2 made visible, with the app icon set on
            // iv_icon.
            txt1 = (TextView) layout3.findViewById(R.id.tv_1);
            txt2 = (TextView) layout3.findViewById(R.id.tv_2);
            txt3 = (TextView) layout3.findViewById(R.id.tv_3);
            ImageView iv_icon = (ImageView) layout3.findViewById(R.id.iv_icon);
            ImageView iv_2 = (ImageView) layout3.findViewById(R.id.iv_2);
            // appName is appended after the thr_select text and also placed in tv_3.
            String appName = (String) BLPackageManager.getAppName(mContext, mContext.getPackageName());
            txt1.setText(getString(R.string.thr_select) + appName);
            txt2.setText(R.string.browser);
            txt3.setText(appName);
            iv_icon.setVisibility(View.VISIBLE);
            iv_icon.setImageResource(R.mipmap.app_icon);
            iv_2.setVisibility(View.VISIBLE);

            // Returning after a tap without becoming the default shows the failure toast and logs
            // the fail event once. Unlike style A, SettingsPreferences is not touched here.
            if (mSettingStarted) {
                mSettingStarted = false;
                ToastUtils.showToast(mContext, R.string.set_default_browser_failed);
                Analytics.logEvent("lsbr_defaultbro_fail");
            }
        }
    }

    @Override
    public void onNightMode() {
    }
}
