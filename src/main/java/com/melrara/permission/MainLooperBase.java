/*
 * Holds a set of pending permission names and the main Looper, captured when an instance is
 * created.
 */
package com.melrara.permission;

import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public abstract class MainLooperBase {
    private static final String TAG = "b";
    private final Set<String> pendingPermissions = new HashSet<>(1);

    private Looper mainLooper = Looper.getMainLooper();
}
