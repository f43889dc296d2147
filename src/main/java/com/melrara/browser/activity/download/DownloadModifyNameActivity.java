package com.melrara.browser.activity.download;

import android.view.View;

import com.melrara.browser.R;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.view.TitleBarView;
import com.melrara.framework.download.DownloadManager2;
import com.melrara.framework.util.ToastUtils;

public class DownloadModifyNameActivity extends ModifyFileNameBaseActivity {

    @Override
    public void initView(View view) {
        super.initView(view);
        String type = getIntent().getStringExtra("TYPE_NAME");
        // 0 is the default when "DB_ID" is absent, and 0 sends the result through event 2021
        // instead of updating a stored task.
        final int dbId = getIntent().getIntExtra("DB_ID", 0);

        tbv_setting.setTitleBarBackListener(new TitleBarView.OnTitleBarBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        tbv_setting.setTitleBarConfirmListener(new TitleBarView.OnTitleBarConfirmListener() {
            @Override
            public void onConfirmClick() {
                if (!isValidName()) {
                    ToastUtils.showToast(DownloadModifyNameActivity.this, R.string.tips_empty_filename);
                } else if (fileType != null && fileType.equals("apk") && !mEtName.getText().toString().endsWith(".apk")) {
                    ToastUtils.showToast(DownloadModifyNameActivity.this, R.string.tips_apk_extension_filename);
                } else {
                    // Only a non-zero DB_ID together with TYPE_NAME "modify_db_name" renames the
                    // stored task and posts 2046. Every other case posts 2021 with the trimmed
                    // name.
                    if (dbId != 0 && type.equals("modify_db_name")) {
                        DownloadManager2.getInstance().setTaskName(dbId, mEtName.getText().toString().trim());
                        EventBusUtils.postEvent(2046, mEtName.getText().toString().trim(), null, null);
                    } else {
                        EventBusUtils.postEvent(2021, mEtName.getText().toString().trim(), null, null);
                    }
                    finish();
                }
            }
        });
    }
}
