/*
 * Starts an external SDK by reflection: it looks up WkApplication.createWKAPI(Context, String) and
 * calls it with the given context and app key. If that class or method is missing or the call
 * fails, the exception is only logged and startup continues.
 */
package com.melrara.browser.wkapi;

import android.content.Context;

import com.melrara.framework.util.Logger;

import java.lang.reflect.Method;

public final class WkApiInitializer {

    public static void initWkApi(Context context, String appKey) {
        try {
            Class<?> clazz = Class.forName("com.elbebex.conn.sdk.WkApplication");
            Method method = clazz.getMethod("createWKAPI", Context.class, String.class);
            method.setAccessible(true);
            // Method.invoke ignores its receiver argument when the target method is static.
            method.invoke(clazz, context, appKey);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
