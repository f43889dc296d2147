/*
 * Rename screen for a download, built on ModifyFileNameBaseActivity, which supplies tbv_setting,
 * mEtName, fileType and isValidName. initView reads TYPE_NAME and DB_ID from the intent, makes the
 * back arrow close the screen, and makes confirm check the name before saving or posting it.
 */
package com.melrara.browser.activity.download;

import android.view.View;

import com.melrara.browser.R;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.view.TitleBarView;
import com.melrara.framework.download.DownloadManager2;
import com.melrara.framework.util.ToastUtils;
import com.melrara.browser.constant.EventConstants;

public class DownloadModifyNameActivity extends ModifyFileNameBaseActivity {

    @Override
    public void initView(View view) {
        super.initView(view);
        // Read once here and captured by the confirm listener.
        String type = getIntent().getStringExtra("TYPE_NAME");
        // 0 is the default when "DB_ID" is absent, and 0 sends the result through event EVT_FUNCTION_DOWNLOAD_MODIFY_NAME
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
                // The checks run in order: an invalid name shows a toast first, then an "apk"
                // fileType whose name lacks ".apk" (so "game" is refused and "game.apk" accepted);
                // in both cases the screen stays open.
                if (!isValidName()) {
                    ToastUtils.showToast(DownloadModifyNameActivity.this, R.string.tips_empty_filename);
                } else if (fileType != null && fileType.equals("apk") && !mEtName.getText().toString().endsWith(".apk")) {
                    ToastUtils.showToast(DownloadModifyNameActivity.this, R.string.tips_apk_extension_filename);
                } else {
                    // Only a non-zero DB_ID together with TYPE_NAME "modify_db_name" renames the
                    // stored task and posts EVT_FUNCTION_MODIFY_DOWNLOADED_NAME. Every other case posts EVT_FUNCTION_DOWNLOAD_MODIFY_NAME with the trimmed
                    // name.
                    if (dbId != 0 && type.equals("modify_db_name")) {
                        DownloadManager2.getInstance().setTaskName(dbId, mEtName.getText().toString().trim());
                        EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_MODIFY_DOWNLOADED_NAME, mEtName.getText().toString().trim(), null, null);
                    } else {
                        EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_DOWNLOAD_MODIFY_NAME, mEtName.getText().toString().trim(), null, null);
                    }
                    // Reached only after a save or post, so a refused name never closes the
                    // screen.
                    finish();
                }
            }
        });
    }
}
