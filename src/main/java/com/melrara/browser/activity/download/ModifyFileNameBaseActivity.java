/*
 * Screen for editing a file name. initView fills the field with the name passed in the intent and
 * preselects the part before the extension for editing. It also swaps the title bar's confirm icon
 * as the text becomes empty or non-empty. Subclasses can call isValidName before acting on the
 * entered name.
 */
package com.melrara.browser.activity.download;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.melrara.browser.R;
import com.melrara.browser.base.BaseActivity;
import com.melrara.browser.view.TitleBarView;

public class ModifyFileNameBaseActivity extends BaseActivity {
    @Bind(R.id.modify_name)
    public EditText mEtName;
    @Bind(R.id.tbv_setting)
    protected TitleBarView tbv_setting;

    public String originName;
    protected String fileType;

    @Override
    public int getLayoutID() {
        return R.layout.activity_modify_name;
    }

    @Override
    public void initView(View view) {
        Intent intent = getIntent();
        originName = intent.getStringExtra("ORIGIN_NAME_TAG");
        mEtName.setText(originName);
        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the confirm icon always reflects whether the field is
                // currently empty.
                if (TextUtils.isEmpty(mEtName.getText())) {
                    tbv_setting.setConfirmImageRes(R.drawable.favorite_edit_confirm);
                } else {
                    tbv_setting.setConfirmImageRes(R.drawable.iv_ok);
                }
            }
        });
        // Without an original name the listener stays attached, but no file type or selection is
        // set.
        if (originName == null) {
            return;
        }
        if (originName.endsWith(".apk")) {
            fileType = "apk";
        } else {
            fileType = "";
        }
        int i = originName.lastIndexOf(".");
        mEtName.setFocusable(true);
        mEtName.setFocusableInTouchMode(true);
        // Selects only the base name: for "movie.mp4", lastIndexOf returns 5, so characters 0 to 5
        // ("movie") are selected. With no dot, the whole name is selected.
        mEtName.setSelection(0, i == -1 ? originName.length() : i);
        mEtName.requestFocus();
    }

    /**
     * 输入框输入字符检查
     */
    public final boolean isValidName() {
        // Rejects blank input after trimming, and any text containing a "../" sequence; the second
        // check looks at the untrimmed text.
        String text = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        return !mEtName.getText().toString().contains("../");
    }

    @Override
    public void onNightMode() {

    }
}
