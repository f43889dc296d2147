/*
 * Answers string-keyed queries from the host framework with device identifiers and a
 * recommendation flag, as a BLApp whose setup, config and lifecycle methods do nothing. The call
 * method maps each known key to a private getter. Identifier getters read from platform helpers
 * through the message application context, and the device id is also stored in settings.
 */
package com.raltarel.app;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.raltarel.core.BLApp;
import com.raltarel.core.BLConfig;
import com.raltarel.core.android.BLPlatform;
import com.raltarel.core.android.BLSettings;
import com.raltarel.core.msg.MsgApplication;
import com.elbebex.conn.sdk.WkApplication;
import com.elbebex.core.WkFeedRecommendUtil;

public class HostApp implements BLApp {

    /**
     * Returns null rather than this, so callers cannot chain on the result.
     */
    @Override
    public BLApp init(Object... objects) {
        return null;
    }

    @Override
    public Object call(String s, Object... objects) {
        // Keys match only by exact, case-sensitive equality; an unknown or null key falls through
        // to null.
        if ("getDHID".equals(s)) return getDhid();
        else if ("getImei".equals(s)) return getImei();
        else if ("getMac".equals(s)) return getMac();
        else if ("getAndroidId".equals(s)) return getAndroidId();
        else if ("getLongitude".equals(s)) return getLongitude();
        else if ("getLatitude".equals(s)) return getLatitude();
        else if ("isCustomRecommand".equals(s)) return isCustomRecommand();
        return null;
    }
    private boolean isCustomRecommand() {
        // Uses the WkApplication context, unlike the other getters.
        return WkFeedRecommendUtil.isSupportRecommend(WkApplication.getAppContext());
    }

    // Returns the stored device id, generating and saving one from two UUIDs on first use.
    private String getDhid() {
        String dhid = BLSettings.getStringValue(MsgApplication.getAppContext(),"feeddemo","dhid","");
        if (TextUtils.isEmpty(dhid)) {
            // Joining two generated UUIDs makes the new id; saving it under the same feeddemo/dhid
            // entry keeps later calls stable.
            dhid = BLPlatform.genUUID()+BLPlatform.genUUID();
            BLSettings.setStringValue(MsgApplication.getAppContext(),"feeddemo","dhid",dhid);
        }
        return dhid;
    }

    private String getImei() {
        return BLPlatform.getPhoneIMEI(MsgApplication.getAppContext());
    }
    private String getMac() {
        return BLPlatform.getDeviceMAC(MsgApplication.getAppContext());
    }
    private String getAndroidId() {
        return BLPlatform.getAndroidID(MsgApplication.getAppContext());
    }
    /**
     * No location is supplied, so the latitude and longitude keys in call return null.
     */
    private String getLatitude() {return null;}

    private String getLongitude() {return null;}

    @Override
    public BLConfig getConfig() {
        return null;
    }

    /**
     * The hooks here and below are empty because the object keeps no state to set up or release.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onTrimMemory(int level) {

    }
}
