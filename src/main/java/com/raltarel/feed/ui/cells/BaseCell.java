package com.raltarel.feed.ui.cells;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarel.feed.R;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.ui.widget.TagListView;

/**
 * Base of the list cells: a vertical layout whose subclasses arrange the title, the tags row, the
 * dislike button (reported to the child listener) and the divider made here.
 */
public class BaseCell extends LinearLayout implements ICell {

    protected Context mContext;
    protected FeedItem mItem;
    protected TextView mTitle;
    protected ImageView mDislike;
    protected View mDivider;
    protected TagListView mTags;
    protected ICellChild mChildListener;

    public BaseCell(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public void initView(Context context) {
        setOrientation(VERTICAL);
        int lr = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_left_right);
        setPadding(lr, 0, lr, 0);

        mTitle = new TextView(context);
        mTitle.setId(R.id.feed_item_title);
        mTitle.setMaxLines(2);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setTextColor(getResources().getColor(R.color.araapp_feed_title_text));
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.araapp_feed_text_size_title));

        mDislike = new ImageView(context);
        mDislike.setId(R.id.feed_item_dislike);
        mDislike.setImageResource(R.drawable.araapp_feed_dislike);
        mDislike.setPadding(getResources().getDimensionPixelSize(R.dimen.araapp_feed_padding_dislike_left), 0, 0, 0);
        mDislike.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (mChildListener != null) {
                    mChildListener.onClick(v, BaseCell.this);
                }
            }
        });

        mDivider = new View(context);
        mDivider.setId(R.id.feed_item_divider);
        mDivider.setBackgroundColor(getResources().getColor(R.color.araapp_feed_list_divider));

        mTags = new TagListView(context);
        mTags.setId(R.id.feed_item_tags);
    }

    public FeedItem getItem() {
        return mItem;
    }

    public void updateItem(FeedItem item) {
        mItem = item;
        setDislikeVisibility(item.getDislike() != null && item.getDislike().size() > 0 ? VISIBLE : GONE);
    }

    /** A read item's title turns grey. */
    public void onClicked() {
        mTitle.setTextColor(getResources().getColor(R.color.araapp_feed_title_text_read));
    }

    public void setChildListener(ICellChild listener) {
        mChildListener = listener;
    }

    public void setDividerVisibility(int visibility) {
        mDivider.setVisibility(visibility);
    }

    public void setDislikeVisibility(int visibility) {
        mDislike.setVisibility(visibility);
    }
}
