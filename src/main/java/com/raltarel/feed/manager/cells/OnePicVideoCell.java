/*
 * Adds a video duration badge to the image container of the single-picture cell. The badge starts
 * hidden, and updateItem shows it only after OnePicCell has bound the row and only when the item
 * is a VideoItem with a positive total time.
 */
package com.raltarel.feed.manager.cells;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.raltarel.feed.R;
import com.raltarel.feed.Utils;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.VideoItem;
import com.raltarel.feed.ui.widget.VideoTimeView;

public class OnePicVideoCell extends OnePicCell {

    private VideoTimeView mVideoTime;

    public OnePicVideoCell(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        mVideoTime = new VideoTimeView(mContext);
        // Hidden until a bind supplies a duration, so a freshly built cell shows no empty badge.
        mVideoTime.setVisibility(View.GONE);

        FrameLayout.LayoutParams videoTimeParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        videoTimeParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        videoTimeParams.rightMargin = getResources().getDimensionPixelSize(
                R.dimen.araapp_feed_margin_video_time);
        videoTimeParams.bottomMargin = getResources().getDimensionPixelSize(
                R.dimen.araapp_feed_margin_video_time);
        mImageContainer.addView(mVideoTime, videoTimeParams);
    }

    @Override
    public void updateItem(FeedItem item) {
        // The parent binds first; after that the badge is set or hidden on every call, so a reused
        // cell never keeps an earlier item's time.
        super.updateItem(item);
        if (item instanceof VideoItem) {
            VideoItem videoItem = (VideoItem) item;
            if (videoItem.getTotalTime() > 0) {
                Utils.setViewVisibale(mVideoTime, View.VISIBLE);
                // Example: a total of 61500 becomes 61 seconds and displays as 01:01.
                mVideoTime.setText(DateUtils.formatElapsedTime(videoItem.getTotalTime() / 1000));
                return;
            }
        }
        Utils.setViewVisibale(mVideoTime, View.GONE);
    }
}
