/*
 * Fires one GET request to a fixed report endpoint whose query string holds the app's common
 * identifiers, followed by the feed, biz and time values passed to the constructor, then scene and
 * act. The task is built once with all five values and run on whatever thread executes it. A reply
 * with code 200 is only logged. Any other outcome is handed to the report manager as an error
 * under the "rdurl" tag, with 10 when a response came back and 21 when none did.
 */
package com.raltarel.feed.report.task;

import android.content.Context;

import com.raltarel.core.BLHttp;
import com.raltarel.core.BLLog;
import com.raltarel.core.android.BLPlatform;
import com.raltarel.core.android.BLStringUtil;
import com.raltarel.core.msg.MsgApplication;
import com.raltarel.feed.FeedApp;
import com.raltarel.feed.report.ReportManager;

import java.util.Locale;

public class RdReportTask implements Runnable {

    /**
     * The five values are set only by the constructor and read once in run; none of them is
     * checked for null.
     */
    private String feedParam;
    private String bizParam;
    private String timeParam;
    private String scene;
    private String act;

    public RdReportTask(String feedParam, String bizParam, String timeParam, String scene, String act) {
        this.feedParam = feedParam;
        this.bizParam = bizParam;
        this.timeParam = timeParam;
        this.scene = scene;
        this.act = act;
    }

    /**
     * Starts the query with "?", so the result must follow a base URL that has no query yet.
     * Values are appended as they come, without URL encoding. If any lookup throws, the exception
     * is logged and whatever was appended before it is still returned, so the query may be cut
     * short or empty.
     */
    private static String buildCommonQuery() {
        StringBuilder builder = new StringBuilder();
        try {
            Context context = MsgApplication.getAppContext();
            builder.append("?v=").append(BLPlatform.getAppVersionCode(context));
            builder.append("&a=").append(FeedApp.getSingleton().getAppID());
            builder.append("&c=").append(FeedApp.getSingleton().getChannel());
            builder.append("&u=").append(FeedApp.getSingleton().getUHID());
            builder.append("&d=").append(FeedApp.getSingleton().getDHID());
            builder.append("&_t=").append(System.currentTimeMillis());

        } catch (Exception e) {
            BLLog.e(e);
        }

        return builder.toString();
    }

    @Override
    public void run() {
        String rdUrl = "https://report.example/wifiapi/rd.do";

        // The f, b and t values go in unencoded, and String.format writes a null field as the text
        // "null".
        String url = rdUrl + buildCommonQuery() + String.format(Locale.getDefault(), "&f=%s&b=%s&t=%s", this.feedParam, this.bizParam, this.timeParam);
        url = BLStringUtil.appendParameter(url, "scene", this.scene);
        url = BLStringUtil.appendParameter(url, "act", this.act);
        BLLog.d("url:" + url);

        BLHttp http = new BLHttp(url);
        BLHttp.Response response = http.newGet();
        // Only HTTP 200 counts as success; a redirect or any other code takes the error branch, as
        // does a null response.
        if (response != null && response.mCode == 200) {
            BLLog.d("ok:" + response.mBody);
        } else {
            if (response != null) {
                ReportManager.getSingleton().reportError("rdurl", 10, response.mMessage, null);
            } else {
                ReportManager.getSingleton().reportError("rdurl", 21, null, null);
            }
        }

    }
}
