/*
 * Routes Glide's URL loads through an OkHttp client whose interceptor wraps each response body so
 * that reading it reports byte counts. ProgressResponseBody counts bytes as the body is read and
 * passes each running total to ProgressDispatcher. The dispatcher finds the callback registered
 * for that URL string, drops updates that do not change the whole percentage, and posts the rest
 * to the main thread. Callers register with addListener and remove with removeListener. The maps
 * behind these calls are static, so every dispatcher instance shares the same registrations.
 */
package com.melrara.browser.activity.filemanager.image.ui.glide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Glide module that loads URLs through OkHttp and reports download progress per URL.
 */
public class OkHttpProgressGlideModule implements GlideModule {

    /**
     * Leaves Glide's builder defaults unchanged.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide registry) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        final ProgressDispatcher progressDispatcher = new ProgressDispatcher();
        // The wrapping happens after chain.proceed, so only the response body is counted as it is
        // read, not the request or the headers.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                Response originalResponse = chain.proceed(request);
                Response.Builder newBuilder = originalResponse.newBuilder();
                newBuilder.body(new ProgressResponseBody(request.url(),
                        originalResponse.body(), progressDispatcher));
                return newBuilder.build();
            }
        });
        // Replaces Glide's loader for GlideUrl to InputStream, so image requests go through this
        // client and its interceptor.
        registry.register(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(builder.build()));
    }

    static final class ProgressDispatcher implements ProgressListener {

        /**
         * Keyed by URL string. Lookups use HttpUrl.toString, so a registered tag must equal that
         * exact string to receive progress.
         */
        private static final Map<String, ProgressCallback> listeners = new ConcurrentHashMap<>();

        /**
         * Last whole percentage sent for each URL, used to skip repeated updates.
         */
        private static final Map<String, Long> lastPercent = new ConcurrentHashMap<>();

        /**
         * Progress callbacks are posted to the main thread because reads run on whatever thread
         * consumes the body.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        static void remove(String url) {
            listeners.remove(url);
            lastPercent.remove(url);
        }

        static void register(String url, ProgressCallback listener) {
            listeners.put(url, listener);
        }

        @Override
        public void onBytesRead(HttpUrl url, final long bytesRead, final long contentLength) {
            final String key = url.toString();
            final ProgressCallback callback = listeners.get(key);
            if (callback == null) {
                return;
            }
            // At or past the content length the entries are removed. The callback fetched above is
            // still used, so the final update is dispatched.
            if (contentLength <= bytesRead) {
                remove(key);
            }
            boolean needDispatch = true;

            // The first and the final read always dispatch; other reads dispatch only when the
            // percentage changes. For example, 512 of 2048 bytes gives 25; a later 520 bytes still
            // gives 25 and is skipped, while 600 bytes gives 29 and is sent.
            if (bytesRead != 0 && contentLength != bytesRead) {
                long currentPercent = (long) ((bytesRead * 100.0f / contentLength) / 1.0f);
                Long last = lastPercent.get(key);
                if (last != null && currentPercent == last) {
                    // 如果进度与之前还没变化，就不派发了
                    needDispatch = false;
                } else {
                    lastPercent.put(key, currentPercent);
                }
            }

            if (needDispatch) {
                mainHandler.post(() -> callback.onProgress(bytesRead, contentLength));
            }
        }
    }

    interface ProgressListener {
        void onBytesRead(HttpUrl url, long bytesRead, long totalBytes);
    }

    static final class ProgressResponseBody extends ResponseBody {

        final HttpUrl url;

        final ResponseBody body;

        final ProgressListener listener;

        private BufferedSource bufferedSource;

        ProgressResponseBody(HttpUrl url, ResponseBody body, ProgressListener listener) {
            this.url = url;
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Created once and reused, so repeated source() calls share one counter and one
            // buffer.
            if (bufferedSource == null) {
                BufferedSource source = body.source();
                bufferedSource = Okio.buffer(new ForwardingSource(source) {
                    long totalBytesRead = 0L;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long bytesRead = super.read(sink, byteCount);
                        // read() returns the number of bytes read, or -1 if this source is exhausted.
                        long contentLength = body.contentLength();
                        // The end-of-stream read reports a total equal to the content length.
                        if (bytesRead == -1) {
                            totalBytesRead = contentLength;
                        } else {
                            totalBytesRead += bytesRead;
                        }
                        // Called on every read, including the end-of-stream read. The dispatcher
                        // decides what reaches the callback.
                        listener.onBytesRead(url, totalBytesRead, contentLength);
                        return bytesRead;
                    }
                });
            }
            return bufferedSource;
        }
    }

    public static void removeListener(String uniqueTag) {
        ProgressDispatcher.remove(uniqueTag);
    }

    /**
     * A registered callback is also removed automatically once the reported total reaches the
     * content length.
     */
    public static void addListener(String uniqueTag, ProgressCallback callback) {
        ProgressDispatcher.register(uniqueTag, callback);
    }

    public interface ProgressCallback{
        void onProgress(long progress, long total);
    }
}
