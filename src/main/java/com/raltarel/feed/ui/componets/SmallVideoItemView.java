/*
 * Hosts one video page: a VideoView fills the frame and a SmallVideoCoverView is stacked above it,
 * bound to the same player. updateItem passes the item's poster, title and source to the player,
 * and the item itself to the cover. The IPage callbacks start, stop, pause and resume playback.
 * Player events relayed from outside call startProgressTimer and cancelProgressTimer. While the
 * timer runs it fires every 50 ms on a background thread and posts to the main thread to copy the
 * player's position into the cover's progress bar, gated by the isPlaying flag.
 */
package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.raltarel.feed.FeedConfig;
import com.raltarel.feed.R;
import com.raltarel.feed.model.AdVideoItem;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.VideoItem;
import com.raltarel.feed.report.ReportManager;
import com.raltarel.feed.ui.cells.ICell;
import com.raltarel.video.VideoEventListener;
import com.raltarel.video.VideoView;

import java.util.Timer;
import java.util.TimerTask;

public class SmallVideoItemView extends FrameLayout implements ICell, IPage {

    public SmallVideoCoverView mSmallVideoCoverView;
    public VideoView mVideoView;

    public Timer mTimer;
    public ProgressTimerTask mProgressTimerTask;
    public FeedItem mItem;

    public boolean isPlaying = false;
    public boolean isPauseing = false;

    public SmallVideoItemView(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {

        setBackgroundColor(getResources().getColor(R.color.araapp_framework_black_color));
        mVideoView = new VideoView(context);
        mVideoView.enableLog("small");

        // The preload amount for the player is read from FeedConfig.
        mVideoView.setPreload(FeedConfig.getSmallVideoPreloadSize());
        mVideoView.setId(R.id.feed_item_videoplayer);
        mVideoView.setNetworkTipMode(0);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mVideoView.setLayoutParams(params);
        addView(mVideoView);

        mSmallVideoCoverView = new SmallVideoCoverView(context);
        // The cover is given the player so it can act on the same playback the progress timer
        // reads.
        mSmallVideoCoverView.setVideoInterface(mVideoView);
        LayoutParams coverViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mSmallVideoCoverView.setLayoutParams(coverViewParams);
        addView(mSmallVideoCoverView);

    }

    public final void pauseVideo() {
        mVideoView.pause();
    }

    public final void resumeVideo() {
        mVideoView.resume();
    }

    public final void stopVideo() {
        mVideoView.stop();
    }

    /**
     * Cancels any running timer first, so only one timer drives the cover; it then ticks
     * immediately and every 50 ms after that.
     */
    public void startProgressTimer() {
        cancelProgressTimer();
        mTimer = new Timer();
        mProgressTimerTask = new ProgressTimerTask();
        mTimer.schedule(mProgressTimerTask, 0, 50);
        isPlaying = true;
    }

    /**
     * isPlaying is cleared first, so runnables already posted by the timer skip their update. The
     * bar is then reset to 0 of the full duration, but only when a duration is known.
     */
    public void cancelProgressTimer() {
        isPlaying = false;
        if (mVideoView.getDuration() > 0) {
            mSmallVideoCoverView.setProgress(0,(int) mVideoView.getDuration());
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mProgressTimerTask != null) {
            mProgressTimerTask.cancel();
        }
    }

    @Override
    public void updateItem(FeedItem item) {
        this.mItem = item;
        // Only VideoItem and AdVideoItem configure the player; any other item is passed to the
        // cover only.
        if (item instanceof VideoItem || item instanceof AdVideoItem) {
            if (item.getPicCount() > 0) {
                mVideoView.setPoster(item.getPicUrl(0));
            }
            mVideoView.setResizeMode(5);

            mVideoView.setTitle(item.getTitle());
            mVideoView.setControls(false);

            if (item instanceof VideoItem) {
                mVideoView.setSrc(((VideoItem) item).getVideoUrl());
            } else if (item instanceof  AdVideoItem){
                mVideoView.setSrc(((AdVideoItem) item).getVideoUrl());
            }

        }
        mSmallVideoCoverView.setData(item);
    }

    public void onCreate(Bundle savedInstanceState) {

    }

    public void onResume() {
        resumeVideo();
    }

    public void onPause() {
        pauseVideo();
    }

    /**
     * Starts playback and records a show report for the item each time this page becomes selected.
     */
    public void onSelected() {
        mVideoView.start();
        ReportManager.getSingleton().reportItemShow(mItem, 3000);
    }

    public void onReSelected() {

    }

    public void onUnSelected() {
        stopVideo();
    }

    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            stopVideo();
        }
    }

    public void scrollToTop() {

    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * The timer is cancelled before playback stops, so no further progress updates are posted.
     */
    public void onDestroy() {
        cancelProgressTimer();
        stopVideo();
    }

    public void setChildListener(ICellChild listener) {

    }

    @Override
    public FeedItem getItem() {
        return mItem;
    }

    /**
     * run executes on the Timer's own thread, which is why it does not touch views directly.
     */
    public class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            if (isPlaying && !isPauseing) {
                // Progress must be updated on the UI thread
                (new Handler(Looper.getMainLooper())).post (new Runnable() {
                    @Override
                    public void run() {
                        int duration = (int) mVideoView.getDuration();
                        int position = (int) mVideoView.getCurrentPosition();
                        // Skips the update while the position is still 0, or if playback was
                        // cancelled between posting and running.
                        if(position != 0 && isPlaying) {
                            mSmallVideoCoverView.setProgress(position,duration);
                        }
                    }
                });
            }
        }
    }

    public void setLoopPlay(boolean isLoop) {
        mSmallVideoCoverView.setLoopPlay(isLoop);
        mVideoView.setLoop(isLoop);
    }

    public void setSpeedPlay(boolean isSpeed) {
        mSmallVideoCoverView.setSpeedPlay(isSpeed);
        // The speed is either the cover's fast speed or normal 1.0.
        mVideoView.setSpeed(isSpeed ? SmallVideoCoverView.FAST_PLAY_SPEED : 1.0f);
    }

    public void setVideoViewEventListener(VideoEventListener listener) {
        mVideoView.setEventListener(listener);
    }
}
