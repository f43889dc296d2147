package com.melrara.browser.permission;

/**
 * The outcomes PermissionManager dispatches to a PermissionCallback.
 */
public final class PermissionResult {
    public static final int GRANTED = 0;
    public static final int DENIED = 1;
    public static final int NOT_FOUND = 2;
}
