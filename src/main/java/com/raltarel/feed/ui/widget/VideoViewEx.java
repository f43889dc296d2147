/*
 * Wraps a VideoView in a FrameLayout and stacks a VideoFinishShareView over it, with both filling
 * the frame. Each VideoInterface call passes straight through to the inner view. The inner view's
 * events go through a listener installed here: when the action is 302 and sharing is enabled, it
 * hides the controls and shows the share overlay. Every event, including that one, is then
 * forwarded to the outer eventListener with this wrapper as the source. Replay and resetView undo
 * the overlay, and updateItem loads a FeedItem's poster, title, source and size into the player
 * and binds it to the overlay.
 */
package com.raltarel.feed.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.raltarel.feed.FeedConfig;
import com.raltarel.feed.model.AdVideoItem;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.ui.componets.VideoFinishShareView;
import com.raltarel.video.VideoControlView;
import com.raltarel.video.VideoEventListener;
import com.raltarel.video.VideoInterface;
import com.raltarel.video.VideoItem;
import com.raltarel.video.VideoView;

public class VideoViewEx extends FrameLayout implements VideoInterface {
    public VideoView videoView;

    public VideoFinishShareView finishShareView;
    /**
     * Outer listener; it is optional and receives events only after the overlay handling has run.
     */
    public VideoEventListener eventListener;

    public VideoViewEx(Context context) {
        super(context);
        initView(context);
    }

    public VideoViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The inner player is created here so that all three constructors end up with the same
        // child views.
        videoView = new VideoView(context);
        // 设置流量提示模式
        videoView.setNetworkTipMode(FeedConfig.videoMobileNetowrkTipMode());

        // This listener stays installed for the life of the view, because setEventListener below
        // replaces only the outer listener.
        videoView.setEventListener(new VideoEventListener() {
            @Override
            public void onEvent(VideoInterface video, int action, int what, String msg, Object extra) {
                // 播放完成且分享开关打开时显示分享页
                if (action == 302 && FeedConfig.isShareEnable()) {
                    videoView.getControlView().setVisibility(View.GONE);
                    finishShareView.setVisibility(View.VISIBLE);
                }
                if (eventListener != null) {
                    // The wrapper, not the inner videoView, is passed as the source, so outside
                    // code sees the object it holds.
                    eventListener.onEvent(VideoViewEx.this, action, what, msg, extra);
                }
            }
        });
        // One params object serves both children, so each fills the frame.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(videoView, params);


        finishShareView = new VideoFinishShareView(context);
        // Hidden at start; it becomes visible only through the event handler above.
        finishShareView.setVisibility(GONE);
        finishShareView.setOnReplayClick(new VideoFinishShareView.OnReplayClickListener() {
            @Override
            public void onReplayClick() {
                // Reverses the 302 handling: playback restarts, the controls return and the
                // overlay is hidden.
                videoView.start();
                videoView.getControlView().setVisibility(View.VISIBLE);
                finishShareView.setVisibility(GONE);
            }
        });
        // Added after the player, so it draws on top of it.
        addView(finishShareView, params);

    }

    /**
     * From here the interface methods delegate directly to videoView without extra logic.
     */
    @Override
    public void enableLog(String name) {
        videoView.enableLog(name);
    }

    @Override
    public VideoControlView getControlView() {
        return videoView.getControlView();
    }

    @Override
    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return videoView.getDuration();
    }

    @Override
    public VideoItem getItem() {
        return videoView.getItem();
    }

    @Override
    public long getPlayTime() {
        return videoView.getPlayTime();
    }

    @Override
    public boolean isFullscreen() {
        return videoView.isFullscreen();
    }

    @Override
    public boolean isPaused() {
        return videoView.isPaused();
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public boolean onBackPressed() {
        return videoView.onBackPressed();
    }

    @Override
    public void onEvent(int action, int what, String msg, Object extra) {
        videoView.onEvent(action, what, msg, extra);
    }

    @Override
    public void pause() {
        videoView.pause();
    }

    /**
     * Restores the default state of controls visible and overlay hidden; updateItem calls it so a
     * reused view does not keep the previous item's overlay.
     */
    public void resetView() {
        videoView.getControlView().setVisibility(View.VISIBLE);
        finishShareView.setVisibility(GONE);
    }

    @Override
    public void resume() {
        videoView.resume();
    }

    @Override
    public void seekTo(long position) {
        videoView.seekTo(position);
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        videoView.setAutoPlay(autoPlay);
    }

    @Override
    public void setControlView(VideoControlView controlView) {
        // Later visibility changes go through getControlView, so they act on whichever control
        // view was set last.
        videoView.setControlView(controlView);
    }

    @Override
    public void setControls(boolean controls) {
        videoView.setControls(controls);
    }

    /**
     * Not an interface override; it only stores the listener that events are forwarded to.
     */
    public void setEventListener(VideoEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        videoView.setFullscreen(fullscreen);
    }

    @Override
    public void setInfo(long size, long totalTime) {
        videoView.setInfo(size, totalTime);
    }

    @Override
    public void setLoop(boolean loop) {
        videoView.setLoop(loop);
    }

    /**
     * 设置声音开关状态
     * @param muted
     */
    @Override
    public void setMuted(boolean muted) {
        videoView.setMuted(muted);
    }

    /**
     * 设置流量提醒模式
     * @param networkTipMode
     */
    @Override
    public void setNetworkTipMode(int networkTipMode) {
        videoView.setNetworkTipMode(networkTipMode);
    }

    @Override
    public void setPoster(String poster) {
        videoView.setPoster(poster);
    }

    @Override
    public void setPreload(long preload) {
        videoView.setPreload(preload);
    }

    public void setResizeMode(int resizeMode) {
        videoView.setResizeMode(resizeMode);
    }

    @Override
    public void setSpeed(float speed) {
        videoView.setSpeed(speed);
    }

    @Override
    public void setSrc(String src) {
        videoView.setSrc(src);
    }

    @Override
    public void setStopWhenDetached(boolean stopWhenDetached) {
        videoView.setStopWhenDetached(stopWhenDetached);
    }

    @Override
    public void setTitle(String title) {
        videoView.setTitle(title);
    }

    @Override
    public void start() {
        videoView.start();
    }

    @Override
    public void startInternal() {
        videoView.startInternal();
    }

    @Override
    public void stop() {
        videoView.stop();
    }

    /**
     * The item's type decides where the video URL and size come from, so the two model types are
     * handled separately.
     */
    public void updateItem(FeedItem item) {
        resetView();
        // setPoster is called only when the item has a picture, which keeps index 0 valid.
        if (item.getPicCount() > 0) {
            videoView.setPoster(item.getPicUrl(0));
        }
        videoView.setTitle(item.getTitle());
        // Fully qualified because VideoItem from the video package is already imported; items of
        // any other type get no source or info.
        if (item instanceof com.raltarel.feed.model.VideoItem) {
            videoView.setSrc(((com.raltarel.feed.model.VideoItem) item).getVideoUrl());
            videoView.setInfo(((com.raltarel.feed.model.VideoItem) item).getSize(), ((com.raltarel.feed.model.VideoItem) item).getTotalTime());
        } else if (item instanceof AdVideoItem) {
            videoView.setSrc(((AdVideoItem) item).getVideoUrl());
            videoView.setInfo(((AdVideoItem) item).getSize(), ((AdVideoItem) item).getTotalTime());
        }

        // Binds the overlay to the new item so the share page matches the video being shown.
        finishShareView.bindItem(item);
    }

}
