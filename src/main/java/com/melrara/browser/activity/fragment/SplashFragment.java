/*
 * Splash screen that shows a privacy dialog on first open; on later opens it hides its root view
 * and opens the browser after a short delay. Accepting the dialog records an analytics event,
 * clears the first-open flag, calls initProcess and opens the browser. Declining shows a second
 * dialog whose cancel button finishes the activity, and when that dialog is dismissed the privacy
 * dialog is shown again. onDestroy dismisses and nulls the dialog, so later callbacks skip
 * reshowing it.
 */
package com.melrara.browser.activity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import butterknife.Bind;

import com.melrara.api.utils.SpUtils2;
import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.view.dialog.CustomDialog;
import com.melrara.browser.view.dialog.PrivacyPolicyDialog;

public class SplashFragment extends BaseSplashFragment {

    @Bind(R.id.rl_root_view)
    View rl_root_view;

    PrivacyPolicyDialog privacyDialog = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (SettingsPreferences.peekInstance().isFirstOpen()) {
            privacyDialog = new PrivacyPolicyDialog().setOnDialogCancelClickListener(new PrivacyPolicyDialog.OnDialogClickListener() {
                @Override
                public void onConfirm() {
                    Analytics.onEvent("lsbr_homepage_agreement");
                    // Checked again, so initProcess runs and the flag is written only while first
                    // open is still reported.
                    if(SettingsPreferences.peekInstance().isFirstOpen()) {
                        // 第一次启动
                        SpUtils2.putValue("key_first_open", false);
                        BrowserApp.getInstance().initProcess();
                    }

                    openBrowser();
                }

                @Override
                public void onCancel() {

                    if (privacyDialog != null) {
                        privacyDialog.dismiss();
                    }

                    new CustomDialog.Builder(getActivity())
                            .setTitle(R.string.first_open_first_content_tile)
                            .setMessage(R.string.first_open_not_allow_message)
                            .setCancleButtonColor(Color.parseColor("#999999"))
                            .setCancleButton(R.string.btn_user_guid_twice_cancel, this::exitApp)
                            .setConfirmButton(R.string.btn_user_guid_twice_confirm, CustomDialog::dismiss)
                            .setOnDialogDismissListener(this::reshowPrivacyDialog)
                            .setGravity(Gravity.CENTER)
                            .create()
                            .show();
                }

                private void exitApp(CustomDialog dialog) {
                    dialog.dismiss();
                    getActivity().finish();
                }

                private void reshowPrivacyDialog(CustomDialog dialog) {
                    if (privacyDialog != null) {
                        privacyDialog.show(getActivity(), "PrivacyPolicyDialog");
                    }
                }

            });
            privacyDialog.show(getActivity(), "PrivacyPolicyDialog");
        } else {
            rl_root_view.setVisibility(View.GONE);
            // Waits a fixed 500 ms on the app's main handler before calling openBrowser. The root
            // view is hidden first, so the splash layout is not shown.
            BrowserApp.getMainHandler().postDelayed(this::openBrowser, 500);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (privacyDialog != null) {
            // Dismiss failures are ignored, so teardown always reaches the null assignment.
            try {
                privacyDialog.dismiss();
            } catch (Exception e) {
            }
            privacyDialog = null;
        }
    }

    @Override
    public void onNightMode() {

    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_splash;
    }

    @Override
    public void initView(View view) {
    }
}
