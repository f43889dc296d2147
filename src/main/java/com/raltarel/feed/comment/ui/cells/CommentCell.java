package com.raltarel.feed.comment.ui.cells;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.core.image.BLImageLoader;
import com.raltarel.feed.R;
import com.raltarel.feed.Utils;
import com.raltarel.feed.comment.model.CommentItem;
import com.raltarel.feed.util.DateUtil;

/**
 * One comment: avatar, name, like button and count (feed_cmt_like), the text, then a row with the
 * time, a dot, the reply link and delete (feed_cmt_delete, own comments only).
 */
public class CommentCell extends CommentBaseCell {

    protected ImageView mAvatar;
    protected TextView mName;
    protected TextView mLikeView;
    protected TextView mComment;
    protected RelativeLayout mContent;
    protected RelativeLayout mTimeAndReply;
    protected TextView mTime;
    protected TextView mDot;
    protected TextView mReplyView;
    protected TextView mDeleteView;
    protected TextView mHotReply;

    public CommentCell(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        int pad = BLDensity.dp2px(15);
        setPadding(pad, pad, pad, 0);
        mAvatar = new ImageView(context);
        mAvatar.setId(View.generateViewId());
        addView(mAvatar, new LayoutParams(BLDensity.dp2px(34), BLDensity.dp2px(34)));

        mContent = new RelativeLayout(context);
        mContent.setId(View.generateViewId());
        LayoutParams clp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        clp.addRule(RIGHT_OF, mAvatar.getId());
        clp.leftMargin = BLDensity.dp2px(10);
        addView(mContent, clp);

        mName = new TextView(context);
        mName.setId(View.generateViewId());
        mName.setTextColor(getResources().getColor(R.color.araapp_feed_ssxinheihui3));
        mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mContent.addView(mName, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mLikeView = new TextView(context);
        mLikeView.setId(R.id.feed_cmt_like);
        mLikeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mLikeView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (mItem != null && !mItem.isLiked()) {
                    mItem.setLiked(true);
                    mItem.setLikeCount(mItem.getLikeCount() + 1);
                    updateLike();
                    if (mChildListener != null) {
                        mChildListener.onCellChildClickListener(v, CommentCell.this);
                    }
                }
            }
        });
        LayoutParams llp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llp.addRule(ALIGN_PARENT_RIGHT);
        mContent.addView(mLikeView, llp);

        mComment = new TextView(context);
        mComment.setId(View.generateViewId());
        mComment.setTextColor(getResources().getColor(R.color.araapp_feed_ssxinheihui1));
        mComment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mComment.setMaxLines(6);
        LayoutParams tlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tlp.addRule(BELOW, mName.getId());
        tlp.topMargin = BLDensity.dp2px(6);
        mContent.addView(mComment, tlp);

        mHotReply = new TextView(context);
        mHotReply.setId(View.generateViewId());
        mHotReply.setVisibility(GONE);
        LayoutParams hlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        hlp.addRule(BELOW, mComment.getId());
        mContent.addView(mHotReply, hlp);

        mTimeAndReply = new RelativeLayout(context);
        LayoutParams rlp = new LayoutParams(LayoutParams.MATCH_PARENT, BLDensity.dp2px(36));
        rlp.addRule(BELOW, mHotReply.getId());
        mContent.addView(mTimeAndReply, rlp);

        mTime = text(context);
        mTime.setId(View.generateViewId());
        mTimeAndReply.addView(mTime, centred(0));
        mDot = text(context);
        mDot.setId(View.generateViewId());
        mDot.setText(" \u00B7 ");
        mTimeAndReply.addView(mDot, centred(mTime.getId()));
        mReplyView = text(context);
        mReplyView.setId(View.generateViewId());
        mReplyView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (mChildListener != null) {
                    mChildListener.onCellChildClickListener(v, CommentCell.this);
                }
            }
        });
        mTimeAndReply.addView(mReplyView, centred(mDot.getId()));
        mDeleteView = text(context);
        mDeleteView.setId(R.id.feed_cmt_delete);
        mDeleteView.setText(R.string.araapp_feed_news_comment_delete);
        mDeleteView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (mChildListener != null) {
                    mChildListener.onCellChildClickListener(v, CommentCell.this);
                }
            }
        });
        mTimeAndReply.addView(mDeleteView, centred(mReplyView.getId()));
    }

    private TextView text(Context context) {
        TextView t = new TextView(context);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        t.setTextColor(getResources().getColor(R.color.araapp_feed_ssxinheihui3));
        return t;
    }

    private static LayoutParams centred(int rightOf) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_VERTICAL);
        if (rightOf != 0) {
            lp.addRule(RIGHT_OF, rightOf);
        }
        return lp;
    }

    @Override
    public void updateItem(CommentItem item) {
        super.updateItem(item);
        Utils.setText(mName, item.getUserName());
        Utils.setText(mComment, item.getContent());
        Utils.setText(mTime, item.getDate() > 0 ? DateUtil.convertCommentTime(item.getDate()) : "");
        Utils.setText(mReplyView, item.getReplyCount() > 0 ? item.getReplyCount() + getResources().getString(R.string.araapp_feed_news_comment_reply) : getResources().getString(R.string.araapp_feed_news_comment_reply));
        Utils.setViewVisibale(mDeleteView, item.isSelf() ? VISIBLE : GONE);
        mAvatar.setImageDrawable(null);
        if (item.getUserAvatar() != null && item.getUserAvatar().length() > 0) {
            BLImageLoader.getInstance().loadImage(item.getUserAvatar(), R.drawable.araapp_feed_focus_user_icon, mAvatar);
        } else {
            mAvatar.setImageResource(R.drawable.araapp_feed_focus_user_icon);
        }
        updateLike();
    }

    /** Shows the like count and whether this reader liked it. */
    public void updateLike() {
        if (mItem == null) {
            return;
        }
        mLikeView.setText(mItem.getLikeCount() > 0 ? String.valueOf(mItem.getLikeCount()) : "");
        mLikeView.setCompoundDrawablesWithIntrinsicBounds(mItem.isLiked() ? R.drawable.araapp_feed_comment_like_icon_press
                : R.drawable.araapp_feed_comment_like_icon, 0, 0, 0);
        mLikeView.setTextColor(getResources().getColor(mItem.isLiked() ? R.color.araapp_feed_ssxinhongse1 : R.color.araapp_feed_ssxinheihui3));
    }
}
