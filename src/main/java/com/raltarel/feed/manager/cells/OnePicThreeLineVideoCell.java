/*
 * Extends the one-picture three-line row with a video duration badge stacked in the same image
 * container. initView adds the badge after the parent's views. updateItem lets the parent bind
 * first, then shows the duration only for a VideoItem with a positive total time.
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

public class OnePicThreeLineVideoCell extends OnePicThreeLineCell {

    private VideoTimeView mVideoTime;

    public OnePicThreeLineVideoCell(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        mVideoTime = new VideoTimeView(mContext);

        FrameLayout.LayoutParams videoTimeParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Uses the same corner and margins as the parent's photo-count badge; because it is added
        // later, it draws above that badge when both are visible.
        videoTimeParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        videoTimeParams.rightMargin = getResources().getDimensionPixelSize(
                R.dimen.araapp_feed_margin_video_time);
        videoTimeParams.bottomMargin = getResources().getDimensionPixelSize(
                R.dimen.araapp_feed_margin_video_time);
        mImageContainer.addView(mVideoTime, videoTimeParams);
    }

    @Override
    public void updateItem(FeedItem item) {
        super.updateItem(item);
        if (item instanceof VideoItem) {
            VideoItem videoItem = (VideoItem) item;
            if (videoItem.getTotalTime() > 0) {
                Utils.setViewVisibale(mVideoTime, View.VISIBLE);
                // Divided by 1000 because formatElapsedTime takes seconds: 125000 gives 125 and
                // the text 02:05, and integer division drops any remainder.
                mVideoTime.setText(DateUtils.formatElapsedTime(videoItem.getTotalTime() / 1000));
                return;
            }
        }
        Utils.setViewVisibale(mVideoTime, View.GONE);
    }
}
