package com.elbebex.conn.sdk.core.model;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Parcel;
import android.os.Parcelable;

import com.elbebex.conn.sdk.core.common.BLLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One access point: SSID, BSSID, security (0 open, 1 WEP, 2 PSK, 3 EAP) and signal level.
 */
public class WkAccessPoint implements Parcelable {
    protected String mSSID;
    protected String mBSSID;
    protected int mSecurity;
    protected int mRssi;

    public WkAccessPoint() {
    }

    public WkAccessPoint(WkAccessPoint ap) {
        mSSID = ap.mSSID;
        mBSSID = ap.mBSSID;
        mSecurity = ap.mSecurity;
        mRssi = ap.mRssi;
    }

    public WkAccessPoint(String ssid, String bssid) {
        mSSID = ssid;
        mBSSID = bssid;
    }

    public WkAccessPoint(WifiConfiguration config) {
        mSSID = com.elbebex.conn.sdk.core.wifi.WifiUtils.removeDoubleQuotes(config.SSID);
        mBSSID = config.BSSID;
        mSecurity = com.elbebex.conn.sdk.core.wifi.WifiUtils.getSecurity(config);
    }

    public WkAccessPoint(ScanResult result) {
        mSSID = result.SSID;
        mBSSID = result.BSSID;
        mRssi = result.level;
        setSecurity(result.capabilities);
    }

    public String getSSID() {
        return mSSID;
    }

    public String getBSSID() {
        return mBSSID;
    }

    public int getSecurity() {
        return mSecurity;
    }

    public int getRssi() {
        return mRssi;
    }

    /**
     * Security from a scan result's capabilities string.
     */
    public void setSecurity(String capabilities) {
        if (capabilities == null) {
            mSecurity = 0;
        } else if (capabilities.contains("WEP")) {
            mSecurity = 1;
        } else if (capabilities.contains("PSK") || capabilities.contains("SAE")) {
            mSecurity = 2;
        } else if (capabilities.contains("EAP")) {
            mSecurity = 3;
        } else {
            mSecurity = 0;
        }
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("ssid", mSSID);
            json.put("bssid", mBSSID);
            json.put("security", mSecurity);
            json.put("rssi", mRssi);
        } catch (JSONException e) {
            BLLog.e(e);
        }
        return json;
    }

    public String toJSON() {
        return toJSONObject().toString();
    }

    @Override
    public String toString() {
        return toJSON();
    }

    /**
     * Same SSID and security; the BSSID is not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WkAccessPoint)) {
            return false;
        }
        WkAccessPoint other = (WkAccessPoint) o;
        return mSecurity == other.mSecurity && (mSSID == null ? other.mSSID == null : mSSID.equals(other.mSSID));
    }

    @Override
    public int hashCode() {
        return (mSSID == null ? 0 : mSSID.hashCode()) * 31 + mSecurity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSSID);
        dest.writeString(mBSSID);
        dest.writeInt(mSecurity);
        dest.writeInt(mRssi);
    }

    public static final Creator<WkAccessPoint> CREATOR = new Creator<WkAccessPoint>() {
        @Override
        public WkAccessPoint createFromParcel(Parcel in) {
            WkAccessPoint ap = new WkAccessPoint(in.readString(), in.readString());
            ap.mSecurity = in.readInt();
            ap.mRssi = in.readInt();
            return ap;
        }

        @Override
        public WkAccessPoint[] newArray(int size) {
            return new WkAccessPoint[size];
        }
    };
}
