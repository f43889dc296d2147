package com.raltarel.core;

import java.security.MessageDigest;

/** Message digests as lower-case hex. */
public class BLMessageDigest {
    public static String md5(String s) {
        if (s == null) {
            return null;
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            BLLog.e(e);
            return null;
        }
    }
}
