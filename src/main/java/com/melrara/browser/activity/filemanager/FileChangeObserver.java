/*
 * Records, in one static flag shared by every instance, that an observed content source has
 * reported a change. Both onChange overloads set the flag to true, and nothing in this class
 * clears it, so whoever reads it is left to reset it.
 */
package com.melrara.browser.activity.filemanager;

import android.database.ContentObserver;
import android.net.Uri;

/**
 * 记录所观察的数据源是否发生变化
 */
public final class FileChangeObserver extends ContentObserver {
    /**
     * 数据源是否发生过变化
     */
    public static boolean hasChanged = false;

    /**
     * 构造函数，不指定handler
     */
    public FileChangeObserver() {
        // With no Handler, change notifications call onChange directly instead of posting it to a
        // Handler.
        super(null);
    }

    /**
     * 数据源发生了变化
     */
    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        hasChanged = true;
    }

    /**
     * 指定Uri的数据源发生了变化
     */
    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        hasChanged = true;
    }
}
