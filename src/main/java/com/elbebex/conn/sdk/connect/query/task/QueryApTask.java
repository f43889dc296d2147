package com.elbebex.conn.sdk.connect.query.task;

import android.os.AsyncTask;

import com.elbebex.conn.sdk.WkApplication;
import com.elbebex.conn.sdk.connect.query.cache.AccessPointApLevelCache;
import com.elbebex.conn.sdk.connect.query.cache.AccessPointKeyCache;
import com.elbebex.conn.sdk.connect.query.model.AccessPointApLevel;
import com.elbebex.conn.sdk.connect.query.model.AccessPointKey;
import com.elbebex.conn.sdk.connect.query.model.KeyQueryResult;
import com.elbebex.conn.sdk.core.common.BLCallback;
import com.elbebex.conn.sdk.core.common.BLLog;
import com.elbebex.conn.sdk.core.common.HttpJson;
import com.elbebex.conn.sdk.core.model.WkAccessPoint;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Asks the key server which of the scanned access points it holds keys for. Success: code 1 with
 * the KeyQueryResult, whose keys also go to AccessPointKeyCache; no answer: code 0, "10002".
 */
public class QueryApTask extends AsyncTask<Void, Void, KeyQueryResult> {
    private final ArrayList<WkAccessPoint> aps;
    private final String tag;
    private final BLCallback callback;

    public QueryApTask(ArrayList<WkAccessPoint> aps, String tag, BLCallback callback) {
        this.aps = aps;
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    protected KeyQueryResult doInBackground(Void... params) {
        try {
            JSONArray list = new JSONArray();
            for (WkAccessPoint ap : aps) {
                list.put(ap.toJSONObject());
            }
            JSONObject body = new JSONObject();
            body.put("appKey", WkApplication.getServer().getAppKey());
            body.put("tag", tag);
            body.put("aps", list);
            String answer = HttpJson.post(WkApplication.getServer().getKeyQueryUrl(), body.toString());
            if (answer == null) {
                return null;
            }
            KeyQueryResult result = new KeyQueryResult(new JSONObject(answer));
            for (AccessPointKey key : result.getKeys()) {
                AccessPointKeyCache.getInstance().putKey(key.getSSID(), key);
            }
            for (AccessPointApLevel level : result.getLevels()) {
                AccessPointApLevelCache.getInstance().putLevel(level.getSSID(), level);
            }
            return result;
        } catch (Exception e) {
            BLLog.e(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(KeyQueryResult result) {
        if (callback == null) {
            return;
        }
        if (result == null) {
            callback.run(0, "10002", null);
        } else {
            callback.run(1, result.getRetMsg(), result);
        }
    }
}
