/*
 * Makes a view easier to tap by adding about 20dp on each side through a TouchDelegate set on its
 * parent.
 */
package com.melrara.framework.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public final class TouchAreaUtils {

    public static void expandTouchArea(final View view) {
        // 扩大View的点击范围
        final float density = view.getContext().getResources().getDisplayMetrics().density;
        // 20dp is converted to pixels and rounded: density 2.0 gives 40px and 1.5 gives 30px.
        final int expandPx = (int) (20.0f * density + 0.5f);
        final View parent = (View) view.getParent();
        // Posting waits until layout, when the hit rect is known. A parent holds only one
        // delegate, so calling this for a second child of the same parent replaces the first.
        parent.post(new Runnable() {
            @Override
            public void run() {
                final Rect rect = new Rect();
                view.getHitRect(rect);

                // 上下左右各扩展20dp
                rect.top -= expandPx;
                rect.bottom += expandPx;
                rect.left -= expandPx;
                rect.right += expandPx;
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }

    private static long lastClickTime;
}
