package com.raltarel.feed.task;

import com.raltarel.core.android.BLSettings;
import com.raltarel.core.msg.MsgApplication;

import org.json.JSONArray;
import org.json.JSONObject;

/** Fetches the comment report reasons (pid cmt001011) into the "feedsdk" setting cmt_report_reason. */
public class GetCommentReportReasonTask implements Runnable {

    @Override
    public void run() {
        JSONObject res = FeedRequest.post("cmt001011", new JSONObject());
        JSONArray a = res == null ? null : res.optJSONArray("result");
        if (a != null && a.length() > 0) {
            BLSettings.setStringValue(MsgApplication.getAppContext(), "feedsdk", "cmt_report_reason", a.toString());
        }
    }
}
