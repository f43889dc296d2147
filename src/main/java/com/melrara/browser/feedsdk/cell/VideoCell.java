/*
 * Builds and fills a feed cell that plays video inline. It has a 16:9 player on top and an info
 * bar below with the author name, a share button and a gray bottom strip. updateItem configures
 * the player from a VideoItem or an AdVideoItem. startPlay, stopPlay and setVideoViewEventListener
 * let the caller drive playback through the IVideoCell interface by delegating to the player.
 */
package com.melrara.browser.feedsdk.cell;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.feed.FeedConfig;
import com.raltarel.feed.Utils;
import com.raltarel.feed.model.AdVideoItem;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.VideoItem;
import com.raltarel.feed.share.ShareDialog;
import com.raltarel.feed.ui.cells.BaseCell;
import com.raltarel.feed.ui.cells.IVideoCell;
import com.raltarel.video.VideoEventListener;
import com.raltarel.video.VideoView;
import com.melrara.browser.R;

/**
 * 视频流布局item
 */
public class VideoCell extends BaseCell implements IVideoCell {

    /**
     * This player is the one object that the playback calls and the event listener all reach.
     */
    protected VideoView videoView;
    protected ImageView moreButton;
    protected TextView authorView;

    public VideoCell(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        this.setPadding(0, 0, 0, 0);

        // 视频区
        int iWidth = BLDensity.getScreenWidth();
        // The player height is width / 1.78, so a 1080 px wide screen gives 606 px.
        int iHeight = (int) (iWidth / 1.78f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, iHeight);
        videoView = new VideoView(mContext);
        videoView.setId(R.id.feed_item_videoplayer);
        videoView.setNetworkTipMode(1);
        this.addView(videoView, params);

        // 底部视频信息区
        RelativeLayout layout = new RelativeLayout(mContext);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.araapp_feed_video_info_height));
        this.addView(layout, params);

        // 灰色分割线
        View viewLine = new View(context);
        // The gray strip is 6 dp tall and aligned to the bottom of the info bar, separating this
        // cell from the next.
        viewLine.setBackgroundColor(getResources().getColor(R.color.araapp_feed_ssxinheihui6));
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                BLDensity.dp2px(6.0f));
        imgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(viewLine, imgParams);

        // 作者名
        authorView = new TextView(context);
        authorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.araapp_feed_text_size_attach_title_ex));
        authorView.setTextColor(getResources().getColor(R.color.araapp_feed_ssxinheihui1));
        imgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imgParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imgParams.leftMargin = BLDensity.dp2px(15.0f);
        layout.addView(authorView, imgParams);

        // 分享按钮
        moreButton = new ImageView(mContext);
        moreButton.setImageResource(R.drawable.araapp_feed_more_button);
        // The listener reads mItem when the click happens, so the share dialog gets whichever item
        // was bound most recently.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog.showShareDialog(mContext, mItem);
            }
        });
        imgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(moreButton, imgParams);


        // Sharing is checked once while the view is built, and the button is hidden if sharing is
        // disabled. updateItem does not revisit it.
        if (!FeedConfig.isShareEnable()) {
            Utils.setViewVisibale(moreButton, View.GONE);
        }
    }

    @Override
    public void updateItem(FeedItem item) {
        super.updateItem(item);

        // VideoItem and AdVideoItem are configured the same way. Items of any other type leave the
        // player and author text as they were.
        if (item instanceof VideoItem) {
            VideoItem media = (VideoItem) item;
            String authorStr = "";
            // A missing author or name leaves the text empty. A name is trimmed, so one made only
            // of spaces also ends up as empty text.
            if (media.getAuther() != null) {
                authorStr = media.getAuther().getName();
                if (authorStr != null) {
                    authorStr = authorStr.trim();
                }
            }
            if (!TextUtils.isEmpty(authorStr)) {
                authorView.setText(authorStr);
            } else {
                authorView.setText("");
            }

            // The poster is set only when the item has a picture. With none, setPoster is not
            // called.
            if (item.getPicCount() > 0) {
                videoView.setPoster(item.getPicUrl(0));
            }

            // The player gets the title, controls turned on, the video URL, and size plus total
            // time for its info display. Looping is turned off.
            videoView.setTitle(item.getTitle());
            videoView.setControls(true);
            videoView.setSrc(media.getVideoUrl());
            videoView.setInfo(media.getSize(), media.getTotalTime());

            videoView.setLoop(false);
        } else if (item instanceof AdVideoItem) {
            AdVideoItem media = (AdVideoItem) item;
            String authorStr = "";
            if (media.getAuther() != null) {
                authorStr = media.getAuther().getName();
                if (authorStr != null) {
                    authorStr = authorStr.trim();
                }
            }
            if (!TextUtils.isEmpty(authorStr)) {
                authorView.setText(authorStr);
            } else {
                authorView.setText("");
            }

            if (item.getPicCount() > 0) {
                videoView.setPoster(item.getPicUrl(0));
            }

            videoView.setTitle(item.getTitle());
            videoView.setControls(true);
            videoView.setSrc(media.getVideoUrl());
            videoView.setInfo(media.getSize(), media.getTotalTime());

            videoView.setLoop(false);
        }
    }

    @Override
    public void setVideoViewEventListener(VideoEventListener listener) {
        // The listener goes straight to the player, so events reach the caller only after this
        // call.
        videoView.setEventListener(listener);
    }

    @Override
    public void startPlay() {
        // Playback control is delegated to the player.
        videoView.start();
    }

    @Override
    public void stopPlay() {
        videoView.stop();

    }

}
