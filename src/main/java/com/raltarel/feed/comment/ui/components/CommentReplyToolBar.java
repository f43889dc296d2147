/*
 * A reduced CommentToolBar for reply screens. It hides the inherited comment, share and favourite
 * areas and appends a like button whose selected state drives a selector drawable. Tapping the
 * button flips that state locally first and then notifies the listener.
 */
package com.raltarel.feed.comment.ui.components;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltarel.core.android.BLDensity;
import com.raltarel.feed.FeedConfig;
import com.raltarel.feed.R;
import com.raltarel.feed.Utils;

public class CommentReplyToolBar extends CommentToolBar {

    public ImageView mLikeView;

    public CommentReplyToolBar(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        Utils.setViewVisibale(mCmtLayout, View.GONE);
        Utils.setViewVisibale(mShareLayout, View.GONE);
        Utils.setViewVisibale(mFavLayout, View.GONE);

        FrameLayout likeLayout = new FrameLayout(context);
        likeLayout.setId(R.id.feed_cmt_toolbar_like);
        likeLayout.setPadding(BLDensity.dp2px(9), 0, BLDensity.dp2px(9), 0);
        likeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle happens before the listener call, so the listener reads the new state
                // from mLikeView; mLikeView is assigned later in initView but is read only once a
                // click arrives.
                updateLike(!mLikeView.isSelected());
                if (mListener != null) {
                    mListener.onChildClickListener(v);
                }
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.leftMargin = BLDensity.dp2px(22);
        addView(likeLayout, lp);
        // The like area is shown only while FeedConfig reports sharing as enabled.
        if (!FeedConfig.isShareEnable()) {
            likeLayout.setVisibility(View.GONE);
        }

        mLikeView = new ImageView(context);
        mLikeView.setScaleType(ImageView.ScaleType.FIT_XY);
        mLikeView.setImageResource(R.drawable.araapp_feed_comment_like_selector);
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(BLDensity.dp2px(23), BLDensity.dp2px(23));
        llp.gravity = Gravity.CENTER;
        likeLayout.addView(mLikeView, llp);
    }

    /**
     * Sets the state without calling the listener; the selector drawable picks the liked or
     * unliked image from it.
     */
    public void updateLike(boolean sel) {
        mLikeView.setSelected(sel);
    }
}
