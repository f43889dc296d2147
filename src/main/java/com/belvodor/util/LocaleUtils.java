package com.belvodor.util;

import java.util.Locale;

public class LocaleUtils {
    /** The default locale as language_COUNTRY, e.g. "zh_CN". */
    public static String getDefaultLocale() {
        return Locale.getDefault().toString();
    }
}
