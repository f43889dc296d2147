package com.raltarel.feed.task;

import com.raltarel.core.BLHttp;
import com.raltarel.core.BLLog;
import com.raltarel.feed.FeedApp;

import org.json.JSONObject;

/**
 * One signed POST to the feed server for the pid; the request JSON gets appInfo, extInfo and ts.
 * The answer is the response JSON, or null when the request failed or retCd is not 0.
 */
public class FeedRequest {

    public static JSONObject post(String pid, JSONObject params) {
        try {
            FeedApp app = FeedApp.getSingleton();
            params.put("appInfo", app.getAppInfo());
            params.put("extInfo", app.getExtInfo());
            params.put("ts", String.valueOf(System.currentTimeMillis()));
            byte[] body = BLHttp.convertParam(app.signParamsWithJson(pid, params)).getBytes("UTF-8");
            BLHttp.Response r = new BLHttp(app.getFeedUrl()).newPost(body);
            if (r.mBody == null || r.mCode != 200) {
                return null;
            }
            JSONObject res = new JSONObject(new String(r.mBody, "UTF-8"));
            return res.optInt("retCd", -1) == 0 ? res : null;
        } catch (Exception e) {
            BLLog.e(e);
            return null;
        }
    }
}
