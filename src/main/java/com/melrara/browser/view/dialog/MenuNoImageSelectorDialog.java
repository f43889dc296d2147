/*
 * A dialog offering two no-image modes; picking one stores a block-images level in the settings,
 * shows a toast and closes the dialog. A caller can register a listener that is told after the
 * dialog is dismissed.
 */
package com.melrara.browser.view.dialog;

import android.content.DialogInterface;
import android.view.View;

import butterknife.OnClick;

import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.base.BaseDialog;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.framework.util.ToastUtils;

public class MenuNoImageSelectorDialog extends BaseDialog {

    private OnDialogDismissListener onDialogDismissListener;

    @Override
    public int getLayoutID() {
        return R.layout.dialog_menu_no_image;
    }

    /**
     * Returns this so the call can be chained.
     */
    public MenuNoImageSelectorDialog setOnDialogDismissListener(OnDialogDismissListener onDialogDismissListener) {
        this.onDialogDismissListener = onDialogDismissListener;
        return this;
    }

    @Override
    public void switchChannelMode() {
        super.switchChannelMode();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onEvent(EventInfo eventInfo) {
        super.onEvent(eventInfo);
    }

    @Override
    public void initView(View view) {

    }

    @OnClick({R.id.tv_imagemode_disable, R.id.tv_imagemode_wifi})
    public void onClick(View view) {
        // The disable option stores level 2 and the wifi option level 1, and both show the same
        // message. Any other id skips the setting and only dismisses.
        switch (view.getId()) {
            case R.id.tv_imagemode_disable:
                SettingsPreferences.peekInstance().setBlockImages(2);
                ToastUtils.showToast(BrowserApp.getAppContext(), R.string.msg_nopic_open);
                break;
            case R.id.tv_imagemode_wifi:
                SettingsPreferences.peekInstance().setBlockImages(1);
                ToastUtils.showToast(BrowserApp.getAppContext(), R.string.msg_nopic_open);
                break;
        }
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is optional and runs after the base dismissal handling.
        if (null != onDialogDismissListener) {
            onDialogDismissListener.onDismiss(MenuNoImageSelectorDialog.this);
        }
    }

    public  interface OnDialogDismissListener {
        public void onDismiss(MenuNoImageSelectorDialog dialog);
    }
}
