package com.raltarel.core.android;

import android.net.Uri;

/** String and URL helpers. */
public class BLStringUtil {

    public static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public static boolean isHttp(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static String appendParameter(String url, String key, String value) {
        if (url == null) {
            return null;
        }
        int hash = url.indexOf('#');
        String frag = hash >= 0 ? url.substring(hash) : "";
        String base = hash >= 0 ? url.substring(0, hash) : url;
        String sep = base.indexOf('?') >= 0 ? (base.endsWith("?") || base.endsWith("&") ? "" : "&") : "?";
        return base + sep + key + "=" + Uri.encode(nonNull(value)) + frag;
    }

    public static String getParamFromUrl(String url, String key) {
        if (url == null || key == null) {
            return null;
        }
        try {
            return Uri.parse(url).getQueryParameter(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNumber(String s) {
        return s != null && s.matches("-?\\d+(\\.\\d+)?");
    }

    public static boolean isSameIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static double toDouble(String s, int def) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return def;
        }
    }
}
