/*
 * Builds a horizontal comment bar from code: a stretching "write comment" text button, then a
 * comment-bubble slot with an icon and a count badge, a favorite slot and a share slot, added in
 * that order. Each of the four clickable children forwards its click to the one
 * ICommentToolBarListener, which tells them apart by the view ids set here; while no listener is
 * set, clicks do nothing. The favorite and share slots are hidden at build time when FeedConfig
 * disables them. After that, callers drive the bar's state through updateCommentCount, which shows
 * or hides the badge and switches the input's prompt, and through setFavIcon.
 */
package com.raltarel.feed.comment.ui.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.core.android.BLLayout;
import com.raltarel.feed.FeedConfig;
import com.raltarel.feed.R;
import com.raltarel.feed.Utils;
import com.raltarel.feed.comment.ICommentToolBarListener;

public class CommentToolBar extends LinearLayout {

    public TextView mInput;
    public FrameLayout mCmtLayout;
    public TextView mCmtCount;
    public FrameLayout mShareLayout;
    public FrameLayout mFavLayout;
    public ImageView mFavView;
    /**
     * Holds the last value given to setFavIcon; it starts false and is never read back from the
     * icon.
     */
    public boolean mFav;

    public ICommentToolBarListener mListener;
    /**
     * Holds the last count passed to updateCommentCount after clamping, so it is never negative;
     * it stays 0 until the first call.
     */
    public int mCommentCount;

    public CommentToolBar(Context context) {
        super(context);
        initView(context);
    }

    public CommentToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public int getCommentCount() {
        return mCommentCount;
    }

