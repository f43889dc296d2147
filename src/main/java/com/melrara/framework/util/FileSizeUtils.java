/*
 * Reports the size of a file or a whole directory tree as readable text. getFormattedFileSize
 * walks directories recursively through getDirectorySize and adds up getFileLength for each plain
 * file. It then passes the byte total to formatSize, which picks B, KB, MB or GB in steps of 1024.
 * formatSizeFromKb does the same scaling for a value already in kilobytes, so each unit is one
 * step higher.
 */
package com.melrara.framework.util;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

public final class FileSizeUtils {

    /**
     * 获取文件或文件夹的格式化大小
     */
    public static String getFormattedFileSize(String path) {
        long size = 0;
        File file = new File(path);
        try {
            if (file.isDirectory()) {
                size = getDirectorySize(file);
            } else {
                size += getFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("\u83b7\u53d6\u6587\u4ef6\u5927\u5c0f,\u83b7\u53d6\u5931\u8d25!");
        }
        return formatSize(size);
    }

    /**
     * 获取文件大小
     */
    private static long getFileLength(File file) throws Exception {
        long size = 0;
        // A missing file counts as 0. The length is FileInputStream.available(), an int, so a
        // single file never counts for more than Integer.MAX_VALUE bytes.
        if (file.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            size = fis.available();
            fis.close();
        }
        return size;
    }

    /**
     * 获取文件夹大小
     */
    private static long getDirectorySize(File file) throws Exception {
        long size = 0;
        // If listFiles returns null, as it does for a directory that can't be read, the loop
        // throws and the caller reports "0B".
        File flist[] = file.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getDirectorySize(flist[i]);
            } else {
                size = size + getFileLength(flist[i]);
            }
        }
        return size;
    }

    /**
     * 转换文件大小
     */
    public static String formatSize(long filesize) {
        // The "#.00" pattern always prints two decimals. For example, 1536 falls between 1024 and
        // 1048576, and 1536/1024 = 1.5 gives "1.50KB"; 512 gives "512.00B".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // Zero is handled on its own because "#.00" would format it as ".00".
        if (filesize == 0) {
            fileSizeString = "0B";
        } else if (filesize < 1024) {
            fileSizeString = df.format((double) filesize) + "B";
        } else if (filesize < 1048576) {
            fileSizeString = df.format((double) filesize / 1024) + "KB";
        } else if (filesize < 1073741824) {
            fileSizeString = df.format((double) filesize / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) filesize / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * 转换文件大小
     * @param fileSizeKb (单位kb)
     */
    public static String formatSizeFromKb(long fileSizeKb) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // Zero gives "0B" here, not "0KB". For example, 2048 KB is at least 1024 and below
        // 1048576, and 2048/1024 = 2 gives "2.00MB".
        if (fileSizeKb == 0) {
            fileSizeString = "0B";
        } else if (fileSizeKb < 1024) {
            fileSizeString = df.format((double) fileSizeKb) + "KB";
        } else if (fileSizeKb < 1048576) {
            fileSizeString = df.format((double) fileSizeKb / 1024 ) + "MB";
        } else if (fileSizeKb < 1073741824) {
            fileSizeString = df.format((double) fileSizeKb / 1048576) + "GB";
        } else {
            fileSizeString = df.format((double) fileSizeKb / (1073741824)) + "TB";
        }
        return fileSizeString;
    }


}
