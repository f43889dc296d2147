/*
 * Shows a float-window screen whose text view carries the app's name, and closes without animation
 * when the cancel icon or the surrounding container is tapped. The layout comes from getLayoutID,
 * tv3 and the click handlers are bound to it, and initView fills in the name.
 */
package com.melrara.browser.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.raltarel.core.android.BLPackageManager;
import com.melrara.browser.R;
import com.melrara.browser.base.BaseActivity;
import com.melrara.browser.bean.EventInfo;

public class FloatWindowActivity extends BaseActivity {

    @Bind(R.id.tv_3)
    TextView tv3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_float_window;

    }
    
    @Override
    public void initView(View rootView) {
        // The name is looked up for this app's own package through the application context and
        // cast to String.
        String AppName = (String) BLPackageManager.getAppName(getApplicationContext(), getPackageName());
        tv3.setText(AppName);
    }

    @Override
    public void onEvent(EventInfo eventInfo) {
        super.onEvent(eventInfo);
    }

    @OnClick({R.id.iv_cancel, R.id.fl_container, R.id.fl_content})
    public void onClick(View view) {
        // iv_cancel falls through into the fl_container case. fl_content has no case, so taps
        // inside it reach this method but leave the window open rather than counting as taps on
        // the container.
        switch (view.getId()) {
            case R.id.iv_cancel:
            case R.id.fl_container:
                finish();
                // Passing 0 for both animations right after finish removes the exit transition.
                overridePendingTransition(0, 0);
                break;

        }
    }

    @Override
    public void onNightMode() {

    }
}
