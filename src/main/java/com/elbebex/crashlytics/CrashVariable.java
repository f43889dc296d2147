/*
 * Base ICrashVariable that captures language, version name and code, build info and the current
 * app's item once, in the constructor, and serves these cached values afterwards. It fixes the
 * report endpoints and the feature flags: Java crash capture is on, while ANR, native capture and
 * dump upload are off. Subclasses supply the remaining members, such as key strings and device or
 * user identifiers. Crashlytics.init accepts this type.
 */
package com.elbebex.crashlytics;

import android.content.Context;

import com.elbebex.crashlytics.util.AppInfoLoader;
import com.elbebex.crashlytics.util.CrashUtils;
import com.elbebex.crashlytics.model.AppItem;
import com.elbebex.crashlytics.model.BuildInfo;

public abstract class CrashVariable implements ICrashVariable {

    private int appVersionCode;
    private String appVersionName;
    private String lang;
    private BuildInfo buildInfo;
    private AppItem appItem;

    /**
     * buildInfo is created before the loader fills it, so getBuildInfo never returns null after
     * construction. All values are read once, and later changes to the app are not reflected.
     */
    public CrashVariable(Context context) {
        lang = CrashUtils.getLang();
        appVersionName = CrashUtils.getAppVersionName(context);
        appVersionCode = CrashUtils.getAppVersionCode(context);
        this.buildInfo = new BuildInfo();
        AppInfoLoader.loadBuildInfo(context, this.buildInfo);
        appItem = AppInfoLoader.loadAppItem(context, context.getPackageName());
    }

    @Override
    public BuildInfo getBuildInfo() {
        return buildInfo;
    }

    /**
     * 当前应用信息
     */
    @Override
    public AppItem getAppItem() {
        return  appItem;
    }

    @Override
    public String getPid() {
        return "PID_PLACEHOLDER";
    }

    @Override
    public String getAnrUrl() {
        return "https://crash.example/dc/sec/rna.do";
    }

    @Override
    public String getCrashUrl() {
        return "https://crash.example/dc/sec/fa.do";
    }

    @Override
    public String getNativeUrl() {
        return "https://crash.example/dc/sec/cfa.do";
    }

    /**
     * Crashlytics reads these flags once in its constructor. With these defaults only the
     * uncaught-exception handler is installed, and neither AnrMonitor nor NdkMonitor is started.
     */
    @Override
    public boolean isEnableNative() {
        return false;
    }

    @Override
    public boolean isEnableAnr() {
        return false;
    }

    @Override
    public boolean isEnableJava() {
        return true;
    }

    @Override
    public boolean isUploadDump() {
        return false;
    }

    @Override
    public int getAppVersionCode() {
        return appVersionCode;
    }

    @Override
    public String getAppVersionName() {
        return appVersionName;
    }

    @Override
    public String getLang() {
        return lang;
    }
}
