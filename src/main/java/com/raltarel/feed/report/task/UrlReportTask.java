/*
 * Sends a GET to a ready-made URL and judges the result the same way as the rd report. Code 200 is
 * logged, and any other outcome is reported under the "url" tag with 10 when a response exists or
 * 21 when none came back.
 */
package com.raltarel.feed.report.task;

import com.raltarel.core.BLHttp;
import com.raltarel.core.BLLog;
import com.raltarel.feed.report.ReportManager;

public class UrlReportTask implements Runnable {

    private String url;

    public UrlReportTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        // A null or empty URL makes the task do nothing at all, with no request and no error
        // report.
        if (this.url != null && this.url.length() > 0) {
            BLHttp http = new BLHttp(this.url);
            BLHttp.Response response = http.newGet();
            if (response != null && response.mCode == 200) {
                BLLog.d("ok:" + response.mBody);
            } else {
                if (response != null) {
                    ReportManager.getSingleton().reportError("url", 10, response.mMessage, null);
                } else {
                    ReportManager.getSingleton().reportError("url", 21, null, null);
                }
            }
        }
    }

}
