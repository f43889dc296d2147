/* Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2), which is not served here: the
 * members the video player uses, playing through android.media.MediaPlayer. */
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import com.google.android.exoplayer2.upstream.DataSpec;

public final class CacheUtil {

    public static class CachingCounters {
        public volatile long alreadyCachedBytes;
        public volatile long newlyCachedBytes;
    }

    /** Fetches the spec's bytes from the start into the cache file of its URI. */
    public static void cache(DataSpec spec, SimpleCache cache, CacheDataSource source, byte[] buffer, Object priorityTaskManager,
            int priority, CachingCounters counters, AtomicBoolean isCanceled, boolean enableEOFException) throws IOException {
        if (cache.dir == null) {
            return; // no cache folder: nothing is kept
        }
        String key = spec.key != null ? spec.key : spec.uri.toString();
        File f = cache.fileFor(key);
        if (f.length() >= spec.length && spec.length > 0) {
            if (counters != null) counters.alreadyCachedBytes = f.length();
            return;
        }
        source.upstream.open(spec);
        FileOutputStream out = new FileOutputStream(f);
        try {
            long total = 0;
            int n;
            while ((isCanceled == null || !isCanceled.get()) && (spec.length <= 0 || total < spec.length)
                    && (n = source.upstream.read(buffer, 0, buffer.length)) > 0) {
                out.write(buffer, 0, n);
                total += n;
                if (counters != null) counters.newlyCachedBytes = total;
            }
        } finally {
            out.close();
            source.upstream.close();
        }
    }
}
