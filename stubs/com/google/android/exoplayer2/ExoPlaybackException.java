/* Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2), which is not served here: the
 * members the video player uses, playing through android.media.MediaPlayer. */
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;
    public static final int TYPE_UNEXPECTED = 2;

    public final int type;

    public ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }
}
