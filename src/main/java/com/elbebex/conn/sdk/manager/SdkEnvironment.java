package com.elbebex.conn.sdk.manager;

import com.elbebex.conn.sdk.WkApplication;

/**
 * How the SDK runs: inside a host app (local setting "host_mode", on by default) and whether the
 * companion-app offers are restricted (local setting "restricted").
 */
public class SdkEnvironment {
    public static boolean isHostMode() {
        return WkApplication.getLocalBooleanConfig("host_mode", true);
    }

    public static boolean isRestricted() {
        return WkApplication.getLocalBooleanConfig("restricted", false);
    }
}
