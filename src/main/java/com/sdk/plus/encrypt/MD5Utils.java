package com.sdk.plus.encrypt;

import java.security.MessageDigest;

public class MD5Utils {
    public static byte[] getMD5bytes(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            return null;
        }
    }
}
