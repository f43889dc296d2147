/*
 * Asks a class looked up by name at runtime, through reflection, whether isWifiKeyAvailable holds.
 * It returns false whenever the class, the method or the call fails.
 */
package com.raltarel.reflect;

import java.lang.reflect.Method;

public class WifiReflect {
    public static boolean isWifiKeyAvailable() {
        try {
            Class cls = Class.forName("com.melrara.browser.b.d");
            Method isWifiKeyAvailableMethod = cls.getMethod("isWifiKeyAvailable", new Class[0]);
            isWifiKeyAvailableMethod.setAccessible(true);
            return ((Boolean) isWifiKeyAvailableMethod.invoke(cls, new Object[0])).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
