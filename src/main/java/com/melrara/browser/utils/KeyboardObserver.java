/*
 * Detects the soft keyboard opening or closing by watching the height of an activity window's
 * visible frame on each global layout pass, and reports jumps larger than 200 pixels.
 * attachListener builds an observer, whose constructor registers the layout callback on the decor
 * view, and then sets the listener. The callback checks for a null listener, so a layout pass that
 * runs before the listener is set only updates the tracked height.
 */
package com.melrara.browser.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public final class KeyboardObserver {

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardSize);
        void onKeyboardHidden(int keyboardSize);
    }

    private View decorView;
    /**
     * Last visible window height in pixels. A value of 0 means it has not been measured yet, so
     * the first layout pass only records a baseline.
     */
    private int visibleHeight;
    private KeyboardListener listener;

    public static void attachListener(Activity activity, KeyboardListener listener) {
        final KeyboardObserver keyboardObserve = new KeyboardObserver(activity);
        keyboardObserve.listener = listener;
    }

    private KeyboardObserver(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                final int remainingHeight = rect.height();
                if (visibleHeight == 0) {
                    visibleHeight = remainingHeight;
                    return;
                }

                if (visibleHeight == remainingHeight) {
                    return;
                }

                // Example: with a baseline of 2000, a new height of 1200 is a drop of 800, which
                // is reported as shown with 800, and 1200 becomes the new baseline. Changes of 200
                // or less leave the baseline unchanged, so later heights are still compared
                // against the old value.
                if (visibleHeight - remainingHeight > 200) {
                    if (null != listener) {
                        listener.onKeyboardShown(visibleHeight - remainingHeight);
                    }
                    visibleHeight = remainingHeight;
                    return;
                }

                // This is the mirror case: a rise of more than 200, such as 1200 back to 2000, is
                // reported as hidden with 800.
                if (remainingHeight - visibleHeight > 200) {
                    if (null != listener) {
                        listener.onKeyboardHidden(remainingHeight - visibleHeight);
                    }
                    visibleHeight = remainingHeight;
                }
            }
        });
    }
}
