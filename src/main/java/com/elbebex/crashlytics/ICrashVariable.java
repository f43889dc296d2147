/*
 * Configuration contract read by Crashlytics. It covers app and build info, which monitors to
 * enable, upload endpoints, version and language, key strings, and device, user and location
 * values. Crashlytics reads the enable flags once at construction and calls getDhid on every
 * recorded throwable.
 */
package com.elbebex.crashlytics;

import com.elbebex.crashlytics.model.AppItem;
import com.elbebex.crashlytics.model.BuildInfo;

public interface ICrashVariable {

    AppItem getAppItem();

    BuildInfo getBuildInfo();

    boolean isUploadDump();

    boolean isEnableNative();

    boolean isEnableJava();

    boolean isEnableAnr();

    String getPid();

    String getAnrUrl();

    String getCrashUrl();

    String getNativeUrl();

    String getAppVersionName();

    int getAppVersionCode();

    String getLang();

    String getAesIvSpec();

    String getAesKeySpec();

    String getMd5Key();

    String getDhid();

    String getAppID();

    String getUhid();

    String getLatitude();

    String getLongitude();

    String getOriginChannel();

    String getChannel();

    String getImei();

    String getMac();

    String getUserToken();
}
