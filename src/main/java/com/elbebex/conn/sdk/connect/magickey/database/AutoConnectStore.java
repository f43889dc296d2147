/*
 * Persists auto-connect access points in a private SharedPreferences file, one entry per SSID, and
 * reads them back ordered by save time. saveAccessPoint writes a timestamped event under the SSID,
 * removeAccessPoint deletes that key, and getRecentAccessPoints turns every string value back into
 * an event whose timestamp drives the sort. All three lock the store instance, so on one store
 * object a read cannot interleave with a write.
 */
package com.elbebex.conn.sdk.connect.magickey.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.elbebex.conn.sdk.core.common.BLLog;
import com.elbebex.conn.sdk.core.model.WkAccessPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存储自动联网密码共享Wi-Fi
 *
 */
public class AutoConnectStore {
    private SharedPreferences prefs;

    public AutoConnectStore(Context context) {
        prefs = context.getSharedPreferences("wksdk_connect_auto", Context.MODE_PRIVATE);
    }


    /**
     * A null ap or empty SSID returns false without touching storage. Otherwise the entry is
     * stamped with the current time, committed synchronously, and the commit result is returned.
     * Saving an SSID again overwrites both its value and its time.
     */
    public synchronized boolean saveAccessPoint(WkAccessPoint ap) {
        if (ap == null) {
            return false;
        }

        if (ap.getSSID() == null || ap.getSSID().length() == 0) {
            return false;
        }
        SharedPreferences.Editor editor = prefs.edit();
        WkAccessPointEvent wkAp = new WkAccessPointEvent(ap);
        wkAp.timestamp = System.currentTimeMillis();
        editor.putString(ap.getSSID(), wkAp.toString());
        return editor.commit();
    }

    /**
     * Uses the same guards as saving; removing an SSID that was never saved still commits and
     * returns the commit result.
     */
    public synchronized boolean removeAccessPoint(WkAccessPoint ap) {
        if (ap == null) {
            return false;
        }

        if (ap.getSSID() == null || ap.getSSID().length() == 0) {
            return false;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(ap.getSSID());
        return editor.commit();
    }

    /**
     * 按保存时间从新到旧排序，返回除最新一条之外的记录；不足两条时返回null
     */
    public List<WkAccessPoint> getRecentAccessPoints() {
        synchronized (this) {
            Map<String, ?> spMap = prefs.getAll();
            if (spMap == null || spMap.size() == 0) {
                return null;
            }
            List<WkAccessPoint> list = new ArrayList<WkAccessPoint>();
            for (Map.Entry<String, ?> entry : spMap.entrySet()) {
                if (entry.getValue() instanceof String) {
                    String bssid = (String) entry.getValue();
                    // A brace-wrapped value is parsed as JSON for its "bssid" and "cts" fields,
                    // and one that fails to parse is logged and left out. Any other string is
                    // taken as the BSSID itself with timestamp 0, so it sorts after every entry
                    // saved with a positive time.
                    if (bssid != null && bssid.startsWith("{") && bssid.endsWith("}")) {
                        JSONObject json = null;
                        try {
                            json = new JSONObject(bssid);
                            bssid = json.optString("bssid");
                            WkAccessPointEvent accessPoint = new WkAccessPointEvent(entry.getKey(), bssid);
                            accessPoint.timestamp = json.optLong("cts");
                            list.add(accessPoint);
                        } catch (JSONException e) {
                            BLLog.e(e);
                        }
                    } else {
                        list.add(new WkAccessPointEvent(entry.getKey(), bssid));
                    }
                }
            }
            int size = list.size();
            if (size > 1) {
                // Newest first, and the casts hold because the list only ever holds
                // WkAccessPointEvent objects. With stamps 100, 300 and 200, the order becomes 300,
                // 200, 100, and the 200 and 100 entries are returned.
                Collections.sort(list, new Comparator<WkAccessPoint>() {

                    @Override
                    public int compare(WkAccessPoint o1, WkAccessPoint o2) {
                        WkAccessPointEvent ap1 = (WkAccessPointEvent) o1;
                        WkAccessPointEvent ap2 = (WkAccessPointEvent) o2;
                        if (ap1.timestamp - ap2.timestamp < 0) {
                            return 1;
                        } else if (ap1.timestamp - ap2.timestamp > 0) {
                            return -1;
                        }
                        return 0;
                    }

                });
                List<WkAccessPoint> re = new ArrayList<WkAccessPoint>();
                for (int i = 1; i < size; i++) {
                    re.add(list.get(i));
                }
                return re;
            }
            return null;
        }

    }


    /**
     * An access point that carries its save time in milliseconds. The timestamp stays 0 unless it
     * is set.
     */
    class WkAccessPointEvent extends WkAccessPoint {
        public long timestamp = 0;

        public WkAccessPointEvent(WkAccessPoint ap) {
            super(ap);
        }

        public WkAccessPointEvent(String ssid, String bssid) {
            super(ssid, bssid);
        }

        @Override
        public JSONObject toJSONObject() {
            JSONObject json = super.toJSONObject();
            try {
                // getRecentAccessPoints reads "cts" back as the timestamp; optLong gives 0 when
                // the field is absent.
                json.put("cts", timestamp);
            } catch (JSONException e) {
                BLLog.e(e);
            }
            return json;
        }

    }

}
