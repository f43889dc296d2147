package com.melrara.browser.activity.user;

import android.view.View;
import android.widget.TextView;

import com.melrara.browser.R;
import com.melrara.browser.base.BaseActivity;
import com.melrara.browser.view.TitleBarView;

/**
 * Account settings, opened from the account page's title bar: shows the signed-in account's id.
 * A result code of 100 would close the account page behind it.
 */
public class UserAcountSetting extends BaseActivity {

    @Override
    public int getLayoutID() {
        return R.layout.activity_user_account_setting;
    }

    @Override
    protected void initView(View view) {
        ((TextView) findViewById(R.id.user_account_id_value)).setText(UserAccount.getUserId(this));
        ((TitleBarView) findViewById(R.id.tbv_user_account_setting)).setTitleBarBackListener(new TitleBarView.OnTitleBarBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
    }

    @Override
    public void onNightMode() {
    }
}
