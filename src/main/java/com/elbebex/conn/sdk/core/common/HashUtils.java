package com.elbebex.conn.sdk.core.common;

import java.security.MessageDigest;

/**
 * Upper-case hex MD5 digests.
 */
public class HashUtils {
    public static String md5FromBytes(byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            BLLog.e(e);
            return null;
        }
    }

    public static String md5FromString(String text) {
        return text == null ? null : md5FromBytes(text.getBytes());
    }
}
