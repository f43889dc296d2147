package com.raltarel.video;

/** Player events: 301 ready, 302 ended, 303 buffering, 404 no source, 500 error, 601 first frame, and the control view's. */
public interface VideoEventListener {
    void onEvent(VideoInterface player, int event, int arg1, String arg2, Object obj);
}
