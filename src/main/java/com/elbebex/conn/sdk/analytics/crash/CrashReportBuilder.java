package com.elbebex.conn.sdk.analytics.crash;

import android.app.ApplicationErrorReport;
import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

/**
 * One crash as a JSON line.
 */
public class CrashReportBuilder {
    private final Context context;
    private final ApplicationErrorReport report;

    public CrashReportBuilder(Context context, ApplicationErrorReport report) {
        this.context = context;
        this.report = report;
    }

    public String build() {
        JSONObject json = new JSONObject();
        try {
            json.put("pkg", report.packageName);
            json.put("proc", report.processName);
            json.put("time", report.time);
            json.put("type", report.type);
            json.put("model", Build.MODEL);
            json.put("os", Build.VERSION.SDK_INT);
            json.put("ver", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception ignore) {
        }
        try {
            json.put("exception", report.crashInfo.exceptionClassName);
            json.put("message", report.crashInfo.exceptionMessage);
            json.put("stack", report.crashInfo.stackTrace);
        } catch (Exception ignore) {
        }
        return json.toString();
    }
}
