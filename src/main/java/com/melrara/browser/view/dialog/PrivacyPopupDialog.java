/*
 * Shows a small popup under an anchor view with three items; a tap on item one, two or three
 * reports position 0, 1 or 2 to the optional listener. The third item is hidden whenever a privacy
 * question is already saved in the settings.
 */
package com.melrara.browser.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.R;
import com.melrara.browser.preference.SettingsPreferences;

public class PrivacyPopupDialog extends BasePopupWindow {
    @Bind(R.id.tv_privacy_v2_pop_3)
    TextView tv_privacy_v2_pop_3;

    public OnPrivacyPopupItemListener onPrivacyPopupItemListener;

    public void setOnPrivacyPopupItemListener(OnPrivacyPopupItemListener onPrivacyPopupItemListener) {
        this.onPrivacyPopupItemListener = onPrivacyPopupItemListener;
    }

    public interface OnPrivacyPopupItemListener {
        void onPrivacyPopupItem(int position);
    }

    public PrivacyPopupDialog(Context context) {
        super(context);
    }

    @Override
    public View getContentView(Context context) {
        return ResourceUtils.inflateView(R.layout.dialog_privacy_popup);
    }

    @Override
    public void initView(View rootView) {
        // Looked up directly from the root view, independently of the binder, so the visibility
        // check below has the view.
        tv_privacy_v2_pop_3 = (TextView) rootView.findViewById(R.id.tv_privacy_v2_pop_3);

        // A non-empty stored privacy question hides the third item; null or empty keeps it
        // visible.
        if (!TextUtils.isEmpty(SettingsPreferences.peekInstance().getPrivacyQuestion())) {
            tv_privacy_v2_pop_3.setVisibility(View.GONE);
        }
    }

    /**
     * Without a listener a tap does nothing.
     */
    @OnClick({R.id.tv_privacy_v2_pop_1, R.id.tv_privacy_v2_pop_2, R.id.tv_privacy_v2_pop_3})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_privacy_v2_pop_1:
                if (onPrivacyPopupItemListener != null) {
                    onPrivacyPopupItemListener.onPrivacyPopupItem(0);
                }
                break;
            case R.id.tv_privacy_v2_pop_2:
                if (onPrivacyPopupItemListener != null) {
                    onPrivacyPopupItemListener.onPrivacyPopupItem(1);
                }
                break;
            case R.id.tv_privacy_v2_pop_3:
                if (onPrivacyPopupItemListener != null) {
                    onPrivacyPopupItemListener.onPrivacyPopupItem(2);
                }
                break;
        }
    }

    public void show(View anchor) {
        // Drops the popup below the anchor with no offset, aligned to its end edge.
        showAsDropDown(anchor, 0, 0, Gravity.TOP | Gravity.END);
    }
}
