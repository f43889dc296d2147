/*
 * Declares a China-locale yyyy-MM-dd kk:mm:ss formatter, with hours counted 1 to 24; init has no
 * body.
 */
package com.melrara.api.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateUtils2 {

    public static void init() {
        // Nothing to do
    }

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.CHINA);
}
