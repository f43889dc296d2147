/*
 * Forwards a Context to the static locale methods of the class named in helperClassName, looking
 * up the class and method again on every call.
 */
package com.melrara.language;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Calls ChangeLanguageHelper by reflection, so this package needs no compile-time link to
 * com.melrara.browser. Any failure is printed and swallowed.
 */
public final class ChangeLanguageBridge {

    static String helperClassName = "com.melrara.browser.ChangeLanguageHelper";

    public static Context callWrapContext(Context context){
        try {
            Class<?> helperClass = Class.forName(helperClassName);
            // getMethod finds only a public method with exactly one Context parameter; invoke
            // passes null as the receiver because the method is static.
            Method wrapMethod = helperClass.getMethod("wrapContext", Context.class);
            return (Context) wrapMethod.invoke(null, new Object[]{context});
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null means any failure, so callers must fall back to the context they passed in.
        return null;
    }



    public static void applyLanguage(Context context){
        try {
            Class<?> helperClass = Class.forName(helperClassName);
            Method method = helperClass.getMethod("updateLanguage", Context.class);
            method.invoke(null, new Object[]{context});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
