package com.elbebex.conn.sdk.connect.query.stats;

import com.elbebex.conn.sdk.core.common.BLLog;

import org.json.JSONObject;

/**
 * One key query's figures, sent as analytics type 005014.
 */
public class QueryStats {
    public long startTime = System.currentTimeMillis();
    public long endTime;
    public String result;
    public String retCode;
    public String requestId;
    public int keyCount;
    public String retMsg;
    public int uniqueCount;
    public int totalCount;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("st", startTime);
            json.put("et", endTime);
            json.put("result", result);
            json.put("retCd", retCode);
            json.put("qid", requestId);
            json.put("keyCount", keyCount);
            json.put("retMsg", retMsg);
            json.put("uniqueCount", uniqueCount);
            json.put("totalCount", totalCount);
        } catch (Exception e) {
            BLLog.e(e);
        }
        return json;
    }
}
