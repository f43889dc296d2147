package com.raltarel.feed.model;

import com.raltarel.core.BLLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Report reasons from JSON [{"id":n, field:"text"}]; the text is read from the named field. */
public class ReportReasonList {
    private final ArrayList<ReportReasonItem> mContent = new ArrayList<ReportReasonItem>();

    public ReportReasonList(String json, String field) {
        try {
            JSONArray a = new JSONArray(json);
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.optJSONObject(i);
                if (o == null) {
                    continue;
                }
                ReportReasonItem r = new ReportReasonItem();
                r.id = o.optInt("id");
                r.content = o.optString(field);
                mContent.add(r);
            }
        } catch (Exception e) {
            BLLog.e(e);
        }
    }

    public List<ReportReasonItem> getContent() {
        return mContent;
    }
}
