package com.raltarel.feed.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.raltarel.feed.R;
import com.raltarel.feed.Utils;
import com.raltarel.feed.model.TagItem;
import com.raltarel.feed.model.TagTemplateItem;
import com.raltarel.feed.util.FeedTagTemplateHelper;

/** One tag; a tag template of its id gives its colours. */
public class TagTextView extends TextView {

    public TagTextView(Context context) {
        super(context);
        setSingleLine(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.araapp_feed_text_size_tag));
        setTextColor(getResources().getColor(R.color.araapp_feed_comment_gray));
    }

    public void setModel(TagItem item) {
        setText(item.getText());
        TagTemplateItem t = FeedTagTemplateHelper.getTagTemplate(item.getId());
        if (t != null) {
            setTextColor(Utils.parseColor(t.textColor, getResources().getColor(R.color.araapp_feed_comment_gray)));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Utils.parseColor(t.bgColor, 0));
            bg.setStroke(1, Utils.parseColor(t.borderColor, 0));
            setBackground(bg);
        } else {
            setTextColor(getResources().getColor(R.color.araapp_feed_comment_gray));
            setBackground(null);
        }
    }
}
