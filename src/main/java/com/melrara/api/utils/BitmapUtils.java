/*
 * Decodes a byte array into a Bitmap; null or empty input returns null without calling
 * BitmapFactory.
 */
package com.melrara.api.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapUtils {
    /**
     * 二进制转图片
     */
    public static Bitmap decodeBitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
