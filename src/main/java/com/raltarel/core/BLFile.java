package com.raltarel.core;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;

/** File helpers: whole-file read and write, names, copy and human-readable sizes. */
public class BLFile {

    public static byte[] readFile(String path) {
        return path == null ? null : readFile(new File(path));
    }

    public static byte[] readFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return readStream(in);
        } catch (Exception e) {
            BLLog.e(e);
            return null;
        } finally {
            close(in);
        }
    }

    static byte[] readStream(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static boolean writeFile(File file, byte[] data) {
        if (file == null || data == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (Exception e) {
            BLLog.e(e);
            return false;
        } finally {
            close(out);
        }
    }

    public static boolean copy(File src, File dst) {
        byte[] data = readFile(src);
        return data != null && writeFile(dst, data);
    }

    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The part after the last dot of the name, or "" when there is none. */
    public static String getFileExtension(String name) {
        name = getFileName(name);
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1073741824) {
            return df.format(size / 1048576.0) + "MB";
        }
        return df.format(size / 1073741824.0) + "GB";
    }

    public static String getHumanFileSize(long size) {
        if (size < 1048576) {
            return Math.max(1, size / 1024) + "K";
        }
        return new DecimalFormat("0.0").format(size / 1048576.0) + "M";
    }

    static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                // nothing to do
            }
        }
    }
}
