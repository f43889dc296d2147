/* Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2), which is not served here: the
 * members the video player uses, playing through android.media.MediaPlayer. */
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

/** Reads through the upstream source and keeps what it read in the cache. */
public final class CacheDataSource {
    final SimpleCache cache;
    final DataSource upstream;

    public CacheDataSource(SimpleCache cache, DataSource upstream) {
        this.cache = cache;
        this.upstream = upstream;
    }
}
