/*
 * Fills a TagListView with one TextView per tag from the data under key 0, each styled with an
 * 11dp text size, the feed tag colour and fixed-height layout params. Views are built only once:
 * if any child already exists, the call returns at once, so later data is ignored.
 */
package com.melrara.browser.feedsdk.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarel.feed.model.TagItem;
import com.raltarel.feed.ui.widget.TagListView;
import com.melrara.api.AppContext;
import com.melrara.api.utils.ScreenUtils;
import com.melrara.browser.R;

import java.util.List;

/**
 * 自定义新闻标签
 */
public class CustomTagListView extends TagListView {

    public CustomTagListView(Context context) {
        super(context);
    }

    @Override
    public void setDataToView(SparseArray<List<TagItem>> datas) {
        if (getChildCount() > 0) {
            return;
        }
        if (datas != null && datas.size() > 0) {
            // SparseArray.get looks up key 0, not the first index, and returns null when that key
            // is absent.
            List<TagItem> tags = datas.get(0);
            for (int i = 0; i < tags.size(); i++) {
                TextView tv = new TextView(getContext());
                // dp2px already gives pixels, so the size is set in COMPLEX_UNIT_PX to avoid
                // scaling it twice.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ScreenUtils.dp2px(11.0F));
                tv.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.feeds_cell_tag_color));
                tv.setText(tags.get(i).getText());

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        getResources().getDimensionPixelSize(R.dimen.araapp_feed_size_tag_icon));
                params.rightMargin = getResources().getDimensionPixelSize(
                        R.dimen.araapp_feed_padding_info_tag_left_right);
                params.gravity = Gravity.CENTER_VERTICAL;

                // The last tag drops its right margin so the row has no trailing gap; with three
                // tags, only the first two keep the margin.
                if (i == tags.size() - 1)
                    params.rightMargin = 0;
                addView(tv, params);
            }
        }
    }
}
