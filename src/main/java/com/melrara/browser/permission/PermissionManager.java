/*
 * Central permission checker and requester, kept as a single instance. At construction it loads
 * the value of every android.Manifest.permission constant, and it treats any name outside that set
 * as needing no grant. requestPermissions registers a PermissionCallback, answers what it can at
 * once and asks the system for the rest. The owning Activity must forward the system's answer to
 * onRequestPermissionsResult, which feeds every registered callback and clears the names that were
 * in flight.
 */
package com.melrara.browser.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PermissionManager {

    private static final String logTag = "b";

    private static PermissionManager instance;

    /**
     * Names already sent to the system and not yet answered. A later request that includes one of
     * them waits for that answer instead of asking again.
     */
    private final Set<String> pendingRequests = new HashSet<>(1);

    private final Set<String> systemPermissions = new HashSet<>(1);

    private final List<PermissionCallback> callbacks = new ArrayList<>(1);

    private PermissionManager() {
        loadSystemPermissions();
    }

    public static PermissionManager getInstance() {
        if (PermissionManager.instance == null) {
            PermissionManager.instance = new PermissionManager();
        }
        return PermissionManager.instance;
    }

    private void loadSystemPermissions() {
        synchronized (this) {
            // Reflection over the public String constants. For static fields, Field.get ignores
            // its argument.
            for (Field field : Manifest.permission.class.getFields()) {
                String fieldValue = null;

                try {
                    fieldValue = (String) field.get("");
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    Log.e(logTag, "Could not access field", e);
                }

                this.systemPermissions.add(fieldValue);
            }
        }
    }

    /**
     * A null callback is not registered, so results for that request are neither tracked nor
     * delivered.
     */
    private synchronized void registerCallback(String[] permissions, PermissionCallback callback) {
        if (callback == null) {
            return;
        }
        callback.addPendingPermissions(permissions);
        this.callbacks.add(callback);
    }

    private static void dispatchResult(PermissionCallback callback, String permission, int result) {
        if (callback != null) {
            callback.dispatchPermissionResult(permission, result);
        }
    }

    /**
     * Matches by identity and removes every occurrence of the callback.
     */
    private void unregisterCallback(PermissionCallback callback) {
        synchronized (this) {
            Iterator<PermissionCallback> iterator = this.callbacks.iterator();

            while (iterator.hasNext()) {
                PermissionCallback registered = iterator.next();
                if (registered == callback) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * A name outside the loaded system set counts as granted whatever the system reports, while a
     * null context counts as not granted.
     */
    private synchronized boolean isPermissionGranted(Context context, String permission) {
        return context != null && (ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED || !this.systemPermissions.contains(permission));
    }

    /**
     * Combines the checks with a non-short-circuit AND, so every name is checked. An empty array
     * returns true.
     */
    public final boolean hasPermissions(Context context, String[] permissions) {
        synchronized (this) {
            if (context == null) {
                return false;
            } else {
                boolean result = true;
                int count = permissions.length;

                for (int i = 0; i < count; ++i) {
                    String permission = permissions[i];
                    result = result & this.isPermissionGranted(context, permission);
                }
                return result;
            }
        }
    }

    /**
     * Before Android M, permissions are granted at install, so each name is answered immediately
     * and the callback is dropped. From M on, names already granted or unknown are answered now,
     * ungranted names already in flight set awaiting, and the remaining names go to the system
     * together under request code 1.
     */
    public final void requestPermissions(Activity context, String[] permissions, PermissionCallback callback) {
        synchronized (this) {
            if (context == null) {
                return;
            }
            this.registerCallback(permissions, callback);
            int count;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                count = permissions.length;
                for (int i = 0; i < count; ++i) {
                    String permission = permissions[i];
                    if (!this.systemPermissions.contains(permission)) {
                        dispatchResult(callback, permission, PermissionResult.NOT_FOUND);
                    } else if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        dispatchResult(callback, permission, PermissionResult.DENIED);
                    } else {
                        dispatchResult(callback, permission, PermissionResult.GRANTED);
                    }
                }
                this.unregisterCallback(callback);
            } else {
                List<String> requests = new ArrayList<>(permissions.length);
                boolean awaiting = false;
                count = permissions.length;
                for (int i = 0; i < count; ++i) {
                    String permission = permissions[i];
                    if (!this.systemPermissions.contains(permission)) {
                        dispatchResult(callback, permission, PermissionResult.NOT_FOUND);
                    } else if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        if (!this.pendingRequests.contains(permission)) {
                            requests.add(permission);
                        } else {
                            // The callback stays registered and is completed when the earlier
                            // request's answer reaches onRequestPermissionsResult.
                            awaiting = true;
                        }
                    } else {
                        dispatchResult(callback, permission, PermissionResult.GRANTED);
                    }
                }
                // Nothing is left to ask the system or to await, so every answer has already been dispatched.
                if (requests.isEmpty() && !awaiting) {
                    this.unregisterCallback(callback);
                } else if (!requests.isEmpty()) {
                    // Only names not yet in flight are sent. If every ungranted name was already
                    // in flight, nothing is sent and the callback simply waits.
                    String[] pendingRequests = requests.toArray(new String[requests.size()]);
                    this.pendingRequests.addAll(requests);
                    ActivityCompat.requestPermissions(context, pendingRequests, 1);
                }
            }
        }
    }

    /**
     * Uses only as many pairs as both arrays hold. Each callback receives the results in order
     * until one completes it; it is then removed and sees no more. A callback that is never
     * completed stays registered for later results. Example: for a callback pending CAMERA and
     * LOCATION, CAMERA granted returns false, then LOCATION denied posts onDenied and removes the
     * callback.
     */
    public final void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        synchronized (this) {
            int resultCount = permissions.length;
            if (grantResults.length < resultCount) {
                resultCount = grantResults.length;
            }

            Iterator<PermissionCallback> iterator = this.callbacks.iterator();
            while (iterator.hasNext()) {
                PermissionCallback callback = iterator.next();

                for (int i = 0; i < resultCount; ++i) {
                    if (callback == null || callback.onPermissionResult(permissions[i], grantResults[i])) {
                        iterator.remove();
                        break;
                    }
                }
            }

            // Cleared only after the callbacks have run, so these names can be requested again
            // later.
            for (int index = 0; index < resultCount; ++index) {
                this.pendingRequests.remove(permissions[index]);
            }
        }
    }
}
