package com.sdk.plus.utils;

import com.sdk.plus.encrypt.MD5Utils;

public class StringUtils {
    /** hex MD5 of the UTF-8 text */
    public static String getMD5Str(String text) {
        try {
            byte[] md5 = MD5Utils.getMD5bytes(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : md5) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
