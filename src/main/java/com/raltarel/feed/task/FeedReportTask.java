package com.raltarel.feed.task;

import android.view.View;

import com.raltarel.core.BLLog;
import com.raltarel.feed.model.ReportInfo;
import com.raltarel.feed.model.DislikeItem;

import org.json.JSONArray;
import org.json.JSONObject;

/** Sends a reader's report of an item (pid cds001008). */
public class FeedReportTask implements Runnable {
    private final ReportInfo mInfo;

    public FeedReportTask(ReportInfo info, View view) {
        mInfo = info;
    }

    @Override
    public void run() {
        try {
            JSONObject p = new JSONObject();
            p.put("newsId", mInfo.newsId);
            p.put("rptNewsId", mInfo.rptNewsId);
            p.put("url", mInfo.url == null || mInfo.url.length == 0 ? "" : mInfo.url[0]);
            JSONArray reasons = new JSONArray();
            if (mInfo.reasons != null) {
                for (DislikeItem r : mInfo.reasons) {
                    reasons.put(r.getId());
                }
            }
            p.put("reasons", reasons);
            p.put("custom", mInfo.customReason);
            p.put("time", mInfo.reportTime);
            FeedRequest.post("cds001008", p);
        } catch (Exception e) {
            BLLog.e(e);
        }
    }
}
