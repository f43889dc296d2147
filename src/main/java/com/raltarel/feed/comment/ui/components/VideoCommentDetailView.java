/*
 * Stacks a 44dp CommentTitleBar above a CommentDetailView that fills the remaining height. When
 * closed, the view hides itself rather than being removed. Loading is passed straight to the inner
 * detail view, and back presses go to that view first.
 */
package com.raltarel.feed.comment.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.raltarel.core.BLLog;
import com.raltarel.core.android.BLDensity;
import com.raltarel.feed.R;
import com.raltarel.feed.comment.ICommentTitleBarListener;
import com.raltarel.feed.comment.model.CommentItem;
import com.raltarel.feed.model.FeedItem;

public class VideoCommentDetailView extends LinearLayout {


    public CommentDetailView detailView;

    public VideoCommentDetailView(Context context) {
        super(context);
        initView(context);
    }

    public VideoCommentDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoCommentDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public final void initView(Context context) {
        setBackgroundResource(R.color.araapp_framework_white_color);
        setOrientation(LinearLayout.VERTICAL);

        CommentTitleBar titleBar = new CommentTitleBar(context);
        // Only the close id is handled here; any other title-bar click is ignored.
        titleBar.setListener(new ICommentTitleBarListener() {
            @Override
            public void onChildClickListener(View view) {
                int vid = view.getId();
                if (vid == R.id.feed_cmt_titlebar_close) {
                    VideoCommentDetailView.this.setVisibility(View.GONE);
                }
            }
        });
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                BLDensity.dp2px(44));
        addView(titleBar, layoutParams);

        detailView = new CommentDetailView(context);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(detailView, layoutParams);
    }

    /**
     * Logs both items, then passes them unchanged to CommentDetailView.load.
     */
    public void load(FeedItem news, CommentItem commentData) {
        BLLog.d("load feedItem:%s, commentItem:%s", news, commentData);
        detailView.load(news, commentData);
    }

    public boolean onBackPressed() {
        BLLog.d("onBackPressed");
        // The inner view gets the first chance to handle back, and this view is hidden only when
        // it returns false. Either way true is returned, so the caller always treats the press as
        // consumed, even when this view was already hidden.
        if (!detailView.onBackPressed()) {
            setVisibility(View.GONE);
        }
        return true;
    }
}
