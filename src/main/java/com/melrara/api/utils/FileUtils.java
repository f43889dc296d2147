/*
 * File and asset helpers built on the app Context from AppContext: reading assets as bytes or
 * text, testing whether an asset opens, and reading, writing and recursively deleting files.
 * Failures are printed and reported through the return value (null, an empty result or false)
 * rather than thrown; getChildFile is the exception and throws on a null directory. readAssetText
 * passes its open stream to readStreamText, which closes it through the reader.
 */
package com.melrara.api.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import com.melrara.api.AppContext;

public final class FileUtils {

    /**
     * 获取数据的资产文件
     */
    public static byte[] readAssetBytes(String assetName) {
        Context context;
        context = AppContext.getInstance().getContext();
        InputStream input = null;
        try {
            input = context.getAssets().open(assetName);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Copies in 4096-byte chunks until read returns -1, so the asset's length need not be
            // known in advance.
            byte[] buf = new byte[1024 * 4];
            int read;
            while (-1 != (read = input.read(buf))) {
                output.write(buf, 0, read);
            }
            return output.toByteArray();
        } catch (Exception e) {
            // A missing asset or a read error falls through to return null, and the finally block
            // still closes the stream.
            e.printStackTrace();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取数据的资产文件的文本
     */
    public static String readAssetText(String fileName) {
        // res keeps this initial value when open fails, so callers get an empty result, never
        // null.
        String res = "";
        InputStream in = null;
        try {
            in = AppContext.getInstance().getContext().getAssets().open(fileName);
            res = readStreamText(in);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * 判断asset 文件是否存在
     */
    public static boolean assetExists(String path, String filename) {
        AssetManager assetManager = AppContext.getInstance().getContext().getAssets();
        InputStream stream = null;
        try {
            // Existence is tested by opening the asset, and any IOException means false. Path and
            // name are joined with the platform separator, so "img" and "a.png" open "img/a.png".
            stream = assetManager.open(path + File.separator + filename);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (stream != null) stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 从输入流中读取文本
     * <p>
     * inputstreamreader 关闭inputstream 处理
     */
    private static String readStreamText(InputStream is) {
        InputStreamReader reader = null;
        BufferedReader bufReader = null;
        try {
            reader = new InputStreamReader(is);
            bufReader = new BufferedReader(reader);
            String line = "";
            StringBuffer buffer = new StringBuffer("");
            // readLine strips line terminators and a newline is appended after every line, the
            // last one included, so "a\r\nb" becomes "a\nb\n". The reader decodes with the
            // platform default charset.
            while ((line = bufReader.readLine()) != null)
                buffer.append(line).append("\n");
            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the reader also closes the stream passed in.
                if (reader != null) reader.close();
                if (bufReader != null) bufReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 获取应用的文件目录
     */
    public static File getFilesDirectory() {
        Context context;
        context = AppContext.getInstance().getContext();
        return context.getFilesDir();
    }

    /**
     * 删除文件文件夹
     */
    public static boolean deleteFileTree(File root) {
        // Children are deleted depth-first, and the first failure stops the walk, leaving the
        // remaining entries and the root in place.
        if (root.isDirectory()) {
            File[] files = root.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (!deleteRecursively(files[i])) {
                        return false;
                    }
                }
            }
        }
        return root.delete();
    }

    /**
     * 拼接子文件路径（只使用第一个名称）
     */
    public static File getChildFile(File directory, String... dirname) {
        if (directory == null) {
            throw new NullPointerException("directorydirectory must not be null");
        }
        File temp = directory;
        // Only dirname[0] is read, so at least one name is required; an empty array throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i <= 0; i++) {
            String s = dirname[i];
            temp = new File(temp, s);
        }
        return temp;
    }

    /**
     * 递归删除文件
     */
    public static boolean deleteRecursively(File f) {
        // A null file counts as already deleted.
        if (f == null) {
            return true;
        }
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            // listFiles returns null on an I/O error; the directory's own delete is still tried
            // and fails if anything remains inside.
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (!deleteRecursively(files[i])) {
                        return false;
                    }
                }
            }
        }
        return f.delete();
    }

    /**
     * 写入文件
     */
    public static boolean writeBytes(File f, byte[] bytes) {
        FileOutputStream fos = null;
        try {
            // Creates or truncates the file; any IOException gives false, and true is returned
            // once the write and close succeed.
            fos = new FileOutputStream(f);
            fos.write(bytes);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 读取文件字节
     */
    public static byte[] readFileBytes(File f) {
        byte[] buffer = null;
        FileInputStream fis = null;
        try {
            // The buffer is sized from f.length() before opening. A missing file has length 0, so
            // the failed open returns an empty array rather than null.
            buffer = new byte[(int) f.length()];
            fis = new FileInputStream(f);
            fis.read(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buffer;
    }
}
