package com.elbebex.conn.sdk.connect.query.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The key query answer: {"retCd","retMsg","qid","aps":[{ssid,bssid,security,pwd,level}]}.
 */
public class KeyQueryResult {
    private final String retCode;
    private final String retMsg;
    private final String requestId;
    private final ArrayList<AccessPointKey> keys = new ArrayList<AccessPointKey>();
    private final ArrayList<AccessPointApLevel> levels = new ArrayList<AccessPointApLevel>();

    public KeyQueryResult(JSONObject json) {
        retCode = json.optString("retCd");
        retMsg = json.optString("retMsg");
        requestId = json.optString("qid");
        JSONArray aps = json.optJSONArray("aps");
        for (int i = 0; aps != null && i < aps.length(); i++) {
            JSONObject ap = aps.optJSONObject(i);
            if (ap.has("pwd")) {
                keys.add(new AccessPointKey(ap));
            }
            if (ap.has("level")) {
                levels.add(new AccessPointApLevel(ap));
            }
        }
    }

    public boolean isSuccess() {
        return "0".equals(retCode);
    }

    public boolean isFound() {
        return isSuccess() && keys.size() > 0;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getKeyCount() {
        return keys.size();
    }

    public ArrayList<AccessPointKey> getKeys() {
        return keys;
    }

    public ArrayList<AccessPointKey> getAccessPointKeys() {
        return keys;
    }

    public ArrayList<AccessPointApLevel> getLevels() {
        return levels;
    }
}
