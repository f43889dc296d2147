package com.raltarel.feed.ui.cells;

import com.raltarel.video.VideoEventListener;

/** A cell that plays its video inline. */
public interface IVideoCell {
    void startPlay();

    void stopPlay();

    void setVideoViewEventListener(VideoEventListener listener);
}
