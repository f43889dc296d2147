package com.elbebex.core;

import android.content.Context;

/**
 * The user's switch for personalised feed recommendation, on by default (prefs "sdk_common").
 */
public class WkFeedRecommendUtil {

    public static boolean isSupportRecommend(Context context) {
        return context.getSharedPreferences("sdk_common", Context.MODE_PRIVATE).getBoolean("feed_recommend", true);
    }

    public static void setFeedRecommendSwitcher(Context context, boolean on) {
        context.getSharedPreferences("sdk_common", Context.MODE_PRIVATE).edit().putBoolean("feed_recommend", on).apply();
    }
}
