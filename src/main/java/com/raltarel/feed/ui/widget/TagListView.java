package com.raltarel.feed.ui.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.raltarel.feed.R;
import com.raltarel.feed.model.TagItem;

import java.util.List;

/** The row of tags under a title (the tags at position 0). */
public class TagListView extends LinearLayout {

    public TagListView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setDataToView(SparseArray<List<TagItem>> datas) {
        removeAllViews();
        List<TagItem> tags = datas == null ? null : datas.get(0);
        if (tags == null) {
            return;
        }
        for (TagItem t : tags) {
            TagTextView tv = new TagTextView(getContext());
            tv.setModel(t);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_padding_info_tag_left_right);
            addView(tv, lp);
        }
    }
}
