/*
 * Logs an exposure event for the default-browser screen. It then shows one of two set-up fragments
 * in fl_container, picked by whether the device is restricted.
 */
package com.melrara.browser.activity.settings;

import android.view.View;

import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseActivity;
import com.melrara.browser.base.BaseFragment;

import java.util.HashMap;

public class DefaultBrowserActivity extends BaseActivity {

    @Override
    public void initView(View view) {
        // The flag is inverted: status is "1" when this app is not the default browser and "0"
        // when it is.
        boolean isdefaultbro = !DefaultBrowserTip.isDefaultBrowser(this);
        HashMap<String, String> param = new HashMap<>();
        param.put("status", String.valueOf(isdefaultbro ? 1 : 0));
        Analytics.trackEventWithParams("lsbr_defaultbro_expo", param);
        BaseFragment fm;
        if (DefaultBrowserTip.isRestrictedDevice()) {
            fm = new SetDefaultBrowserStyleBFragment();
        } else {
            fm = new SetDefaultBrowserStyleAFragment();
        }
        // The fragment's simple class name serves as its tag.
        addFragment(R.id.fl_container, fm, fm.getClass().getSimpleName());
    }

    @Override
    public void onNightMode() {

    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_default_browser;
    }

}
