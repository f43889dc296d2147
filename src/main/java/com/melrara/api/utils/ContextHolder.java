package com.melrara.api.utils;

import android.content.Context;

import com.melrara.api.AppContext;

/**
 * The application context, as held by AppContext.
 */
public final class ContextHolder {

    public static Context get() {
        return AppContext.getInstance().getContext();
    }
}
