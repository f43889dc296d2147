package com.raltarel.feed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.raltarel.core.android.BLNetwork;
import com.raltarel.core.android.BLUtils;

import java.util.List;

/** Small helpers of the feed's views and links. */
public class Utils {

    public static void setViewVisibale(View v, int visibility) {
        if (v != null && v.getVisibility() != visibility) {
            v.setVisibility(visibility);
        }
    }

    public static void setText(TextView v, CharSequence text) {
        if (v != null) {
            v.setText(text == null ? "" : text);
        }
    }

    /** The tag of a request in network reports: pid plus the network type. */
    public static String getNetworkTag(String pid) {
        return pid + "_" + getNetworkType(com.raltarel.core.msg.MsgApplication.getAppContext());
    }

    /** "w" WiFi, "g" mobile, "n" none, else the type number. */
    public static String getNetworkType(Context ctx) {
        int[] net = ctx == null ? null : BLNetwork.getCurrentNetworkInfo(ctx);
        if (net == null) {
            return "n";
        }
        if (net[0] == ConnectivityManager.TYPE_WIFI) {
            return "w";
        }
        if (net[0] == ConnectivityManager.TYPE_MOBILE) {
            return "g";
        }
        return String.valueOf(net[0]);
    }

    /** An intent for a link some installed app handles, else null. */
    public static Intent getHandleIntent(Context ctx, String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        try {
            Intent i = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            i.addCategory(Intent.CATEGORY_BROWSABLE);
            i.setComponent(null);
            i.setSelector(null);
            List<?> l = ctx.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
            return l == null || l.isEmpty() ? null : i;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean startActivity(Context ctx, String pkg) {
        Intent i = pkg == null ? null : ctx.getPackageManager().getLaunchIntentForPackage(pkg);
        return i != null && BLUtils.safeStartActivity(ctx, i);
    }

    public static int parseColor(String s, int def) {
        try {
            return Color.parseColor(s);
        } catch (Exception e) {
            return def;
        }
    }

    /** 12345 becomes "1.2万"; below 10000 the number itself. */
    public static String convertCommentCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        String n = String.format(java.util.Locale.US, "%.1f", count / 10000.0);
        if (n.endsWith(".0")) {
            n = n.substring(0, n.length() - 2);
        }
        return com.raltarel.core.msg.MsgApplication.getAppContext().getString(com.melrara.browser.R.string.feed_count_wan, n);
    }

    /** The SSID without the quotes the system adds. */
    public static String checkSSID(String ssid) {
        if (ssid == null) {
            return "";
        }
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return "<unknown ssid>".equals(ssid) ? "" : ssid;
    }

    public static String checkBSSID(String bssid) {
        return bssid == null || "02:00:00:00:00:00".equals(bssid) ? "" : bssid;
    }

    /** Whether the link already names a scheme the web view loads. */
    public static boolean isCommonScheme(String url) {
        if (url == null) {
            return false;
        }
        String s = Uri.parse(url).getScheme();
        return s != null && (s.equals("http") || s.equals("https") || s.equals("file") || s.equals("about")
                || s.equals("javascript") || s.equals("data") || s.equals("content"));
    }
}
