/*
 * Video variant of the big-picture cell. It lays a centred play icon and a duration label over the
 * inherited picture frame. The duration is shown only for a VideoItem with a positive total time,
 * formatted as elapsed minutes and seconds.
 */
package com.melrara.browser.feedsdk.cell;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltarel.feed.Utils;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.VideoItem;
import com.melrara.browser.R;

public class OneBigPicVideoCell extends OneBigPicCell {

    private TextView videoTimeText;

    public OneBigPicVideoCell(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        // super.initView must run first because it creates imageLayout. Adding afterwards also
        // draws the icon and label above the picture and the photo-count badge.
        super.initView(context);

        ImageView playIcon = new ImageView(mContext);
        playIcon.setImageResource(R.drawable.araapp_feed_video_play);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        imageLayout.addView(playIcon, lp);

        videoTimeText = new TextView(mContext);
        videoTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.araapp_feed_text_size_video_time));
        videoTimeText.setTextColor(getResources().getColor(R.color.araapp_feed_white));
        videoTimeText.setGravity(Gravity.CENTER);
        // Hidden until updateItem sees a positive total time.
        videoTimeText.setVisibility(View.GONE);

        videoTimeText.setBackgroundResource(R.drawable.araapp_feed_video_time_bg);
        videoTimeText.setPadding(
                getResources().getDimensionPixelSize(R.dimen.araapp_feed_padding_video_time_left_right), 0,
                getResources().getDimensionPixelSize(R.dimen.araapp_feed_padding_video_time_left_right), 0
        );
        // Same bottom-right slot, margins and height as the parent's photo-count badge.
        lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.araapp_feed_height_video_time));
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_video_time);
        lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_video_time);
        imageLayout.addView(videoTimeText, lp);
    }

    @Override
    public void updateItem(FeedItem item) {
        // The parent binds title, tags, picture and badge before the duration is handled.
        super.updateItem(item);

        // Every branch sets visibility, so a duration from a previously bound video is hidden for
        // non-video items or a zero time.
        if (item instanceof VideoItem) {
            VideoItem videoItem = (VideoItem) item;
            if (videoItem.getTotalTime() > 0) {
                Utils.setViewVisibale(videoTimeText, View.VISIBLE);
                // The division by 1000 gives whole seconds for formatElapsedTime. Example: 125000
                // becomes 125, shown as 02:05.
                videoTimeText.setText(DateUtils.formatElapsedTime(videoItem.getTotalTime() / 1000));
            } else {
                Utils.setViewVisibale(videoTimeText, View.GONE);
            }
        } else {
            Utils.setViewVisibale(videoTimeText, View.GONE);
        }
    }
}
