package com.melrara.browser.activity.filemanager;

import android.text.TextUtils;
import android.view.View;

import com.melrara.browser.R;
import com.melrara.browser.activity.download.ModifyFileNameBaseActivity;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.view.TitleBarView;
import com.melrara.framework.util.ToastUtils;
import com.melrara.browser.constant.EventConstants;

/**
 * Rename screen opened from the more-operation dialog. It does not touch the file; it only reports
 * the new name.
 */
public class FileModifyNameActivity extends ModifyFileNameBaseActivity {

    @Override
    public void initView(View mView) {
        super.initView(mView);
        // 点击toolbar返回回调
        tbv_setting.setTitleBarBackListener(new TitleBarView.OnTitleBarBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        // 点击toolbar确认回调
        tbv_setting.setTitleBarConfirmListener(new TitleBarView.OnTitleBarConfirmListener() {
            @Override
            public void onConfirmClick() {
                // An invalid name keeps the screen open with a toast.
                if (!isValidName()) {
                    ToastUtils.showToast(FileModifyNameActivity.this, R.string.tips_empty_filename);
                    return;
                }
                String modifyName = mEtName.getText().toString().trim();
                // The name is compared after trim. An unchanged name closes the screen without an
                // event; otherwise event EVT_FUNCTION_FILE_MANAGER_MODIFY_FILE_NAME carries the new name, and the receiver must listen
                // for that code.
                if (!TextUtils.equals(originName, modifyName)) {
                    // 通知重命名
                    EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_FILE_MANAGER_MODIFY_FILE_NAME, modifyName, null, null);
                }
                finish();
            }
        });
    }
}
