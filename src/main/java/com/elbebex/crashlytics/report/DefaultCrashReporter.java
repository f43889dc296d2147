package com.elbebex.crashlytics.report;

import android.content.Context;

import com.elbebex.core.WkHttp;
import com.elbebex.crashlytics.ICrashVariable;
import com.elbebex.crashlytics.util.CrashLogger;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;

/**
 * Posts a record as JSON {pid, appId, chanId, origChanId, verName, verCode, lang, dhid, uhid,
 * type, data} to the crash URL (type 1), the ANR URL (type 2) or, for a dump, the native URL.
 */
public class DefaultCrashReporter implements CrashReporter {
    private final Context context;
    private final ICrashVariable variable;

    public DefaultCrashReporter(Context context, ICrashVariable variable) {
        this.context = context;
        this.variable = variable;
    }

    @Override
    public boolean report(int type, String record) {
        return post(type == 2 ? variable.getAnrUrl() : variable.getCrashUrl(), type, record);
    }

    @Override
    public boolean reportDump(File dump) {
        try {
            byte[] data = new byte[(int) dump.length()];
            FileInputStream in = new FileInputStream(dump);
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            in.close();
            return post(variable.getNativeUrl(), 3, android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP));
        } catch (Exception e) {
            CrashLogger.error("dump " + e);
            return false;
        }
    }

    private boolean post(String url, int type, String data) {
        try {
            JSONObject json = new JSONObject();
            json.put("pid", variable.getPid());
            json.put("appId", variable.getAppID());
            json.put("chanId", variable.getChannel());
            json.put("origChanId", variable.getOriginChannel());
            json.put("verName", variable.getAppVersionName());
            json.put("verCode", variable.getAppVersionCode());
            json.put("lang", variable.getLang());
            json.put("dhid", variable.getDhid());
            json.put("uhid", variable.getUhid());
            json.put("type", type);
            json.put("data", data);
            return WkHttp.post(url, json.toString().getBytes("UTF-8"), 30000, 30000) != null;
        } catch (Exception e) {
            CrashLogger.error("report " + e);
            return false;
        }
    }
}
