package com.raltarel.feed.util;

import android.content.Context;

import com.raltarel.core.msg.MsgApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times as the feed shows them. */
public class DateUtil {

    /** "just now", "n minutes ago", "n hours ago", "yesterday", else the date. */
    public static String convertCommentTime(long time) {
        Context ctx = MsgApplication.getAppContext();
        long diff = System.currentTimeMillis() - time;
        if (diff < 60 * 1000L) {
            return ctx.getString(com.raltarel.framework.R.string.araapp_framework_just_now);
        } else if (diff < 3600 * 1000L) {
            return ctx.getString(com.melrara.browser.R.string.feed_time_minutes, (int) (diff / 60000));
        } else if (diff < 24 * 3600 * 1000L) {
            return ctx.getString(com.melrara.browser.R.string.feed_time_hours, (int) (diff / 3600000));
        } else if (diff < 48 * 3600 * 1000L) {
            return ctx.getString(com.raltarel.framework.R.string.araapp_framework_yesterday);
        }
        return formatLongTime(time, "MM-dd");
    }

    public static String formatLongTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
