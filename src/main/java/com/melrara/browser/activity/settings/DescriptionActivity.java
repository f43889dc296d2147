/*
 * Shows the about screen: a title bar whose back button finishes the activity, a contact line that
 * opens a mail composer when tapped, and the app version. onCreate also sets up the status bar.
 */
package com.melrara.browser.activity.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.melrara.browser.R;
import com.melrara.browser.base.BaseActivity;
import com.melrara.browser.utils.AppInfoUtil;
import com.melrara.browser.view.TitleBarView;
import com.melrara.framework.util.StatusBarHelper;
import com.melrara.framework.util.ToastUtils;

public class DescriptionActivity extends BaseActivity {

    @Bind(R.id.tbv_description)
    TitleBarView titleBarView;
    @Bind(R.id.description_mail)
    TextView mMail;
    @Bind(R.id.app_version)
    TextView mAppVersion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setupStatusBar(this);
    }

    @Override
    public void initView(View view) {

        titleBarView.setDriverVisibility(false);
        titleBarView.setTitleBarBackListener(new TitleBarView.OnTitleBarBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        mMail.setText(getString(R.string.description_mail, "feedback@mail.example"));
        // ACTION_SENDTO with a mailto URI sends the intent to apps that handle mail, and NEW_TASK
        // is added. Any exception from startActivity, such as no app to take the intent, shows a
        // failure toast instead of crashing.
        mMail.setOnClickListener(v -> {
            String mailNumber = "feedback@mail.example";
            try {
                Uri uri = Uri.parse("mailto:" + mailNumber);
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
            } catch (Exception e) {
                ToastUtils.showToast(getApplicationContext(), R.string.description_mail_open_fail);
            }
        });
        String appVersion = AppInfoUtil.getVersionName(this);
        // TextUtils.isEmpty also covers null. A version name of "2.3.1" gives the label "V2.3.1";
        // an empty result leaves the text the layout set.
        if (!TextUtils.isEmpty(appVersion)) {
            mAppVersion.setText("V" + appVersion);
        }
    }

    @Override
    public void onNightMode() {

    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_description;
    }

}
