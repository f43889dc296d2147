/*
 * Downloads an APK described by remote configuration through the platform DownloadManager, checks
 * the finished file and hands it to the system installer. startDownload reads the description from
 * ConfigManager (falling back to built-in values), records its version and package name in the
 * "wifi_key" preferences, and enqueues the download. A self-removing receiver then reports
 * completion to ConnectDialogs. installCompletedDownload looks the finished download up, validates
 * its MD5 and signer certificate, saves the path on success and notifies DownloadNotification. The
 * static apkInfo and downloadId fields link these steps within one process, so startDownload must
 * run before installCompletedDownload; the saved preferences let the readiness checks work across
 * restarts.
 */
package com.elbebex.conn.sdk.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.elbebex.conn.sdk.WkApplication;
import com.elbebex.conn.sdk.config.ConfigManager;
import com.elbebex.conn.sdk.core.common.BLLog;
import com.elbebex.conn.sdk.core.common.HashUtils;
import android.app.DownloadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

import org.json.JSONObject;

public class ApkDownloader {

    /**
     * Description of the download started last in this process; installCompletedDownload reads its
     * md5, so it is null until startDownload has run.
     */
    private static ApkInfo apkInfo;
    /**
     * Id returned by DownloadManager.enqueue for the latest request; -1 means nothing was enqueued
     * since the process started.
     */
    private static long downloadId = -1L;

    public static long getDownloadId() {
        return downloadId;
    }

    /**
     * Package name to look for on the device: the configured one when present and non-empty,
     * otherwise the built-in fallback literal.
     */
    public static String getTargetPackageName() {
        ApkInfo temp = null;
        Context ctx = WkApplication.getAppContext();
        temp = loadApkInfoFromConfig(ctx);
        if (temp != null && !TextUtils.isEmpty(temp.packageName)) {
            return temp.packageName;
        }
        return "com.snda.lantern.wifilocating";

    }

    /**
     * Always returns true, even when no description could be built, so callers cannot tell whether
     * a download was enqueued.
     */
    static boolean startDownload(Context context, boolean installtype, boolean useMobileNetwork) {
        ApkInfo apkInfo = null;
        apkInfo = loadApkInfoFromConfig(context);
        ApkDownloader.apkInfo = apkInfo;
        if (apkInfo != null) {
            // Version and package name are stored before enqueueing so that isLatestDownloadReady
            // can later compare them with the current configuration.
            saveLastVersion(apkInfo.versionCode);
            saveLastPackageName(apkInfo.packageName);
            enqueueFromUrl(context, apkInfo.url, installtype, useMobileNetwork);
        }
        return true;
    }

