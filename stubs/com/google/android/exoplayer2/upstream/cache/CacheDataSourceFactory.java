/* Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2), which is not served here: the
 * members the video player uses, playing through android.media.MediaPlayer. */
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

public final class CacheDataSourceFactory implements DataSource.Factory {
    private final SimpleCache cache;
    private final DataSource.Factory upstream;

    public CacheDataSourceFactory(SimpleCache cache, DataSource.Factory upstream) {
        this.cache = cache;
        this.upstream = upstream;
    }

    public SimpleCache getCache() {
        return cache;
    }

    public DataSource createDataSource() {
        return upstream.createDataSource();
    }
}
