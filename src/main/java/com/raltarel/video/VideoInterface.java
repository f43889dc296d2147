package com.raltarel.video;

/** A video player view. */
public interface VideoInterface {
    void enableLog(String name);

    VideoControlView getControlView();

    long getCurrentPosition();

    long getDuration();

    VideoItem getItem();

    long getPlayTime();

    boolean isFullscreen();

    boolean isPaused();

    boolean isPlaying();

    boolean onBackPressed();

    void onEvent(int action, int what, String msg, Object extra);

    void pause();

    void resume();

    void seekTo(long position);

    void setAutoPlay(boolean autoPlay);

    void setControlView(VideoControlView controlView);

    void setControls(boolean controls);

    void setFullscreen(boolean fullscreen);

    void setInfo(long size, long totalTime);

    void setLoop(boolean loop);

    void setMuted(boolean muted);

    void setNetworkTipMode(int networkTipMode);

    void setPoster(String poster);

    void setPreload(long preload);

    void setSpeed(float speed);

    void setSrc(String src);

    void setStopWhenDetached(boolean stopWhenDetached);

    void setTitle(String title);

    void start();

    void startInternal();

    void stop();
}
