/*
 * Shows a text popup under an anchor view, with the text passed to the constructor.
 */
package com.melrara.browser.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.R;

public class SettingItemDetailDialog extends BasePopupWindow {

    @Bind(R.id.tv_setting_item_more_detail)
    TextView tv_setting_item_detail;

    public SettingItemDetailDialog(Context context, String text) {
        super(context);
        // The field is used right after super returns, so it must already be bound by then; null
        // or empty text keeps the layout's own text.
        if (!TextUtils.isEmpty(text)) {
            tv_setting_item_detail.setText(text);
        }
    }

    @Override
    public View getContentView(Context context) {
        return ResourceUtils.inflateView(R.layout.dialog_setting_item_detail);
    }

    @Override
    public void initView(View rootView) {
    }

    public void show(View anchor) {
        // Default placement is 10 px below the anchor, aligned to its end; the second overload
        // takes offsets and centres horizontally.
        showAsDropDown(anchor, 0, 10, Gravity.END);
    }

    public void show(View anchor, int xoff, int yoff) {
        showAsDropDown(anchor, xoff, yoff, Gravity.CENTER_HORIZONTAL);
    }
}
