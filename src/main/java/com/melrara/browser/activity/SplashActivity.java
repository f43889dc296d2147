/*
 * Splash activity that uses the full device size. When opened with FLAG_ACTIVITY_BROUGHT_TO_FRONT
 * it finishes at once. Otherwise it applies status-bar styling and places a SplashFragment in its
 * container.
 */
package com.melrara.browser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melrara.browser.R;
import com.melrara.browser.activity.fragment.SplashFragment;
import com.melrara.browser.base.BaseActivity;
import com.melrara.framework.util.StatusBarHelper;

public class SplashActivity extends BaseActivity {
    @Override
    public boolean isUseDeviceSize() {
        return true;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_splash;
    }

    @Override
    public void onNightMode() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android sets this flag when a launch brings an existing task to the front, so the splash
        // closes instead of appearing again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) > 0) {
            finish();
            return;
        }

        StatusBarHelper.applyStatusBar(this);
        // commitAllowingStateLoss lets the transaction commit even after the state has been saved,
        // at the cost of the change being lost if the state is later restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.splash_container, new SplashFragment()).commitAllowingStateLoss();
    }
}
