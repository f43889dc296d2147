package com.sdk.plus.config;

/**
 * Limits that the wake-up SDK's dynamic config may change.
 */
public class DynamicConfig {
    /** largest http body, in KB */
    public static int httpMaxSize = 100;
    /** most BI records kept before the oldest are dropped */
    public static int ral_size = 200;
    public static boolean guardLogEnable = true;
}
