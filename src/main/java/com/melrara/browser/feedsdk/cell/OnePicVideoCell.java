/*
 * Adds a video-duration badge to the single-picture cell. initView places the badge in the
 * bottom-right corner of the inherited imageLayout after the parent setup has run. updateItem
 * shows the badge only for a VideoItem with a positive total time, and hides it in every other
 * case.
 */
package com.melrara.browser.feedsdk.cell;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.raltarel.feed.Utils;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.VideoItem;
import com.raltarel.feed.ui.widget.VideoTimeView;
import com.melrara.browser.R;

public class OnePicVideoCell extends OnePicCell {

    private VideoTimeView timeView;

    public OnePicVideoCell(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);

        timeView = new VideoTimeView(mContext);
        timeView.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_video_time);
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_video_time);
        // The badge sits inside imageLayout, so it overlays the picture rather than taking space
        // below it.
        imageLayout.addView(timeView, params);
    }

    @Override
    public void updateItem(FeedItem item) {
        super.updateItem(item);

        if (item instanceof VideoItem) {
            VideoItem media = (VideoItem) item;
            // A zero or negative time hides the badge rather than showing "00:00".
            if (media.getTotalTime() > 0) {
                Utils.setViewVisibale(timeView, View.VISIBLE);
                // The total time is divided by 1000 before formatting, so 125000 becomes 125
                // seconds and displays as "02:05".
                timeView.setText(DateUtils.formatElapsedTime(media.getTotalTime() / 1000));
            } else {
                Utils.setViewVisibale(timeView, View.GONE);
            }
        } else {
            // Non-video items hide the badge explicitly, so a duration set for an earlier item
            // does not stay visible.
            Utils.setViewVisibale(timeView, View.GONE);
        }
    }

}
