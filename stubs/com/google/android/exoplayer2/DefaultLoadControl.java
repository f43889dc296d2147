/* Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2), which is not served here: the
 * members the video player uses, playing through android.media.MediaPlayer. */
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
