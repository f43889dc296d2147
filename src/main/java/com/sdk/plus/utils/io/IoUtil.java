package com.sdk.plus.utils.io;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

public class IoUtil {
    /** gzip of data; the data itself when that fails */
    public static byte[] Gzip(byte[] data) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gos = new GZIPOutputStream(bos);
            gos.write(data);
            gos.close();
            return bos.toByteArray();
        } catch (Exception e) {
            return data;
        }
    }
}
