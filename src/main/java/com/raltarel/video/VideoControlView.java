package com.raltarel.video;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The controls drawn over a VideoView; the player tells it what to show. Subclasses build their
 * views in init(), which the constructor calls.
 */
public abstract class VideoControlView extends FrameLayout {

    protected VideoView mVideoView;

    public VideoControlView(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
    }

    public void attachVideoView(VideoView videoView) {
        mVideoView = videoView;
    }

    public abstract void showNetworkView(boolean show);

    public abstract void showLoadingView(boolean show);

    public abstract void showIdleController(boolean show);

    public abstract void showPausedController();

    public abstract void showResumedController();

    public abstract void showNetworkToast(VideoItem item);

    public abstract void setFullScreen(boolean fullscreen, boolean immerse);

    public abstract void setVideoInfo(VideoItem item);

    public abstract void setMuted(boolean muted);

    public abstract void setTitle(CharSequence title);

    public abstract void setListMode(boolean listMode);
}
