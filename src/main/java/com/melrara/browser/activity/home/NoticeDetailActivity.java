/*
 * Displays notice text passed in the launching intent's "notice" string extra, in a single text
 * view. When the extra is absent, getStringExtra returns null and the view shows no text.
 */
package com.melrara.browser.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.melrara.browser.R;
import com.melrara.browser.base.BaseActivity;

public class NoticeDetailActivity extends BaseActivity {
    @Bind(R.id.tv_notice)
    TextView tv_notice;
    @Override
    public int getLayoutID() {
        return R.layout.activity_notice_detail;
    }

    @Override
    public void onNightMode() {

    }

    @Override
    public void initView(View view) {
        Intent intent = getIntent();
        if (intent != null) {
            String notice = intent.getStringExtra("notice");
            tv_notice.setText(notice);
        }
    }
}
