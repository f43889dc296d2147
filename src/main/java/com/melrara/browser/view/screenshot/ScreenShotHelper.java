/*
 * Holds one screenshot bitmap in a static field shared across the process.
 */
package com.melrara.browser.view.screenshot;

import android.graphics.Bitmap;

public class ScreenShotHelper {

    /**
     * 截图
     */
    public static Bitmap bitmap;
}
