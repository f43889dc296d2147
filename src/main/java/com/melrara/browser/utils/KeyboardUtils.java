/*
 * Static helpers that show or hide the soft keyboard through InputMethodManager and report changes
 * in keyboard height. Show and hide calls get the manager either from the given view or activity
 * or from the application context. The height listener measures the keyboard as the root view
 * height minus the visible display frame on each global layout pass, and compares it against the
 * static keyboardHeight.
 */
package com.melrara.browser.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.melrara.browser.BrowserApp;

import java.util.concurrent.atomic.AtomicInteger;

public final class KeyboardUtils {

    /**
     * Calls showSoftInput at once. If that throws IllegalArgumentException, the Runnable reposts
     * itself every 100 ms, up to 10 retries, so there are at most 11 attempts over about one
     * second. The Handler is bound to the calling thread's Looper, so this must be called on a
     * thread that has one.
     */
    public static void showSoftInputWithRetry(final View view) {
        if (view == null) {
            return;
        }

        final Handler handler = new Handler();
        // A mutable counter the anonymous Runnable can capture; it is incremented only when an
        // attempt fails.
        final AtomicInteger retryCount = new AtomicInteger();
        Runnable showKeyboard = new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                try {
                    imm.showSoftInput(view, 0);

                } catch (IllegalArgumentException e) {
                    if (retryCount.incrementAndGet() <= 10) {
                        handler.postDelayed(this, 100L);
                    }
                }
            }
        };
        showKeyboard.run();
    }

    public static void focusAndShowKeyboard(View view) {
        final InputMethodManager inputMethodManager = (InputMethodManager) BrowserApp.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == inputMethodManager) {
            return;
        }
        // The view is made focusable and given focus before the request, because the input method
        // is asked to show for this particular view. SHOW_IMPLICIT marks the request as not
        // explicitly made by the user.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Activity activity) {
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == imm) {
            return;
        }

        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            // A view created here is never attached to a window, so its token does not come from
            // the activity's window.
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboardForView(View view) {
        if (null == view) {
            return;
        }

        // The application context is used, so the result does not depend on which context the view
        // was created with.
        final InputMethodManager imm = (InputMethodManager) BrowserApp.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == imm) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Height last reported to a KeyboardHeightListener. It is static, so every listener registered
     * through addKeyboardHeightListener shares it.
     */
    static int keyboardHeight;

    /**
     * Example: a root view 2340 pixels tall with a visible frame 1440 pixels tall gives 900. When
     * the keyboard is hidden, the result is whatever else the frame excludes, so it can be
     * nonzero.
     */
    static int getKeyboardHeight(Activity activity) {
        Rect rect = new Rect();
        View rootView = activity.findViewById(android.R.id.content);
        rootView.getWindowVisibleDisplayFrame(rect);

        int deviceDis = rootView.getRootView().getHeight();

        return deviceDis - rect.height();
    }

    public static void addKeyboardHeightListener(final Activity activity, final KeyboardHeightListener
            listener) {
        final View activityRootView = activity.findViewById(android.R.id.content);
        // Seeded with the current height so that the first layout pass reports only a real change.
        keyboardHeight = getKeyboardHeight(activity);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (null == listener) {
                    return;
                }
                int height = getKeyboardHeight(activity);
                // Only changes are reported. Because keyboardHeight is shared, when several
                // listeners are registered, only the first callback to see a new height reports
                // it.
                if (keyboardHeight != height) {
                    listener.onKeyboardHeightChanged(height);
                    keyboardHeight = height;
                }
            }
        });
    }

    public interface KeyboardHeightListener {
        void onKeyboardHeightChanged(int height);
    }


}
