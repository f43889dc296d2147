/*
 * Wraps PackageManager queries about installed packages and about APK files on disk, and starts an
 * APK install. Checks on installed packages use getPackageInfo and turn NameNotFoundException into
 * false or -1. Checks on archives use getPackageArchiveInfo and fall back to "0", -1, null or ""
 * when the file is missing or can't be parsed. Icons come back as Bitmaps: icons that are not
 * bitmaps are drawn onto a new canvas, and bitmapToPngBytes can encode the result as PNG.
 * installApk passes the file to any activity that handles the APK type, using a file or
 * FileProvider URI.
 */
package com.melrara.framework.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

public final class PackageUtils {

    /**
     * 根据包名判断应用是否安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // A null or empty name counts as not installed and skips the PackageManager call.
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            // Flags 0 ask for basic info only. A package that is not installed throws
            // NameNotFoundException, which is treated as false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return packageInfo != null;
    }

    /**
     * 获取已经安装的应用图标
     *
     * @return null表示应用未安装或者已经安装但是无法获取到应用图标
     */
    public static Bitmap getAppIcon(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(pkgName, 0);
            if (info == null) {
                return null;
            }
            // Only BitmapDrawable icons are handled here. Any other type, such as an adaptive
            // icon, fails the cast, the Throwable handler catches it and the method returns null.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) packageManager.getApplicationIcon(pkgName);
            if (bitmapDrawable != null) {
                return bitmapDrawable.getBitmap();
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (Throwable e) {
            return null;
        }
        return null;
    }

    /**
     * 获取Apk图标，返回字节流
     */
    public static byte[] getApkIconBytes(Context context, String apkPath) {
        Bitmap bitmap = null;
        // The icon from loadApkIcon may be a drawn copy; if none loads, this returns null instead
        // of encoding.
        bitmap = loadApkIcon(context, apkPath);
        if (bitmap == null) {
            return null;
        }
        return bitmapToPngBytes(bitmap);
    }

    /**
     * 加载Apk图标
     */
    private static Bitmap loadApkIcon(Context context, String apkPath) {
        if (context == null || TextUtils.isEmpty(apkPath)) {
            return null;
        }
        PackageInfo pkgInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            pkgInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            if (pkgInfo == null) {
                return null;
            }
            ApplicationInfo appInfo = pkgInfo.applicationInfo;
            // Both paths are pointed at the archive so that loadIcon, and loadLabel in
            // getApkLabel, read resources from the APK file.
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
            // Icons that are not bitmaps, such as adaptive icons, are drawn into a new bitmap.
            Drawable drawable = appInfo.loadIcon(packageManager);
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            if (drawable != null) {
                // The bitmap takes the drawable's intrinsic size. A drawable with no intrinsic
                // size reports -1, createBitmap then throws, and the handler below returns null.
                Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                drawable.draw(new Canvas(bitmap));
                return bitmap;
            }
        } catch (Throwable e) {
            Logger.exception(e);
            return null;
        }
        return null;
    }

    /**
     * 获取Apk标签（应用名称）
     */
    public static String getApkLabel(Context context, String apkPath) {
        if (context == null || TextUtils.isEmpty(apkPath)) {
            return "";
        }
        String name = "";
        PackageInfo pkgInfo = null;
        PackageManager packageManager = null;
        try {
            packageManager = context.getPackageManager();
            pkgInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            if (pkgInfo == null) {
                return name;
            }
            ApplicationInfo appInfo = pkgInfo.applicationInfo;
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
            // The label is read only if the icon loads. A null icon or any other failure
            // returns "".
            Drawable drawable = appInfo.loadIcon(packageManager);
            if (drawable == null) {
                return name;
            }
            // The label is read from the same applicationInfo whose source paths were set above.
            name = pkgInfo.applicationInfo.loadLabel(packageManager).toString();

        } catch (Throwable e) {
            Logger.exception(e);
        }
        return name;
    }

    /**
     * 将bitmap转为png格式的字节流
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return bos.toByteArray();
    }

    /**
     * 获取已经安装应用versionCode
     */
    public static int getInstalledVersionCode(Context context, String packageName) {
        // -1 stands for an empty or null name as well as a package that is not installed.
        if (packageName == null || packageName.isEmpty()) {
            return -1;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
        if (packageInfo == null) {
            return -1;
        }
        return packageInfo.versionCode;
    }

    /**
     * 获取apk的versionName
     */
    public static String getApkVersionName(Context context, String apkPath) {
        // "0" is returned for a null context, an empty path, a missing file or an archive that
        // can't be parsed.
        if (context == null || TextUtils.isEmpty(apkPath) || !new File(apkPath).exists()) {
            return "0";
        }
        try {
            Logger.debug("isApk");
            PackageInfo packageInfo = context.getPackageManager()
                .getPackageArchiveInfo(apkPath, 0);
            Logger.debug("isApk " + (packageInfo == null));
            if (packageInfo == null) {
                return "0";
            }
            return packageInfo.versionName;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * 获取apk的versionCode
     */
    public static int getApkVersionCode(Context context, String apkPath) {
        // -1 plays the same role as the "0" fallback in getApkVersionName.
        if (context == null || TextUtils.isEmpty(apkPath) || !new File(apkPath).exists()) {
            return -1;
        }
        try {
            Logger.debug("isApk");
            PackageInfo packageInfo = context.getPackageManager()
                .getPackageArchiveInfo(apkPath, 0);
            Logger.debug("isApk " + (packageInfo == null));
            if (packageInfo == null) {
                return -1;
            }
            return packageInfo.versionCode;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 获取apk包名
     */
    public static String getApkPackageName(Context context, String apkPath) {
        // null is the fallback for every failure case, so callers must check for it before using
        // the name.
        if (context == null || TextUtils.isEmpty(apkPath) || !new File(apkPath).exists()) {
            return null;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager()
                .getPackageArchiveInfo(apkPath, 0);
            if (packageInfo == null) {
                return null;
            }
            return packageInfo.packageName;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void installApk(Context context, String filePath){
        // A null path does nothing, and every other failure is only printed, so the caller gets no
        // sign that the install did not start.
        if (filePath == null) {
            return;
        }
        try{
            Intent i=new Intent(Intent.ACTION_VIEW);
            File file=new File(filePath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uriForFile = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                i.setDataAndType(uriForFile, "application/vnd.android.package-archive");
            } else {
                i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The activity is started only if something resolves the intent, so a device with no
            // handler does nothing instead of throwing.
            List<ResolveInfo> reslov=context.getPackageManager().queryIntentActivities(i, 0);
            if (reslov.size()>0){
                context.startActivity(i);
            }

        }catch (Throwable e){
            e.printStackTrace();
        }
    }
}
