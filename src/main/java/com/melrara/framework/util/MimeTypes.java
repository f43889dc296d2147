package com.melrara.framework.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Mime type of a file extension ("txt" gives "text/plain"); an unknown extension gives "*&#47;*".
 */
public final class MimeTypes {
    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        String[] pairs = {"txt", "text/plain", "html", "text/html", "htm", "text/html", "mht", "multipart/related",
                "jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif", "webp", "image/webp",
                "bmp", "image/bmp", "mp4", "video/mp4", "3gp", "video/3gpp", "mkv", "video/x-matroska", "webm", "video/webm",
                "avi", "video/x-msvideo", "mov", "video/quicktime", "mp3", "audio/mpeg", "m4a", "audio/mp4", "aac", "audio/aac",
                "wav", "audio/x-wav", "ogg", "audio/ogg", "flac", "audio/flac", "amr", "audio/amr",
                "apk", "application/vnd.android.package-archive", "zip", "application/zip", "rar", "application/x-rar-compressed",
                "7z", "application/x-7z-compressed", "pdf", "application/pdf", "doc", "application/msword",
                "xls", "application/vnd.ms-excel", "ppt", "application/vnd.ms-powerpoint"};
        for (int i = 0; i < pairs.length; i += 2) {
            TYPES.put(pairs[i], pairs[i + 1]);
        }
    }

    public static String getMimeType(String extension) {
        if (TextUtils.isEmpty(extension)) {
            return "*/*";
        }
        String ext = extension.toLowerCase(Locale.ROOT);
        String type = TYPES.get(ext);
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        return type == null ? "*/*" : type;
    }
}
