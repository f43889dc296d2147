/*
 * Keeps one on-disk ExoPlayer SimpleCache for video and fills it ahead of playback. initSingleton
 * must run first; until then getSingleton returns null. The constructor picks the cache directory
 * through getCacheDir, and NoOpCacheEvictor means cached data is never evicted. preload skips URLs
 * that hasCache already reports. For the rest it downloads the byte range on a SmartExecutor
 * worker through a CacheDataSource and reports start, finish or failure through
 * ReportManager.reportPlayer.
 */
package com.raltarel.video.preload;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.raltarel.core.BLLog;
import com.raltarel.core.android.BLNetwork;
import com.raltarel.core.msg.MsgApplication;
import com.raltarel.core.msg.SmartExecutor;
import com.raltarel.video.report.ReportManager;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class PreloadManager {

    private static PreloadManager instance;

    private Context context;

    private File cacheDir;

    private SimpleCache simpleCache;

    private SmartExecutor executor = new SmartExecutor(3,10);

    /**
     * The cache key is the URI string, as re-parsed. Any cached span counts, so a URL that is only
     * partly cached reports true. A null or empty url gives false.
     */
    public boolean hasCache(String url){
        if(null == url || url.length() == 0){
            return false;
        }
        Uri uri = Uri.parse(url);
        String key = uri.toString();
        boolean cached = simpleCache.getCachedSpans(key).size()>0;

        return cached;
    }

    private PreloadManager(Context applicationContext) {
        context = applicationContext;
        // getCacheDir also stores the directory in the cacheDir field. It can be null when
        // external storage is not mounted; the internal cache dir is then used for the cache.
        File cacheDir = getCacheDir();
        if (cacheDir == null) {
            cacheDir = new File(context.getCacheDir(), "video");
        }

        simpleCache = new SimpleCache(cacheDir,new NoOpCacheEvictor());
    }

    public static PreloadManager getSingleton(){
        return instance;
    }

    public static PreloadManager initSingleton(Context context){
        // Later calls ignore their context and return the first instance.
        if (instance == null) {
            instance = new PreloadManager(context.getApplicationContext());
        }
        return instance;

    }

    /**
     * Below KitKat the internal cache dir is used; otherwise the external cache dir is used only
     * while storage is mounted. If neither applies, the field stays null and the choice is tried
     * again on the next call. Exceptions are logged, and whatever value the field holds is
     * returned.
     */
    public File getCacheDir(){
        try {
            // cacheDir不为null时才创建文件目录
            if (cacheDir == null) { // 未成功创建
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    cacheDir = new File(context.getCacheDir(), "video");
                } else if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    cacheDir = new File(context.getExternalCacheDir(), "video");
                }
                if (cacheDir != null && !cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
            }
        }catch (Exception e){
            BLLog.e(e);
        }
        return cacheDir;
    }

    public SimpleCache getSimpleCache(){
        return simpleCache;
    }

    public void preload(final String tag,final String uri, final DataSource.Factory dataSourceFactory, final long contentLength){

        // A zero length is treated like a missing URL and only logged.
        if(TextUtils.isEmpty(uri) || contentLength == 0){
            BLLog.e("preload url is empty!!! size:"+contentLength);
            return;
        }
        // Any cached span makes the whole preload a no-op, including when only part of the range
        // is stored.
        if(hasCache(uri)){
            return;
        }
        // The range runs from position 0 for contentLength bytes. The null key makes the cache key
        // the URI string, the same key hasCache looks up.
        final DataSpec dataSpec = new DataSpec(Uri.parse(uri),0L,contentLength,null);

        // Counters that the cache call fills in; they are read after it returns for the completion
        // report.
        final com.google.android.exoplayer2.upstream.cache.CacheUtil.CachingCounters stats = new com.google.android.exoplayer2.upstream.cache.CacheUtil.CachingCounters();
        executor.execute(new Runnable() {
            @Override
            public void run() {

                // One random id per run ties its start, finish and failure reports together.
                String sid = "preload-"+ UUID.randomUUID().toString();
                try {

                    ReportManager.reportPlayer(tag, sid, "preload", 1000, null, uri);

                    // Blocks the worker until the range is cached, copying through a 128 KiB
                    // buffer. The cancel flag is a new AtomicBoolean held by nothing else, so the
                    // download runs until it completes or fails.
                    com.google.android.exoplayer2.upstream.cache.CacheUtil.cache(dataSpec, simpleCache, new CacheDataSource(simpleCache,dataSourceFactory.createDataSource()), new byte[131072], null, 0, stats, new AtomicBoolean(false), false);

                    // Code 2000 carries the total of bytes already cached plus bytes newly cached.
                    // For example, 307200 already present and 716800 new are reported as
                    // "1024000".
                    ReportManager.reportPlayer(tag, sid, "preload", 2000, "" + (stats.alreadyCachedBytes+stats.newlyCachedBytes), null);

                }catch (Exception e){

                    // Code 3001 means the device still had a network connection when caching
                    // failed, and 3000 means it did not; the exception message goes in msg.
                    ReportManager.reportPlayer(tag, sid, "preload", BLNetwork.isNetworkConnected(MsgApplication.getAppContext())? 3001:3000, e.getMessage(), null);

                }

            }
        });
    }

}
