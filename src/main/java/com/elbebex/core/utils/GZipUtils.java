/*
 * Gzip compression and decompression in memory, using 1024-byte copy chunks. The compress methods
 * propagate exceptions. unGZip logs any failure and returns null.
 */
package com.elbebex.core.utils;

import com.belvodor.net.DebugLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZipUtils {
    public static final int BUFFER = 1024;

    /**
     * Wraps the array in streams and delegates to the stream overload.
     */
    public static byte[] compress(byte[] data) throws Exception {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        compress(bais, baos);
        byte[] output = baos.toByteArray();
        baos.close();
        bais.close();
        return output;
    }

    /**
     * finish writes the gzip trailer. Closing the GZIPOutputStream also closes the caller's os,
     * while is is left open.
     */
    public static void compress(InputStream is, OutputStream os)
            throws Exception {
        GZIPOutputStream gos = new GZIPOutputStream(os);
        int count;
        byte data[] = new byte[BUFFER];
        while ((count = is.read(data, 0, BUFFER)) != -1) {
            gos.write(data, 0, count);
        }
        gos.finish();
        gos.close();
    }

    /**
     * Input that is not valid gzip, such as a missing header, ends in the catch and returns null.
     * Output is collected in chunks of up to 1024 bytes, so 3000 decompressed bytes take three
     * reads.
     */
    public static byte[] unGZip(byte[] data) {
        byte[] b = null;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            GZIPInputStream gis = new GZIPInputStream(bis);
            byte[] buf = new byte[1024];
            int num = -1;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((num = gis.read(buf, 0, buf.length)) != -1) {
                baos.write(buf, 0, num);
            }
            b = baos.toByteArray();
            baos.flush();
            baos.close();
            gis.close();
            bis.close();
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }
        return b;
    }

}
