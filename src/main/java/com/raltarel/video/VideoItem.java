package com.raltarel.video;

/** What the player plays and how: source, title, poster, size, duration and switches. */
public class VideoItem {
    public String mSrc;
    public String mTitle;
    public String mPoster;
    public long mSize;
    public long mDuration;
    public boolean mLoop;
    public boolean mMuted;
    public boolean mAutoPlay;
    public boolean mControls;
    public long mPreloadSize;
    /** 0 no tip, 1 tip once then toast, 999 tip every time on a mobile network. */
    public int mNeworkTipMode;

    @Override
    public String toString() {
        return "VideoItem{" + mSrc + "," + mTitle + "}";
    }
}