    /**
     * Asks DownloadManager live rather than caching, so it only becomes true once the request
     * enqueued in this process has succeeded.
     */
    static boolean hasCompletedDownload() {
        if (downloadId != -1) {
            if (isDownloadComplete(downloadId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the download by id, joins its title column to the download directory to locate the
     * file, validates it, and reports the result; any missing row, other status or absent file
     * yields false.
     */
    static boolean installCompletedDownload(long id) {
        DownloadManager manager = getDownloadManager(WkApplication.getAppContext());
        DownloadManager.Query query = new DownloadManager.Query();
        Cursor c = manager.query(query.setFilterById(id));
        if (c.moveToFirst()) {
            String fileName = c.getString(c.getColumnIndex("title"));
            int status = c.getInt(c.getColumnIndex("status"));
            if (status == 8) {
                File dir = Environment.getExternalStoragePublicDirectory(getDownloadDirectory());
                File path = new File(dir, fileName);
                if (path.exists()) {
                    String localPath = path.getAbsolutePath();
                    // Relies on the static apkInfo set by startDownload earlier in the same
                    // process.
                    boolean validated = finishDownload(localPath, apkInfo.md5);
                    DownloadNotification.notifyDownloadFinished(WkApplication.getAppContext(), localPath, validated);
                    // The cursor is closed on both return paths, here and before the final false.
                    c.close();
                    return validated;
                }
            }
        }
        c.close();
        return false;
    }

    /**
     * getApplicationInfo throws NameNotFoundException when the package is absent, which is turned
     * into false.
     */
    public static boolean isPackageInstalled() {
        try {
            PackageManager pm = WkApplication.getAppContext().getPackageManager();
            pm.getApplicationInfo(getTargetPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns null for a null context; otherwise an ACTION_VIEW intent for the APK MIME type, with
     * NEW_TASK so it can be started from a non-activity context.
     */
    public static Intent buildInstallIntent(Context context, String path) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        BLLog.i("sdk_target version is " + targetSdkVersion);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && targetSdkVersion >= Build.VERSION_CODES.N) {

            File file = new File(path);
            //android 7.0以上包含本地文件的intent通过此方法获取
            Uri uri = WKConnSdkFileProvider.getUriForFile(context, "com.elbebex.conn.sdk.lsbrowser.downloadsn.provider", file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // The read grant lets the installer open the content URI that the provider handed out.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * True when a saved APK file still exists and the saved package and version match or exceed
     * the configured ones. Example: config version 5, saved version 4 gives false; saved 5 or 6
     * gives true.
     */
    static boolean isLatestDownloadReady() {
        ApkInfo apkInfo = null;
        Context ctx = WkApplication.getAppContext();
        apkInfo = loadApkInfoFromConfig(ctx);

        if (apkInfo != null && !TextUtils.isEmpty(apkInfo.packageName)) {
            return getExistingApkPath() != null && apkInfo.packageName.equals(getLastPackageName()) && getLastVersion() >= apkInfo.versionCode;
        }
        // Without a configured package name only the file's presence counts, since the saved
        // version defaults to 0 and so passes the check.
        return getExistingApkPath() != null && getLastVersion() >= 0;
    }

    public static boolean isInstallPending() {
        // Pending means a validated APK is on disk but the target package is not yet installed.
        return !isPackageInstalled() && getExistingApkPath() != null;
    }

    private static DownloadManager getDownloadManager(Context ctx) {
        return (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Builds and enqueues the request, stores its id in downloadId and registers a receiver for
     * its completion; installtype only chooses which state value DownloadNotification is given.
     */
    private static long enqueueDownload(Context context, Uri uri, String fileName, boolean installtype, boolean useMobileNetwork) {
        if (installtype) {
            DownloadNotification.setDownloadState(1);
        } else {
            DownloadNotification.setDownloadState(2);
        }

        DownloadManager dm = getDownloadManager(context);
        DownloadManager.Request requst = new DownloadManager.Request(uri);
        // When useMobileNetwork is false, the allowed network types are left at the platform's
        // default.
        if (useMobileNetwork) {
            requst.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        }
        // Hidden from the Downloads app but still shown in the notification shade by the next
        // setting.
        requst.setVisibleInDownloadsUi(false);
        // the platform's setDestinationInExternalPublicDir takes only its standard folders (API 29+)
        requst.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(getDownloadDirectory()), fileName)));
        requst.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        requst.setAllowedOverRoaming(true);

        downloadId = dm.enqueue(requst);
        // the download's end is checked wherever it was started from, once
        final long queued = downloadId;
        final Context starter = context;
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0) == queued) {
                    // The receiver removes itself on the first matching broadcast and ignores
                    // completions of other downloads.
                    starter.getApplicationContext().unregisterReceiver(this);
                    ConnectDialogs.onDownloadComplete(starter, queued);
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        return downloadId;
    }

    /**
     * Fails when the file is null, the expected digest is empty, or hashing failed (computeMd5
     * returns null, and equalsIgnoreCase(null) is false); case is ignored because toHex yields
     * uppercase.
     */
    private static boolean verifyMd5(File apk, String md5) {
        if (apk == null || TextUtils.isEmpty(md5)) {
            BLLog.d("aaa empty md5");
            return false;
        }
        String fileMd5 = computeMd5(apk);
        if (md5.equalsIgnoreCase(fileMd5)) {
            return true;
        }
        BLLog.d("aaa fileMd5:" + fileMd5);
        BLLog.d("aaa md5:" + md5);
        return false;
    }

    /**
     * Streams the file through MD5 in 1024-byte chunks; any exception, including a missing file,
     * returns null.
     */
    private static String computeMd5(File file) {
        InputStream is = null;
        String md5str = null;
        try {
            is = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int numRead = 0;
            // read returns -1 at end of stream, which ends the loop; zero-length reads are skipped
            // by the check below.
            while (numRead != -1) {
                numRead = is.read(buffer);
                if (numRead > 0)
                    digest.update(buffer, 0, numRead);
            }
            byte[] md5Bytes = digest.digest();
            md5str = toHex(md5Bytes);
        } catch (Exception e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return md5str;
    }

    private static String toHex(byte[] bytes) {
        String result = "";
        for (byte temp : bytes) {
            // Adding 0x100 forces three hex digits so substring(1) keeps exactly two. Example:
            // byte 0x0A gives 10 + 256 = 266, "10a", then "0a".
            String hexInt = Integer.toString((temp & 0x00ff) + 0x100, 16).substring(1);
            result += hexInt;
        }
        return result.toUpperCase();
    }

    /**
     * The file is deleted when either check fails, so a rejected download never stays on disk to
     * be picked up by getExistingApkPath.
     */
    private static boolean validateDownloadedApk(String path, String md5) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        BLLog.d("aaa return path " + path);
        final File apk = new File(path);
        if (!verifyMd5(apk, md5)) {
            BLLog.d("aaa md5 incorrect");
            if (!apk.delete()) {
                BLLog.d("file deleted failed!");
            }
            return false;
        }
        if (!isValidApkSignature(WkApplication.getAppContext(), path)) {
            BLLog.d("aaa invalid apk");
            if (!apk.delete()) {
                BLLog.d("file deleted failed!");
            }
            return false;
        }
        return true;
    }

    /**
     * Only a validated file's path is saved, which is what getExistingApkPath and installApk later
     * read.
     */
    private static boolean finishDownload(String path, String md5) {
        boolean validated = validateDownloadedApk(path, md5);
        if (validated) {
            saveLastApkPath(path);
            return true;
        } else {
            BLLog.d("aaa downloaded file is not valid");
            return false;
        }
    }

    /**
     * Any status other than successful, a missing row or a null cursor all count as not complete.
     */
    private static boolean isDownloadComplete(long downloadId) {
        Context ctx = WkApplication.getAppContext();
        final DownloadManager manager = getDownloadManager(ctx);
        DownloadManager.Query query = new DownloadManager.Query();
        Cursor cursor = manager.query(query.setFilterById(new long[]{downloadId}));
        boolean completed = false;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex("status"));
                completed = (status == DownloadManager.STATUS_SUCCESSFUL);
            }
            cursor.close();
        }
        return completed;
    }

    /**
     * Hardcoded download information used when the configuration gives none.
     */
    private static ApkInfo getDefaultApkInfo() {
        ApkInfo info = null;
        if ("com.snda.lantern.wifilocating".equals("com.snda.wifilocating")) {
            info = new ApkInfo("com.snda.lantern.wifilocating", "http://downloads.example/android/app-carrier-modify.apk", "cf20f8e3b35e7d5e80c2a89a0f33e1d0", 181219);
        } else {
            info = new ApkInfo("com.snda.lantern.wifilocating", "http://downloads.example/android/app.apk", "bf1ad923783b8cafc11a25e0d61e07f3", 181219);
        }

        return info;
    }

    /**
     * getString throws on a missing key, which is caught and falls back to the defaults, as do a
     * null config and an empty url or md5. A missing version becomes 0 through optLong.
     */
    private static ApkInfo loadApkInfoFromConfig(Context context) {
        try {
            JSONObject cfg;
            cfg = ConfigManager.getInstance(WkApplication.getAppContext()).getConfig("wksdk_sdk_download_apk20");
            if (cfg != null) {
                String url = cfg.getString("apk_url");
                String md5 = cfg.getString("apk_md5");
                String pkgName = cfg.getString("apk_pkg_name");
                long ver = cfg.optLong("apk_ver", 0L);

                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5)) {
                    return new ApkInfo(pkgName, url, md5, ver);
                } else {
                    return getDefaultApkInfo();
                }
            }
        } catch (Exception e) {
            BLLog.e(e);
        }
        return getDefaultApkInfo();
    }

    /**
     * Installs whatever path finishDownload last saved; that path is cleared to "" whenever a new
     * download is enqueued.
     */
    static void installApk(Context context) {
        startInstallActivity(context, getLastApkPath());
    }

    private static void startInstallActivity(Context ctx, String path) {
        Intent intent = buildInstallIntent(ctx, path);
        if (intent != null) {
            ctx.startActivity(intent);
        }
    }

    /**
     * Returns the saved path only when it is non-empty and the file still exists, otherwise null.
     */
    private static String getExistingApkPath() {
        String path = getLastApkPath();
        if (!TextUtils.isEmpty(path) && new File(getLastApkPath()).exists()) {
            return path;
        }
        return null;
    }

    /**
     * Accepts the archive when the MD5 of any one of its signing certificates matches the expected
     * value ignoring case; an unparsable archive or any exception gives false.
     */
    private static boolean isValidApkSignature(Context ctx, String apkPath) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (info == null) {
                return false;
            }

            for (Signature signature : info.signatures) {
                String md5ByteArray = HashUtils.md5FromBytes(signature.toByteArray());
                // These log lines print three differently derived signature values, but only the
                // byte-array MD5 is compared.
                BLLog.i("aaa Signature md5ByteArray : " + md5ByteArray);
                BLLog.i("aaa Signature md5FromStr : " + HashUtils.md5FromString(signature.toCharsString()));
                BLLog.i("aaa Signature hashcode : " + signature.hashCode());
                if ("E25B9A4E4ED5A7810BE03B42CFAA9F39".compareToIgnoreCase(md5ByteArray) == 0) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Clearing the saved path first makes isLatestDownloadReady and isInstallPending report false
     * until the new file is validated; every download uses the same fixed file name, so a new file
     * replaces the old one.
     */
    private static void enqueueFromUrl(final Context context, final String url, boolean installtype, boolean useMobileNetwork) {
        saveLastApkPath("");
        enqueueDownload(context, Uri.parse(url), "wifikey.apk", installtype, useMobileNetwork);
    }

    /**
     * All download bookkeeping shares the private "wifi_key" preferences file; apply writes
     * asynchronously.
     */
    private static void saveLastPackageName(String pkgName) {
        SharedPreferences settings = WkApplication.getAppContext().getSharedPreferences("wifi_key", Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("wifi_key_last_download_apk_pkg_name", pkgName);
        editor.apply();
    }

    private static String getLastPackageName() {
        SharedPreferences settings = WkApplication.getAppContext().getSharedPreferences("wifi_key", Context.MODE_PRIVATE);
        String pkgName = settings.getString("wifi_key_last_download_apk_pkg_name", "");
        return pkgName;
    }

    private static void saveLastVersion(long version) {
        SharedPreferences settings = WkApplication.getAppContext().getSharedPreferences("wifi_key", Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putLong("wifi_key_last_download_apk_ver", version);
        editor.apply();
    }

    private static long getLastVersion() {
        SharedPreferences settings = WkApplication.getAppContext().getSharedPreferences("wifi_key", Context.MODE_PRIVATE);
        // Defaults to 0 when nothing was saved, which is what makes the fallback check in
        // isLatestDownloadReady pass without a recorded version.
        long version = settings.getLong("wifi_key_last_download_apk_ver", 0);
        return version;
    }

    private static void saveLastApkPath(String path) {
        SharedPreferences settings = WkApplication.getAppContext().getSharedPreferences("wifi_key", Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("wifi_key_last_download_apk", path);
        editor.apply();
    }

    private static String getLastApkPath() {
        SharedPreferences settings = WkApplication.getAppContext().getSharedPreferences("wifi_key", Context.MODE_PRIVATE);
        // Null when nothing was saved and "" after enqueueFromUrl clears it; callers check with
        // TextUtils.isEmpty.
        String path = settings.getString("wifi_key_last_download_apk", null);
        return path;
    }

    /**
     * Creates the folder under external public storage as a side effect and returns the relative
     * name that callers pass back to getExternalStoragePublicDirectory.
     */
    private static String getDownloadDirectory() {
        File dir = Environment.getExternalStoragePublicDirectory("/temp/wifikey/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return "/temp/wifikey/";
    }

    /**
     * Removes every download the manager returns for the given status filter, one id at a time,
     * logging each removal result.
     */
    static void cancelSilentDownloads(Context context) {
        Context ctx = WkApplication.getAppContext();
        final DownloadManager manager = getDownloadManager(ctx);
        DownloadManager.Query query = new DownloadManager.Query();
        Cursor cursor = manager.query(query.setFilterByStatus(7));
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                BLLog.d("aaa cancelSilentDownload id " + id);
                BLLog.d("aaa cancelSilentDownload removed  " + manager.remove(new long[]{id}));
            }
            cursor.close();
        }
    }

    /**
     * Plain holder for one download description; md5 is the expected hex digest of the whole file,
     * and versionCode is compared against the saved version.
     */
    static class ApkInfo {
        String url;
        long versionCode;
        String packageName;
        String md5;

        ApkInfo(String pack, String url, String md5, long ver) {
            this.packageName = pack;
            this.url = url;
            this.md5 = md5;
            this.versionCode = ver;
        }
    }
}
