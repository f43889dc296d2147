package com.elbebex.conn.sdk.analytics.task;

import com.elbebex.conn.sdk.analytics.DcUrls;
import com.elbebex.conn.sdk.core.common.HttpJson;

/**
 * POSTs one analytics record {"dctype","data"} to the dc host; false when it did not arrive.
 */
class DcUploader {
    static boolean post(String record) {
        return HttpJson.post(DcUrls.getFuncLogUrl(), record) != null;
    }

    static String record(String dctype, Object data) {
        try {
            return new org.json.JSONObject().put("dctype", dctype).put("data", data).toString();
        } catch (Exception e) {
            return null;
        }
    }
}
