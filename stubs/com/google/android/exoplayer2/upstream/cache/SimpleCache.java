/* Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2), which is not served here: the
 * members the video player uses, playing through android.media.MediaPlayer. */
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.util.NavigableSet;
import java.util.TreeSet;

/** One file per key in the cache folder, holding the bytes fetched from the start. */
public final class SimpleCache {
    final File dir;

    public SimpleCache(File dir, NoOpCacheEvictor evictor) {
        this.dir = dir;
        if (dir != null) {
            dir.mkdirs();
        }
    }

    public File fileFor(String key) {
        return new File(dir, Integer.toHexString(key.hashCode()) + ".v");
    }

    /** The cached byte ranges of the key: none, or one from the start. */
    public NavigableSet<Long> getCachedSpans(String key) {
        TreeSet<Long> spans = new TreeSet<Long>();
        File f = dir == null ? null : fileFor(key);
        if (f != null && f.length() > 0) {
            spans.add(f.length());
        }
        return spans;
    }
}
