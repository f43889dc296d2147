/*
 * Video variant of the big-picture cell. It reuses the whole OneBigPicCell layout and adds a
 * centered play icon and a duration label in the bottom-right corner of the image container.
 * updateItem runs the parent update first, then shows the duration only for a VideoItem with a
 * positive total time.
 */
package com.raltarel.feed.manager.cells;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltarel.feed.R;
import com.raltarel.feed.Utils;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.VideoItem;

public class OneBigPicVideoCell extends OneBigPicCell {
    private TextView mVideoTime;

    public OneBigPicVideoCell(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        // The parent setup must run first because mImageContainer is created there; the overlays
        // added after it draw above the picture.
        super.initView(context);
        // 视频播放图标
        ImageView playIcon = new ImageView(mContext);
        playIcon.setImageResource(R.drawable.araapp_feed_video_play);
        FrameLayout.LayoutParams playIconLP = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        playIconLP.gravity = Gravity.CENTER;
        mImageContainer.addView(playIcon, playIconLP);

        // 视频时长
        mVideoTime = new TextView(mContext);
        mVideoTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen
                .araapp_feed_text_size_video_time));
        mVideoTime.setTextColor(getResources().getColor(R.color.araapp_feed_white));
        mVideoTime.setGravity(Gravity.CENTER);
        mVideoTime.setVisibility(GONE);
        mVideoTime.setBackgroundResource(R.drawable.araapp_feed_video_time_bg);
        mVideoTime.setPadding(getResources().getDimensionPixelSize(R.dimen.araapp_feed_padding_video_time_left_right), 0,
                getResources().getDimensionPixelSize(R.dimen.araapp_feed_padding_video_time_left_right), 0);

        FrameLayout.LayoutParams videoTimeLP = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen
                .araapp_feed_height_video_time));
        // Same corner and margins as the parent's photo-count badge; it is added later, so it is
        // drawn above the badge.
        videoTimeLP.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        videoTimeLP.rightMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_video_time);
        videoTimeLP.bottomMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_video_time);
        mImageContainer.addView(mVideoTime, videoTimeLP);
    }

    @Override
    public void updateItem(FeedItem item) {
        super.updateItem(item);
        if (item instanceof VideoItem) {
            VideoItem videoItem = (VideoItem) item;
            // Total time is divided by 1000 before formatting, so it is read as milliseconds; e.g.
            // 125000 becomes 125 seconds, shown as 02:05. A value from 1 to 999 gives 0, shown as
            // 00:00.
            if (videoItem.getTotalTime() > 0) {
                Utils.setViewVisibale(mVideoTime, VISIBLE);
                mVideoTime.setText(DateUtils.formatElapsedTime(videoItem.getTotalTime() / 1000));
            } else {
                Utils.setViewVisibale(mVideoTime, GONE);
            }
        } else {
            // Non-video items hide the label, so a reused cell does not keep an old duration.
            Utils.setViewVisibale(mVideoTime, GONE);
        }
    }
}
