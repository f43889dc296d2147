/*
 * Takes an external intent carrying a data URI and hands that URI, as a string, to
 * HwTxtPlayActivity, then finishes itself. If storage permissions are already held it forwards at
 * once. If not, a first app open goes to SplashActivity instead; any later open waits one second
 * and shows a permission rationale, where granting forwards the URI and denying closes the screen.
 * initView clears the window background and uses reflection to convert the activity to
 * translucent.
 */
package com.melrara.browser.thirdpartycall;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.bifan.txtreaderlib.ui.HwTxtPlayActivity;
import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.activity.SplashActivity;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseActivity;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.permission.PermissionManager;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.utils.PermissionUtils;

import java.lang.reflect.Method;

public class ThirdPartyFileReaderActivity extends BaseActivity {

    private Activity activity;
    /**
     * Kept in a field so the permission callback, which runs after onCreate returns, can still
     * read the data URI.
     */
    private Intent intent;

    @Override
    public int getLayoutID() {
        return R.layout.activity_thirdpartyreader_layout;
    }

    @Override
    public void initView(View view) {
        try {
            // Colour 0 is fully transparent ARGB, and with the decor background set to null
            // nothing opaque is drawn behind the layout.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().getDecorView().setBackground(null);
            // getActivityOptions is not public API, so it is reached through reflection; its
            // result is passed on to convertToTranslucent below.
            Method getActivityOptionsMethod = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptionsMethod.setAccessible(true);
            Object options = getActivityOptionsMethod.invoke(this);

            // Looks up the listener type by name among Activity's nested classes, since it is
            // needed for the method signature at the next lookup.
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class<?> clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method convertToTranslucentMethod = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz, ActivityOptions.class);
            convertToTranslucentMethod.setAccessible(true);
            convertToTranslucentMethod.invoke(this, null, options);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onEvent(EventInfo info) {
        super.onEvent(info);
    }

    @Override
    public void onNightMode() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        // There is nothing to open without an intent or its data URI.
        if (intent == null || intent.getData() == null) {
            finish();
            return;
        }
        activity = this;

        if (PermissionManager.getInstance().hasPermissions(this, PermissionUtils.storagePermissions)) {
            // The reader reports openstyle 3 and the video entry reports 4; here the event is
            // logged only when permission is already held.
            Analytics.trackEvent("lsbr_app_open", "openstyle", "3");  //统计：外部打开
            Intent readIntent = new Intent(ThirdPartyFileReaderActivity.this, HwTxtPlayActivity.class);
            readIntent.putExtra("from", "thirdparty");
            readIntent.putExtra("data", intent.getData().toString());
            startActivity(readIntent);
            // Finishing right after the hand-off keeps this pass-through screen out of the back
            // stack.
            finish();
        } else {
            if (SettingsPreferences.peekInstance().isFirstOpen()) {
                // This route does not pass the URI on, so the file is not opened on a first open.
                startActivity(new Intent(this, SplashActivity.class));
                finish();
            } else {
                // Posted with a 1000 ms delay on the main handler, so the rationale appears after
                // onCreate has returned.
                BrowserApp.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PermissionUtils.showPermissionRationale(activity, PermissionUtils.storagePermissions, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                Intent readIntent = new Intent(activity, HwTxtPlayActivity.class);
                                readIntent.putExtra("from", "thirdparty");
                                // Safe to dereference because onCreate finishes early when the
                                // data URI is null.
                                readIntent.putExtra("data", intent.getData().toString());
                                startActivity(readIntent);
                                finish();
                            }

                            @Override
                            public void onDenied() {
                                if (activity != null) {
                                    PermissionUtils.dismissPermissionDialog();
                                    finish();
                                }
                            }
                        });
                    }
                }, 1000);
            }
        }
    }
}
