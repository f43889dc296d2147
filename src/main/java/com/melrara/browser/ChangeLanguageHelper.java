/*
 * Chooses the app's display locale and applies it to a Context. getLocale maps a language type to
 * a Locale; wrapContext returns a new configuration context for API 24 and up, and updateLanguage
 * changes resources in place on older levels. getLanguageType returns CHANGE_LANGUAGE_CHINA, so
 * getLocale yields Locale.SIMPLIFIED_CHINESE.
 */
package com.melrara.browser;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import java.util.Locale;

public class ChangeLanguageHelper {
    /**
     * Language type codes switched on in getLocale; DEFAULT follows the system country and unknown
     * values fall back to English.
     */
    public static final int CHANGE_LANGUAGE_DEFAULT = 0;
    public static final int CHANGE_LANGUAGE_ENGLISH = 1;
    public static final int CHANGE_LANGUAGE_CHINA = 2;
    public static final int CHANGE_LANGUAGE_CHINA_TW = 3;
    public static final int CHANGE_LANGUAGE_INDONESIA = 4;

    public ChangeLanguageHelper() {
    }

    public static Locale getLocale() {
        Locale locale = null;
        int type = getLanguageType();
        switch (type) {
            case ChangeLanguageHelper.CHANGE_LANGUAGE_CHINA:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case ChangeLanguageHelper.CHANGE_LANGUAGE_CHINA_TW:
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            case ChangeLanguageHelper.CHANGE_LANGUAGE_INDONESIA:
                // Java's Locale uses the language code "in" for Indonesian.
                locale = new Locale("in","ID");
                break;
            case ChangeLanguageHelper.CHANGE_LANGUAGE_ENGLISH:
                locale = Locale.ENGLISH;
                break;
            case ChangeLanguageHelper.CHANGE_LANGUAGE_DEFAULT:
                Locale sysLocale = null;
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                    // Resources.getSystem reflects the device setting rather than this app's
                    // override, and only its first locale is used.
                    sysLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
                } else {
                    sysLocale = Locale.getDefault();
                }

                // Only the country decides: CN gives simplified Chinese, TW traditional Chinese,
                // ID Indonesian, and anything else, for example US or an empty country, English.
                String country = sysLocale.getCountry();
                if ("CN".equals(country)) {
                    locale = Locale.SIMPLIFIED_CHINESE;
                } else if("TW".equals(country)){
                    locale = Locale.TRADITIONAL_CHINESE;
                } else if("ID".equals(country)) {
                    locale = new Locale("in","ID");
                } else {
                    locale = Locale.ENGLISH;
                }
                break;
            default:
                locale = Locale.ENGLISH;
                break;
        }
        return locale;
    }



    @TargetApi(Build.VERSION_CODES.N)
    public static Context wrapContext(Context context){
        Resources resources = context.getResources();
        Locale locale = getLocale();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        LocaleList list= new LocaleList(locale);
        // LocaleList.setDefault changes the process-wide default, so Locale.getDefault elsewhere
        // also returns this locale afterwards.
        LocaleList.setDefault(list);
        configuration.setLocales(list);

        // The locale only takes effect through the returned context, which the caller must attach
        // or use.
        return context.createConfigurationContext(configuration);
    }

    public static void updateLanguage(Context context) {
        Configuration config = context.getResources().getConfiguration();

        Locale locale = getLocale();
        // setLocale exists from API 17; older levels assign the public locale field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // updateConfiguration applies the locale to these Resources in place, so strings and views
        // loaded afterwards use it.
        context.getResources().updateConfiguration(config, dm);
    }

    private static int getLanguageType() {
        return ChangeLanguageHelper.CHANGE_LANGUAGE_CHINA;
    }
}
