/*
 * Fills in the values the crash reporter needs. Device ids, the MD5 and AES keys and the channels
 * come from BrowserApp.getServer(), and the two report URLs come from WkLocalConfig. IMEI,
 * location, user token and MAC return empty strings. ANR capture, dump upload and native crash
 * capture all return true.
 */
package com.melrara.browser.analytics;

import android.content.Context;

import com.elbebex.core.WkLocalConfig;
import com.elbebex.crashlytics.CrashVariable;
import com.melrara.browser.BrowserApp;

public final class BrowserCrashVariable extends CrashVariable {


    public BrowserCrashVariable(Context context) {
        super(context);
    }

    @Override
    public String getMd5Key() {
        return BrowserApp.getServer().getMd5Key();
    }

    /**
     * An empty string rather than null, so the reporter gets a value without reading the device
     * IMEI.
     */
    @Override
    public String getImei() {
        return "";
    }

    @Override
    public String getDhid() {
        return BrowserApp.getServer().getDHID();
    }

    @Override
    public String getUhid() {
        return BrowserApp.getServer().getUHID();
    }

    @Override
    public String getAppID() {
        return BrowserApp.getServer().getAppId();
    }

    @Override
    public String getChannel() {
        return BrowserApp.getServer().getChannelID();
    }

    @Override
    public String getOriginChannel() {
        return BrowserApp.getServer().getOrgChannelID();
    }

    @Override
    public String getLongitude() {
        return "";
    }

    @Override
    public String getLatitude() {
        return "";
    }

    @Override
    public String getUserToken() {
        return "";
    }

    @Override
    public String getMac() {
        return "";
    }

    /**
     * The key and the IV are fetched from getServer() on every call, so they always match the
     * server object's current values.
     */
    @Override
    public String getAesKeySpec() {
        return BrowserApp.getServer().getAesKey();
    }

    @Override
    public String getAesIvSpec() {
        return BrowserApp.getServer().getAesIv();
    }

    @Override
    public String getCrashUrl() {
        return WkLocalConfig.getBuglyCrashUrl();
    }

    @Override
    public String getNativeUrl() {
        return WkLocalConfig.getBuglyNativeUrl();
    }

    @Override
    public boolean isEnableAnr() {
        return true;
    }

    @Override
    public boolean isUploadDump() {
        return true;
    }

    @Override
    public boolean isEnableNative() {
        return true;
    }
}
