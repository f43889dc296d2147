/*
 * Reads login state from a class looked up by name at runtime, so this module has no compile-time
 * reference to it. Each lookup, access or invocation failure is logged and replaced by a fallback:
 * false for the flag, null for the user.
 */
package com.melrara.framework.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 隐私模式工具
 * <p>
 */

public final class PrivacyModeUtils {

    public static boolean isPrivacyModeEnabled() {
        try {
            Method method = ReflectUtils.findMethod(Class.forName("com.melrara.browser.config.LoginState"),
                    "isCustomUser");
            // The static no-argument method is invoked with a null receiver, once for the type
            // check and again for the returned value, so a non-Boolean result falls through to
            // false.
            if (method != null && (method.invoke(null) instanceof Boolean)) {
                return (Boolean) method.invoke(null);
            }
        } catch (NoClassDefFoundError error) {
            Logger.logException(error);
        } catch (ClassNotFoundException e) {
            Logger.logException(e);
        } catch (IllegalAccessException e) {
            Logger.logException(e);
        } catch (InvocationTargetException e) {
            Logger.logException(e);
        } catch (Exception e) {
            Logger.logException(e);
        }
        // Reached when the class or method is missing, the call throws, or it returns a
        // non-Boolean.
        return false;
    }

    public static String getCurrentUser() {
        try {
            Field field = ReflectUtils.findField(Class.forName("com.melrara.browser.config.LoginState"),
                    "currentUser");
            // The static field is read with a null receiver, and a null or non-String value gives
            // null.
            if (field != null && (field.get(null) instanceof String)) {
                return (String) field.get(null);
            }
        } catch (ClassNotFoundException e) {
            Logger.logException(e);
        } catch (IllegalAccessException e) {
            Logger.logException(e);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return null;
    }
}
