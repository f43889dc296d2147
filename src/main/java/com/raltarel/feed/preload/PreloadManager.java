/*
 * Caches preloaded article pages as files named by item id under a "page" cache directory, and
 * queues FetchUrlTask downloads for native items. initSingleton must run before getSingleton
 * returns anything but null, and the tasks call getSingleton for getTemplate and writeFile. Reads
 * and writes of page files are serialized on fileLock, and a file of 10 bytes or fewer counts as
 * absent. The FeedConfig mode gates hasPreload, readFile and request: MODE_DISABLE makes them
 * false, null and a no-op.
 */
package com.raltarel.feed.preload;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.raltarel.core.BLFile;
import com.raltarel.core.BLLog;
import com.raltarel.core.android.BLUtils;
import com.raltarel.core.msg.MsgApplication;
import com.raltarel.core.msg.SmartExecutor;
import com.raltarel.core.remoteconfig.BLRemoteConfig;
import com.raltarel.feed.FeedConfig;
import com.raltarel.feed.model.ExtFeedItem;
import com.raltarel.feed.preload.task.FetchUrlTask;

import java.io.File;

public class PreloadManager {
    public static final int MODE_DISABLE = 0;
    public static final int MODE_NATIVE = 3;
    private static PreloadManager instance;
    private Context appContext;
    private File cacheDir;
    private SmartExecutor executor = new SmartExecutor(3, 10);
    /**
     * Guards readFile against writeFile, so that within this process a page is not read while it
     * is being written.
     */
    private Object fileLock = new Object();
    private String template;

    private PreloadManager(Context context) {
        this.appContext = context;
    }

    public static PreloadManager getSingleton() {
        return instance;
    }

    /**
     * The first call wins; contexts passed in later calls are ignored. Only the application
     * context is kept.
     */
    public static PreloadManager initSingleton(Context context) {
        if (instance == null) {
            instance = new PreloadManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Below KitKat the internal cache is used. Otherwise the external cache is used, but only
     * while the storage is mounted. If neither applies, the field stays null and the next call
     * tries again. mkdir creates only the last directory level.
     */
    public File getCacheDir() {
        try {
            if (this.cacheDir == null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    this.cacheDir = new File(this.appContext.getCacheDir(), "page");
                } else if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    this.cacheDir = new File(this.appContext.getExternalCacheDir(), "page");
                }
                if (this.cacheDir != null && !this.cacheDir.exists()) {
                    this.cacheDir.mkdir();
                }
            }
        } catch (Exception e) {
            BLLog.e(e);
        }
        return this.cacheDir;
    }

    public int getMode() {
        return FeedConfig.getPreloadMode();
    }

    /**
     * Shares the instance lock with refreshTemplate. While a load fails, template stays null and
     * each call tries the load again.
     */
    public synchronized String getTemplate() {
        if (this.template == null) {
            refreshTemplate();
        }
        return this.template;
    }

    public boolean hasPreload(String id) {
        boolean cached = false;
        if (getMode() != MODE_DISABLE && getCacheDir() != null && !TextUtils.isEmpty(id)) {
            File file = new File(getCacheDir(), id);
            // The threshold of 10 bytes matches writeFile, which never stores content that short.
            if (file.exists() && file.length() > 10) {
                cached = true;
            }
        }
        return cached;
    }

    public byte[] readFile(String id) {
        if (getMode() == MODE_DISABLE || getCacheDir() == null || TextUtils.isEmpty(id)) {
            return null;
        }
        byte[] content;
        File file = new File(getCacheDir(), id);
        if (!file.exists() || file.length() <= 10) {
            content = null;
        } else {
            synchronized (this.fileLock) {
                content = BLFile.readFile(file.getAbsolutePath());
            }
        }
        return content;
    }

    public synchronized void refreshTemplate() {
        BLLog.d("read tpl");
        try {
            // Reads "tpl.html" through BLRemoteConfig, passing the bundled asset of the same name,
            // and decodes it as UTF-8. On an exception the previous template is kept.
            this.template = new String(BLRemoteConfig.getInstance().readResource("tpl.html", BLUtils.readAsset(MsgApplication.getAppContext(), "tpl.html")), "UTF-8");
        } catch (Exception e) {
            BLLog.e(e);
        }
    }

    public void request(ExtFeedItem extFeedItem) {
        if (getMode() != MODE_DISABLE && getCacheDir() != null && extFeedItem != null && !TextUtils.isEmpty(extFeedItem.getID())) {
            // Non-native items are never fetched.
            if (!extFeedItem.isNative()) {
                return;
            }
            File file = new File(getCacheDir(), extFeedItem.getID());
            if (!file.exists() || file.length() <= 10) {
                // The current mode is captured into the task, which checks it when it runs.
                this.executor.execute(new FetchUrlTask(extFeedItem.getURL(), extFeedItem.getID(), extFeedItem.getPvId(), extFeedItem.mScene, file, getMode()));
            } else {
                BLLog.d("file has download!:" + file.length());
            }
        }
    }

    /**
     * Does not check the mode. Null content, or content of 10 bytes or fewer, is not written.
     */
    public void writeFile(File file, byte[] content) {
        if (content != null && content.length > 10) {
            synchronized (this.fileLock) {
                BLFile.writeFile(file, content);
            }
        }
    }
}
