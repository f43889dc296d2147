package com.melrara.browser.webcore;

import android.content.Intent;
import android.view.Gravity;

import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.R;
import com.melrara.browser.activity.privacy.PrivacyActivity;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.view.dialog.CustomDialog;

public final class HomeController$4 implements Runnable {
    final HomeController controller;

    public HomeController$4(HomeController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (controller.activity != null && !controller.activity.isFinishing()) {
            Analytics.trackEvent("lsbr_privatesafecd_pop");
            CustomDialog dialog = new CustomDialog.Builder(controller.activity)
                    .setView(ResourceUtils.inflateView(R.layout.dialog_privacy_set_secret))
                    .setConfirmButton(R.string.base_ok,
                            new CustomDialog.OnDialogConfirmClickListener() {
                        @Override
                        public void confirm(CustomDialog dialog) {
                            dialog.dismiss();
                            Intent intent = new Intent(controller.activity, PrivacyActivity.class);
                            intent.putExtra("status", PrivacyActivity.Status.SET);
                            controller.activity.startActivity(intent);
                            Analytics.trackEvent("lsbr_newprivate_safecd", "from", "1");
                        }
                    }).setCancleButton(R.string.base_skip,
                            new CustomDialog.OnDialogCancelClickListener() {
                        @Override
                        public void cancle(CustomDialog dialog) {
                            dialog.dismiss();
                            Analytics.trackEvent("lsbr_passsafecd_prompt");
                        }
                    }).setGravity(Gravity.CENTER)
                    .setCanceledOnTouchOutside(false)
                    .create();
            dialog.show();
        }
    }
}
