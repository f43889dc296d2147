/*
 * Reports the device's current locale language, and whether the first configured locale is Chinese
 * for mainland China.
 */
package com.melrara.api.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

import com.melrara.api.AppContext;

public final class LocaleUtils {

    public static String getLanguageCode() {
        Context context = AppContext.getInstance().getContext();
        Configuration cf = context.getResources().getConfiguration();
        // This reads the single locale field on every API level, unlike isChineseLocale.
        Locale locale = cf.locale;
        return locale.getLanguage();
    }

    public static boolean isChineseLocale() {
        Resources resources = ResourceUtils.getResources();
        Locale locale;
        // From API 24 the configuration holds a locale list, and its first entry is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = resources.getConfiguration().getLocales().get(0);
        } else {
            locale = resources.getConfiguration().locale;
        }

        String language = locale.getLanguage();
        String country = locale.getCountry().toLowerCase();
        // Both parts are matched by substring after lowercasing the country, so zh with CN is true
        // and zh with TW is false.
        return language.contains("zh") && country.contains("cn");
    }
}
