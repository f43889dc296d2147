/*
 * A title bar with a thin divider along its bottom edge and a close button at its start, which
 * forwards taps to an ICommentTitleBarListener. Each constructor builds the children through
 * initView. The listener can be set at any time, since it is read only when a click arrives.
 */
package com.raltarel.feed.comment.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltarel.core.android.BLDensity;
import com.raltarel.feed.R;
import com.raltarel.feed.comment.ICommentTitleBarListener;

public class CommentTitleBar extends RelativeLayout {

    public CommentTitleBar(Context context) {
        super(context);
        initView(context);
    }

    public CommentTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * May be null, in which case a tap is ignored.
     */
    public ICommentTitleBarListener mListener;

    public void initView(Context context) {
        View divider = new View(context);
        divider.setBackgroundResource(R.drawable.araapp_feed_comment_title_divider);
        // Half a density-independent pixel, pinned to the bottom so it stays there whatever height
        // the bar gets.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, BLDensity.dp2px(0.5f));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        addView(divider, lp);

        FrameLayout closeLayout = new FrameLayout(context);
        // The listener receives this view, so the id is how it recognises a close tap.
        closeLayout.setId(R.id.feed_cmt_titlebar_close);
        closeLayout.setPadding(BLDensity.dp2px(20), 0, BLDensity.dp2px(17), 0);
        closeLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onChildClickListener(v);
                }
            }
        });
        // No position rule is added, so the close area sits at the top-left and spans the full
        // height; its padding widens the touch target beyond the icon.
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        addView(closeLayout, lp);
        ImageView closeView = new ImageView(context);
        closeView.setImageResource(R.drawable.araapp_feed_comment_title_close);
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER_VERTICAL;
        closeLayout.addView(closeView, llp);
    }

    public void setListener(ICommentTitleBarListener l) {
        mListener = l;
    }
}