    /**
     * Each constructor calls this once. It adds every child, so the order of the addView calls
     * here sets their left-to-right order: input, bubble, favorite, share.
     */
    public void initView(Context context) {
        this.setBackgroundResource(R.drawable.araapp_feed_comment_toolbar_bg);
        this.setPadding(BLDensity.dp2px(15), 0, BLDensity.dp2px(15), 0);

        mInput = new TextView(context);
        mInput.setId(R.id.feed_cmt_toolbar_input);
        // Each click handler reads mListener when the click happens, so a listener set after
        // construction still receives clicks.
        mInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onChildClickListener(v);
                }
            }
        });
        mInput.setPadding(BLDensity.dp2px(12), 0, 0, 0);
        mInput.setBackgroundResource(R.drawable.araapp_feed_comment_btn_bg);
        mInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mInput.setText(R.string.araapp_feed_news_comment);
        mInput.setTextColor(getResources().getColor(R.color.araapp_feed_write_comment_text));
        mInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        Drawable drawable = getResources().getDrawable(R.drawable.araapp_feed_comment_pen_write);
        mInput.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        mInput.setCompoundDrawablePadding(BLDensity.dp2px(6));
        // Zero width with weight 1 makes the input take whatever width is left after the
        // wrap-content slots and their margins. When favorite or share is GONE, the space it would
        // use goes to the input.
        LayoutParams params = new LayoutParams(0,
                BLDensity.dp2px(32));
        params.gravity = Gravity.CENTER_VERTICAL;
        params.weight = 1;
        addView(mInput, params);

        mCmtLayout = new FrameLayout(context);
        mCmtLayout.setId(R.id.feed_cmt_toolbar_bubble);
        mCmtLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onChildClickListener(v);
                }
            }
        });
        params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        params.leftMargin = BLDensity.dp2px(28);
        addView(mCmtLayout, params);

        mFavLayout = new FrameLayout(context);
        mFavLayout.setId(R.id.feed_cmt_toolbar_like);
        params = BLLayout.createLinearLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        params.leftMargin = BLDensity.dp2px(16);
        addView(mFavLayout, params);

        mFavView = new ImageView(context);
        mFavView.setImageResource(R.drawable.araapp_feed_comment_bar_fav);
        FrameLayout.LayoutParams ps = BLLayout.createFrameLayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ps.leftMargin = BLDensity.dp2px(3);
        ps.rightMargin = BLDensity.dp2px(3);
        ps.gravity = Gravity.CENTER;
        mFavLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onChildClickListener(v);
                }
            }
        });
        mFavLayout.addView(mFavView, ps);
        // The flag is checked only here, so a later config change does not show or hide the slot.
        if (!FeedConfig.isFavoriteEnable()) {
            mFavLayout.setVisibility(View.GONE);
        }

        mShareLayout = new FrameLayout(context);
        mShareLayout.setId(R.id.feed_cmt_toolbar_share);
        mShareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onChildClickListener(v);
                }
            }
        });
        mShareLayout.setPadding(BLDensity.dp2px(3), 0, BLDensity.dp2px(3), 0);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        params.leftMargin = BLDensity.dp2px(16);
        addView(mShareLayout, params);
        if (!FeedConfig.isShareEnable()) {
            mShareLayout.setVisibility(View.GONE);
        }

        ImageView icoView = new ImageView(context);
        icoView.setImageResource(R.drawable.araapp_feed_comment_icon_comment);
        icoView.setScaleType(ScaleType.CENTER);
        // The icon's width comes from the bar icon dimension and its height from the bubble
        // dimension, and it is centred. Its 3dp side margins widen the wrap-content bubble slot.
        FrameLayout.LayoutParams fps = new FrameLayout.LayoutParams(
                getResources().getDimensionPixelOffset(R.dimen.araapp_feed_comment_bar_icon),
                getResources().getDimensionPixelOffset(R.dimen.araapp_feed_comment_bar_bubble));
        fps.leftMargin = BLDensity.dp2px(3);
        fps.rightMargin = BLDensity.dp2px(3);
        fps.gravity = Gravity.CENTER;
        mCmtLayout.addView(icoView, fps);

        mCmtCount = new TextView(context);
        // The badge starts hidden and appears only after updateCommentCount receives a positive
        // count.
        mCmtCount.setVisibility(View.GONE);
        mCmtCount.setBackgroundResource(R.drawable.araapp_feed_comment_badge_bg);
        mCmtCount.setPadding(BLDensity.dp2px(3), 0, BLDensity.dp2px(3), 0);
        mCmtCount.setTextColor(getResources().getColor(R.color.araapp_feed_action_comment_text));
        mCmtCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);

        fps = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // No gravity is set, so the badge is placed from the slot's top-left corner, 15dp right
        // and 8.5dp down, over the centred icon.
        fps.leftMargin = BLDensity.dp2px(15);
        fps.topMargin = BLDensity.dp2px(8.5f);
        mCmtLayout.addView(mCmtCount, fps);

        icoView = new ImageView(context);
        icoView.setImageResource(R.drawable.araapp_feed_comment_icon_repost);
        icoView.setScaleType(ScaleType.CENTER);
        fps = new FrameLayout.LayoutParams(
                getResources().getDimensionPixelOffset(R.dimen.araapp_feed_comment_bar_icon),
                getResources().getDimensionPixelOffset(R.dimen.araapp_feed_comment_bar_icon));
        fps.gravity = Gravity.CENTER;
        mShareLayout.addView(icoView, fps);
    }

    public boolean isFavortie() {
        return mFav;
    }

    /**
     * Updates both the stored flag and the drawable; passing the same value again just reloads the
     * same image.
     */
    public void setFavIcon(boolean fav) {
        mFav = fav;
        mFavView.setImageResource(fav ? R.drawable.araapp_feed_comment_bar_fav_selected : R.drawable.araapp_feed_comment_bar_fav);
    }

    public void setListener(ICommentToolBarListener listener) {
        this.mListener = listener;
    }

    /**
     * update the comment count
     *
     * @param commentCount
     */
    public void updateCommentCount(int commentCount) {
        // A negative count is treated as zero: for example, -3 hides the badge, shows the
        // zero-count prompt, and makes getCommentCount return 0.
        if (commentCount < 0) {
            commentCount = 0;
        }

        mCommentCount = commentCount;
        // A positive count shows the badge with the text from Utils.convertCommentCount and
        // restores the default prompt. Zero hides the badge and switches the input to a different
        // prompt string.
        if (commentCount > 0) {
            Utils.setViewVisibale(mCmtCount, View.VISIBLE);
            mCmtCount.setText(Utils.convertCommentCount(commentCount));
            mInput.setText(R.string.araapp_feed_news_comment);
        } else {
            Utils.setViewVisibale(mCmtCount, View.GONE);
            mInput.setText(R.string.araapp_feed_news_comment_sofa);
        }
    }

}
