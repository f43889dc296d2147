package com.sdk.plus;

/**
 * Which entry point a partner app used to wake this app.
 */
public enum WakedType {
    FROM_ACTIVITY, FROM_SERVICE, FROM_PROVIDER
}
