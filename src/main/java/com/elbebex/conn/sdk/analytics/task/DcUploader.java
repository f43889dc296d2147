package com.elbebex.conn.sdk.analytics.task;

import com.elbebex.conn.sdk.analytics.DcUrls;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs one analytics record {"dctype","data"} to the dc host; false when it did not arrive.
 */
class DcUploader {
    static boolean post(String record) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(DcUrls.getFuncLogUrl()).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(record.getBytes("UTF-8"));
            out.close();
            return conn.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    static String record(String dctype, Object data) {
        try {
            return new org.json.JSONObject().put("dctype", dctype).put("data", data).toString();
        } catch (Exception e) {
            return null;
        }
    }
}
