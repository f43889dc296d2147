package com.raltarel.core.report;

import com.raltarel.core.analytics.BLData;
import com.raltarel.core.msg.MsgApplication;
import com.raltarel.video.report.task.UploadNetworkInfo;

import java.util.HashMap;

/** The framework's own events: page errors and the network state when a page loads. */
public class ReportManager {
    private static final ReportManager sInstance = new ReportManager();

    public static ReportManager getSingleton() {
        return sInstance;
    }

    public void uploadNetworkInfo(String method, String url) {
        MsgApplication.getSlaveExecutor().execute(new UploadNetworkInfo(method, url));
    }

    /** Sent as analytics event "f_" + act, for example f_error. */
    public void reportEvent(String cid, String type, String act, int code, String msg, String url) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("cid", cid == null ? "" : cid);
        map.put("type", type);
        map.put("code", String.valueOf(code));
        map.put("msg", msg == null ? "" : msg);
        map.put("url", url == null ? "" : url);
        BLData.onEvent("f_" + act, map);
    }
}
