/*
 * Turns a file path into a Uri. On Android N and later it goes through FileProvider with a fixed
 * authority, earlier it is a plain file Uri, and it returns null if building the Uri throws.
 */
package com.melrara.browser.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public final class FileUriUtils {


    public static Uri getFileUri(Context context, String path) {
        Uri photoUri;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoUri = FileProvider.getUriForFile(context, "com.link.browser.app.provider",
                        new File(path));
            } else {
                photoUri = Uri.fromFile(new File(path));
            }
        } catch (Exception e) {
            photoUri = null;
        }
        return photoUri;
    }
}
