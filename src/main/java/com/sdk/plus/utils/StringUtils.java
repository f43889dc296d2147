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

    /** Stored BI values: AES of the data with the MD5 of the device id as key. */
    public static byte[] getEncryptData(byte[] data) {
        return com.sdk.plus.encrypt.SafetyUtils.aesEncHttp(data, key());
    }

    public static byte[] getDecryptData(byte[] data) {
        return com.sdk.plus.encrypt.SafetyUtils.aesDecHttp(data, key());
    }

    private static byte[] key() {
        return MD5Utils.getMD5bytes(WBDeviceId.getInstance().queryDivecId().getBytes());
    }
}
