/*
 * Prepares screenshot files for a report. getShotId or getUUID supplies a name for a capture.
 * saveCaptureImage writes the bitmap as a low-quality JPEG into the Capture directory under the
 * app cache, zips it into a file with the .cdt suffix and deletes the JPEG. It then swaps the
 * archive for the encrypted file that WkFeedReportEncryptionUtils returns. closeStream and
 * deleteFile are shared cleanup helpers, and getCaptureDirectory creates its directory on demand.
 */
package com.raltarel.feed.jubao;

import android.graphics.Bitmap;

import com.raltarel.core.BLLog;
import com.raltarel.core.msg.MsgApplication;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 工具类
 */
public class WkFeedReportUtil {

    /**
     * The .cdt path is the file saveCaptureImage returns after zipping and encryption; .cap names
     * the intermediate JPEG, which is removed once zipped.
     */
    public static final String FILE_ZIP_SUFFIX = ".cdt";
    public static final String FILE_CAPTURE_SUFFIX = ".cap";
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * 生成随机ID
     */
    public static String getUUID() {
        // Yields 32 hex characters: the 36-character UUID text without its four dashes.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getShotId() {
        try {
            // Takes the digits after the leading "0." of a random double, so 0.5731 gives 5731.
            // The 14-digit timestamp is then put in front, and the result is cut to 32 characters.
            String ranString = String.valueOf(Math.random()).substring(2);
            String strDate = dateFormat.format(new Date());
            ranString = strDate + ranString;
            if (ranString.length() >= 32) {
                return ranString.substring(0, 32);
            }
            return ranString;

        } catch (Exception e) {
            // Any failure while building the id falls back to a random UUID, also 32 characters
            // long.
            return getUUID();
        }
    }

    /**
     * 获取截图临时存放目录
     */
    public static File getCaptureDirectory() {
        // The directory lives under the app cache dir and is created on each call if it is
        // missing.
        File tempFile = new File(MsgApplication.getAppContext().getCacheDir(), "Capture");
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
        return tempFile;
    }

    /**
     * 保存截图文件
     */
    public static File saveCaptureImage(Bitmap data, String id) {
        // The returned File always names <id>.cdt whether or not zipping or encryption succeeded,
        // so callers cannot rely on it existing.
        File cpFile = new File(getCaptureDirectory(), id + FILE_ZIP_SUFFIX);
        File zipTo = saveImage(data, id);
        if (zipFile(cpFile, zipTo)) {
            try {
                File enFile = WkFeedReportEncryptionUtils.encryptFile(cpFile);
                // The encrypted copy takes over the archive's path only when it is a non-empty
                // file; otherwise the archive is deleted.
                if (enFile != null && enFile.exists() && enFile.isFile() && enFile.length() > 0) {
                    String oldPath = cpFile.getAbsolutePath();
                    cpFile.delete();
                    enFile.renameTo(new File(oldPath));
                } else {
                    cpFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cpFile;
    }

    public static File saveImage(Bitmap data, String id) {
        FileOutputStream output = null;
        File tempFile = null;
        try {
            tempFile = new File(getCaptureDirectory(), id + FILE_CAPTURE_SUFFIX);
            output = new FileOutputStream(tempFile);
            // Quality 10 of 100 gives a small file with little detail. The File is returned even
            // if writing failed.
            data.compress(Bitmap.CompressFormat.JPEG, 10, output);
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeStream(output);
        }

        return tempFile;
    }

    /**
     * 压缩文件
     */
    private static boolean zipFile(File zipFile, File fileToZip) {
        ZipOutputStream zOut = null;
        try {
            File[] file = new File[]{fileToZip};
            zOut = new ZipOutputStream(new FileOutputStream(zipFile));
            byte[] buffer = new byte[1024];

            for (int i = 0; i < file.length; i++) {
                if (file[i].exists() && file[i].isFile() && file[i].canRead()) {
                    FileInputStream instream = null;
                    try {
                        instream = new FileInputStream(file[i]);
                        ZipEntry entry = new ZipEntry(file[i].getName());
                        zOut.putNextEntry(entry);
                        int nNumber;

                        // read returns -1 at end of stream, and every chunk before that is written
                        // to the current entry.
                        while ((nNumber = instream.read(buffer)) >= 0) {
                            zOut.write(buffer, 0, nNumber);
                            zOut.flush();
                        }
                    } catch (Exception e) {
                        BLLog.e(e);
                    } finally {
                        closeStream(instream);
                    }
                } else {
                    // A missing or unreadable source ends the loop with no entry, and the method
                    // still returns true.
                    if (file[i] == fileToZip) {
                        break;
                    }
                    continue;
                }
            }
            return true;
        } catch (Exception e) {
            BLLog.e(e);
        } finally {
            if (fileToZip != null) {
                // The source JPEG is deleted whether zipping succeeded or failed; closing zOut
                // afterwards completes the archive.
                fileToZip.delete();
            }
            closeStream(zOut);
        }
        return false;
    }

    /**
     * 关闭流
     */
    public static void closeStream(Closeable strem) {
        if (strem != null) {
            try {
                strem.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 递归删除文件或目录
     */
    public static void deleteFile(File file) {
        // Null or missing paths are ignored. Children are removed first because a directory can be
        // deleted only when it is empty.
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        deleteFile(f);
                    }
                }
                try {
                    file.delete();
                } catch (Exception e) {
                    BLLog.e(e);
                }
                return;
            }

            try {
                file.delete();
            } catch (Exception e) {
                BLLog.e(e);
            }
        }
    }
}
