package com.raltarel.feed.comment.ui.cells;

import android.content.Context;
import android.widget.RelativeLayout;

import com.raltarel.feed.comment.model.CommentItem;

/** Base of the comment cells; subclasses build their views in initView. */
public class CommentBaseCell extends RelativeLayout implements ICommentCell {
    protected Context mContext;
    protected CommentItem mItem;
    protected ICommentCellChild mChildListener;

    public CommentBaseCell(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public void initView(Context context) {
    }

    public CommentItem getItem() {
        return mItem;
    }

    public void updateItem(CommentItem item) {
        mItem = item;
    }

    public void setChildListener(ICommentCellChild listener) {
        mChildListener = listener;
    }
}
