// Stand-in for the Meizu push SDK (an outside vendor push service): only the members the app calls.
package com.meizu.cloud.pushsdk.util;

import android.os.Build;

public class MzSystemUtils {
    public static boolean isBrandMeizu() {
        return "meizu".equalsIgnoreCase(Build.BRAND);
    }
}
