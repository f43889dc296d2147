/*
 * Resolves, and creates on demand, the app-private folders that hold advert pictures, and derives
 * local file names from URLs.
 */
package com.elbebex.conn.sdk.advert;

import com.elbebex.conn.sdk.WkApplication;

import java.io.File;

public class AdvertFileUtils {

    public static File getDownloadDir() {
        File dir = WkApplication.getAppContext().getFilesDir();
        File file = new File(dir, "Download");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * This also creates the Download parent through getDownloadDir, so callers always get a nested
     * directory under it.
     */
    public static File getSubDir(String subDir) {
        File file = new File(getDownloadDir(), subDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static String getFileName(String url) {
        return url != null ?
                url.substring(url.lastIndexOf("/") + 1) :
                null;
    }
}
