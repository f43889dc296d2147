/*
 * Thin static wrappers that resolve colors, drawables, strings, dimensions and layouts through the
 * application context held by the AppContext singleton, so callers need no Context of their own.
 * Every call requires AppContext to be initialised first. Because the context is the application's
 * and not an activity's, results use the application configuration and theme.
 */
package com.melrara.api.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.link.browser.app.R;
import com.melrara.api.AppContext;

public final class ResourceUtils {

    public static Resources getResources() {
        return AppContext.getInstance().context.getResources();
    }

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(AppContext.getInstance().context, id);
    }

    public static Drawable getDesktopShortcutIcon() {
        return ContextCompat.getDrawable(AppContext.getInstance().context, R.mipmap.desktop_shortcut);
    }

    public static View inflateView(@LayoutRes int layoutId){
        // With a null parent the layout's root LayoutParams are not generated, so the caller must
        // supply params when adding the view.
        return LayoutInflater.from(AppContext.getInstance().context).inflate(layoutId, null);
    }

    public static View inflateInputHelper(ViewGroup viewGroup){
         // When viewGroup is non-null the inflated layout is attached to it, and the returned View
         // is viewGroup itself rather than the inflated root.
         return LayoutInflater.from(AppContext.getInstance().context).inflate(R.layout.layout_input_helper, viewGroup);
    }

    public static String getFormattedString(@StringRes int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public static String getString2(int id) {
        return getResources().getString(id);
    }

    public static float getDimension2(int id) {
        // Returns the dimension in raw pixels as a float. The next method returns the same value
        // truncated to an int.
        return getResources().getDimension(id);
    }

    public static int getDimensionPixelOffset2(int id) {
        return getResources().getDimensionPixelOffset(id);
    }
}
