/* Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2), which is not served here: the
 * members the video player uses, playing through android.media.MediaPlayer. */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** HTTP(S) reads with HttpURLConnection and a Range header. */
public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter bandwidthMeter) {
        this.userAgent = userAgent;
    }

    public DataSource createDataSource() {
        return new DataSource() {
            private HttpURLConnection conn;
            private InputStream in;

            public long open(DataSpec spec) throws IOException {
                conn = (HttpURLConnection) new URL(spec.uri.toString()).openConnection();
                conn.setRequestProperty("User-Agent", userAgent);
                long end = spec.length > 0 ? spec.absoluteStreamPosition + spec.length - 1 : -1;
                conn.setRequestProperty("Range", "bytes=" + spec.absoluteStreamPosition + "-" + (end >= 0 ? String.valueOf(end) : ""));
                in = conn.getInputStream();
                return conn.getContentLength();
            }

            public int read(byte[] buffer, int offset, int readLength) throws IOException {
                return in.read(buffer, offset, readLength);
            }

            public void close() throws IOException {
                if (in != null) in.close();
                if (conn != null) conn.disconnect();
            }
        };
    }
}
