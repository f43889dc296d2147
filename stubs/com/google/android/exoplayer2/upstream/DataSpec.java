/* Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2), which is not served here: the
 * members the video player uses, playing through android.media.MediaPlayer. */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public final class DataSpec {
    public final Uri uri;
    public final long absoluteStreamPosition;
    public final long length;
    public final String key;

    public DataSpec(Uri uri, long absoluteStreamPosition, long length, String key) {
        this.uri = uri;
        this.absoluteStreamPosition = absoluteStreamPosition;
        this.length = length;
        this.key = key;
    }
}
