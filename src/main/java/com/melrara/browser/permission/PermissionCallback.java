/*
 * Tracks one permission request and turns its per-permission results into a single onGranted or
 * onDenied call posted to the main looper. PermissionManager first adds the requested names to the
 * pending set, then reports each result. The set shrinks as results arrive, and a grant completes
 * the request only once nothing is left pending.
 */
package com.melrara.browser.permission;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.melrara.permission.MainLooperBase;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class PermissionCallback {

    private static final String logTag = MainLooperBase.class.getSimpleName();

    private final Set<String> pendingPermissions = new HashSet<>(1);

    private Looper looper = Looper.getMainLooper();

    private synchronized boolean logMissingPermission(String permission) {
        Log.d(logTag, "Permission not found: " + permission);
        return true;
    }

    /**
     * A code of 0, the value of PackageManager.PERMISSION_GRANTED, counts as granted, and any
     * other code, such as -1, counts as denied.
     */
    protected final synchronized boolean onPermissionResult(String permission, int result) {
        return result == 0 ? this.dispatchPermissionResult(permission, PermissionResult.GRANTED) : this.dispatchPermissionResult(permission, PermissionResult.DENIED);
    }

    /**
     * Returns true once a final callback has been posted, which tells PermissionManager to drop
     * this callback. A denial finishes at once, even with other names pending. A grant or an
     * unknown name finishes only when it was the last one pending. Example: with pending {A, B},
     * granting A returns false, then granting B posts onGranted and returns true.
     */
    protected final synchronized boolean dispatchPermissionResult(String permission, int result) {
        this.pendingPermissions.remove(permission);
        if (result == PermissionResult.GRANTED) {
            if (this.pendingPermissions.isEmpty()) {
                (new Handler(this.looper)).post(new Runnable() {
                    public final void run() {
                        PermissionCallback.this.onGranted();
                    }
                });
                return true;
            }
        } else if (result == PermissionResult.DENIED) {
            (new Handler(this.looper)).post(new Runnable() {
                public final void run() {
                    PermissionCallback.this.onDenied();
                }
            });
            return true;
        } else if (result == PermissionResult.NOT_FOUND) {
            this.logMissingPermission(permission);
            if (this.pendingPermissions.isEmpty()) {
                (new Handler(this.looper)).post(new Runnable() {
                    public final void run() {
                        PermissionCallback.this.onGranted();
                    }
                });
                return true;
            }
        }

        return false;
    }

    protected final synchronized void addPendingPermissions(String[] permissions) {
        Collections.addAll(this.pendingPermissions, permissions);
    }

    public abstract void onGranted();

    public abstract void onDenied();
}
