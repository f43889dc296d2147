package com.melrara.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PermissionHelper {
    private static final String TAG = "a";
    private static PermissionHelper instance;

    public final Set<String> requiredPermissions = new HashSet<>(1);
    private final Set<String> systemPermissions = new HashSet<>(1);
    private final List<MainLooperBase> listeners = new ArrayList<>(1);

    private PermissionHelper() {
        loadSystemPermissions();
    }

    public static PermissionHelper getInstance() {
        if (instance == null) instance = new PermissionHelper();

        return instance;
    }

    /**
     * Checks whether a given permission has been granted.
     *
     * Permissions that are not declared in {@link Manifest.permission}
     * are treated as granted.
     *
     * @param context A valid context.
     * @param permission A permission to check.
     * @return true if permission is granted, otherwise false.
     */
    private synchronized boolean isPermissionGranted(final Context context,
            final String permission) {
        if (context == null)
            return false;

        // A permission counts as granted if the check passes or if the name is not declared in
        // Manifest.permission. Permissions not declared there are therefore never reported
        // missing.
        if (ActivityCompat.checkSelfPermission(context,
               permission) == PackageManager.PERMISSION_GRANTED
                || !systemPermissions.contains(permission)) {
            return true;
        }

        return false;
    }

    /**
     * Loads the names of all permissions declared in
     * {@link Manifest.permission} via reflection.
     */
    private void loadSystemPermissions() {
        synchronized (this) {
            // Reads every public constant of Manifest.permission. field.get ignores its argument
            // for static fields. If access fails, null is added to the set in place of the name.
            Field[] fields = Manifest.permission.class.getFields();
            for (Field field : fields) {

                String name = null;
                try
                {
                    name = (String)field.get("");
                }
                catch (IllegalAccessException | IllegalArgumentException iae)
                {
                    Log.e(TAG, "Could not access field", iae);
                }
                systemPermissions.add(name);
            }
        }
    }

    /**
     * Checks whether the user has granted a list of permissions.
     *
     * @param context A valid context.
     * @param permissions An array of permissions to check.
     * @return true if all permissions are granted.
     */
    public final boolean arePermissionsGranted(final Context context,
            final String[] permissions) {
        synchronized (this)
        {
            // A null context returns false. With a non-null context an empty array returns true,
            // and a null array throws.
            if (context != null) {
                boolean success = true;
                final int numPermissions = permissions.length;
                for (int i = 0; i < numPermissions; i++)
                {
                    // Every permission is checked with no early exit, and &= keeps the result
                    // false once any single check fails.
                    success &= isPermissionGranted(context, permissions[i]);
                }
                return success;
            }
        }
        return false;
    }
}
