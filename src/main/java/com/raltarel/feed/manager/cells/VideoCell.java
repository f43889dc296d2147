/*
 * Shows a playable video entry: a full-width VideoView above an info row with the author name, a
 * share button and a bottom strip. initView builds on the base setup, sizes the player from the
 * screen width and reads FeedConfig once for the network tip mode and for whether sharing is
 * shown. updateItem binds the base first, then configures the player the same way from a VideoItem
 * or an AdVideoItem. Other item types leave the player as it was. The IVideoCell methods pass an
 * event listener, start and stop straight to the VideoView.
 */
package com.raltarel.feed.manager.cells;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.feed.FeedConfig;
import com.raltarel.feed.R;
import com.raltarel.feed.Utils;
import com.raltarel.feed.model.AdVideoItem;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.VideoItem;
import com.raltarel.feed.share.ShareDialog;
import com.raltarel.feed.ui.cells.BaseCell;
import com.raltarel.feed.ui.cells.IVideoCell;
import com.raltarel.video.VideoEventListener;
import com.raltarel.video.VideoView;

/**
 * 视频类型
 */
public class VideoCell extends BaseCell implements IVideoCell {
    protected VideoView mVideoView;

    protected TextView mAuther;
    protected ImageView mShare;

    public VideoCell(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        setPadding(0, 0, 0, 0);
        // Screen width over 1.78, truncated: a 1080-pixel screen gives a 606-pixel-tall player.
        final int picImgHeight = (int) (BLDensity.getScreenWidth() / 1.78f);
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, picImgHeight);

        mVideoView = new VideoView(mContext);
        mVideoView.setId(R.id.feed_item_videoplayer);
        // Read once at construction, so a later FeedConfig change does not reach an existing cell.
        mVideoView.setNetworkTipMode(FeedConfig.videoMobileNetowrkTipMode());

        addView(mVideoView, lparams);

        RelativeLayout infoLayout = new RelativeLayout(mContext);
        addView(infoLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.araapp_feed_video_info_height)));

        View line1 = new View(context);
        line1.setBackgroundColor(getResources().getColor(R.color.araapp_feed_ssxinheihui6));
        RelativeLayout.LayoutParams linelayoutp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, BLDensity.dp2px(6));
        // A 6dp strip kept at the bottom of the info row.
        linelayoutp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        infoLayout.addView(line1, linelayoutp);

        mAuther = new TextView(context);
        mAuther.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().
                getDimensionPixelSize(R.dimen.araapp_feed_text_size_attach_title_ex));
        mAuther.setTextColor(getResources().getColor(R.color.araapp_feed_ssxinheihui1));
        RelativeLayout.LayoutParams auparam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        auparam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        auparam.addRule(RelativeLayout.CENTER_VERTICAL);
        auparam.leftMargin = BLDensity.dp2px(15);
        infoLayout.addView(mAuther, auparam);

        mShare = new ImageView(mContext);
        mShare.setImageResource(R.drawable.araapp_feed_more_button);
        // mItem is read when the button is tapped, so the dialog gets the item bound at that
        // moment, not at construction.
        mShare.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 分享
                ShareDialog.showShareDialog(mContext, mItem);
            }
        });

        RelativeLayout.LayoutParams shareLparan = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        shareLparan.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        shareLparan.addRule(RelativeLayout.CENTER_VERTICAL);
        infoLayout.addView(mShare, shareLparan);
        // Share visibility is decided only here; updateItem never shows or hides the button.
        if (!FeedConfig.isShareEnable()) {
            Utils.setViewVisibale(mShare, View.GONE);
        }
    }

    @Override
    public void updateItem(FeedItem item) {
        super.updateItem(item);
        if (item instanceof VideoItem) {
            VideoItem videoItem = (VideoItem) item;
            String name = "";
            if (videoItem.getAuther() != null) {
                name = videoItem.getAuther().getName();
                // Trimmed so a whitespace-only name counts as empty and clears the text.
                if (name != null) {
                    name = name.trim();
                }
            }
            // A missing author, or a null or blank name, clears the text, so a reused cell does
            // not show a previous author.
            if (!TextUtils.isEmpty(name)) {
                mAuther.setText(name);
            } else {
                mAuther.setText("");
            }
            // The first picture becomes the poster; with no pictures, no poster call is made.
            if (videoItem.getPicCount() > 0) {
                mVideoView.setPoster(item.getPicUrl(0));
            }
            mVideoView.setTitle(item.getTitle());
            // Controls are on and looping is off for every bound video. The size and total time go
            // to the player as info.
            mVideoView.setControls(true);
            mVideoView.setSrc(((VideoItem) item).getVideoUrl());
            mVideoView.setInfo(videoItem.getSize(), videoItem.getTotalTime());
            mVideoView.setLoop(false);
        } else  if (item instanceof AdVideoItem) {
            AdVideoItem videoItem = (AdVideoItem) item;
            String name = "";
            if (videoItem.getAuther() != null) {
                name = videoItem.getAuther().getName();
                if (name != null) {
                    name = name.trim();
                }
            }
            if (!TextUtils.isEmpty(name)) {
                mAuther.setText(name);
            } else {
                mAuther.setText("");
            }
            if (item.getPicCount() > 0) {
                mVideoView.setPoster(item.getPicUrl(0));
            }
            mVideoView.setTitle(item.getTitle());
            mVideoView.setControls(true);
            mVideoView.setSrc(videoItem.getVideoUrl());
            mVideoView.setInfo(videoItem.getSize(), videoItem.getTotalTime());
            mVideoView.setLoop(false);
        }
    }

    @Override
    public void setVideoViewEventListener(VideoEventListener listener) {
        mVideoView.setEventListener(listener);
    }

    @Override
    public void startPlay() {
        // Playback goes straight to the VideoView; the cell keeps no play state of its own.
        mVideoView.start();
    }

    @Override
    public void stopPlay() {
        mVideoView.stop();
    }
}
