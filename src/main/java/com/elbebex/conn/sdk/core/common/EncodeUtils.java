package com.elbebex.conn.sdk.core.common;

import android.util.Base64;

/**
 * Base64 text form of cipher bytes.
 */
public class EncodeUtils {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
