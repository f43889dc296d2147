package com.raltarel.feed.preload.task;

import android.net.Uri;
import android.text.TextUtils;

import com.raltarel.core.BLHttp;
import com.raltarel.core.BLLog;
import com.raltarel.feed.FeedApp;
import com.raltarel.feed.Utils;
import com.raltarel.feed.preload.PreloadManager;
import com.raltarel.feed.report.ReportManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background preload queued by PreloadManager.request. It fetches one article, renders it into the
 * page template and caches it. Unlike FetchPageTask it sends no handler messages.
 */
public class FetchUrlTask implements Runnable {
    private File file;
    private int mode = 0;
    private String newsId;
    private String pvId;
    private String scene;
    private String url;

    public FetchUrlTask(String str, String str2, String str3, String str4, File file, int i) {
        this.url = str;
        this.newsId = str2;
        this.pvId = str3;
        this.scene = str4;
        this.file = file;
        this.mode = i;
    }

    /**
     * Request JSON holds app info, the news ID and a millisecond timestamp as a string; pvid is
     * added only when non-empty. A failed put is logged and the partial object is still signed.
     */
    private static HashMap<String, String> buildSignedParams(String str, String str2, String str3) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("appInfo", FeedApp.getSingleton().getAppInfo());
            jSONObject.put("extInfo", FeedApp.getSingleton().getExtInfo());
            jSONObject.put("newsId", str2);
            jSONObject.put("ts", String.valueOf(System.currentTimeMillis()));
            if (!TextUtils.isEmpty(str3)) {
                jSONObject.put("pvid", str3);
            }
        } catch (Exception e) {
            BLLog.e(e);
        }
        return FeedApp.getSingleton().signParamsWithJson(str, jSONObject);
    }

    private byte[] encodeBody(String str, String str2, String str3) {
        String convertParam = BLHttp.convertParam(buildSignedParams(str, str2, str3));
        BLLog.d(convertParam);
        // No charset is given, so the platform default is used, which is UTF-8 on Android.
        return convertParam.getBytes();
    }

    public void run() {
        long j = 0;
        int i = 0;
        String uuid = UUID.randomUUID().toString();
        // Runs only for MODE_NATIVE as captured when queued. Otherwise only the report with
        // code 0 and time 0 is sent.
        if (this.url != null && this.url.length() > 0 && this.mode == PreloadManager.MODE_NATIVE) {
            long currentTimeMillis = System.currentTimeMillis();
            BLHttp.Response newPost = new BLHttp(FeedApp.getSingleton().getFeedUrl(this.scene)).newPost(encodeBody("cds009004", this.newsId, this.pvId));
            // j times only the POST, not parsing or writing.
            j = System.currentTimeMillis() - currentTimeMillis;
            byte[] bArr = null;
            if (newPost != null) {
                bArr = newPost.mBody;
                // i starts as the HTTP code. It becomes 100 when there is no item and 10000 once
                // an item is read; the failure report sends the last value set.
                i = newPost.mCode;
            }
            if (bArr != null && bArr.length > 0) {
                try {
                    JSONObject jSONObject = new JSONObject(new String(bArr, "UTF-8"));
                    BLLog.d(jSONObject.toString());
                    JSONObject jSONObject2 = jSONObject.optJSONObject("item");
                    if (jSONObject2 == null) {
                        i = 100;
                    } else {
                        i = 10000;
                        String string = jSONObject.getString("content");
                        String string2 = jSONObject2.getString("title");
                        String optString = jSONObject2.optString("from");
                        String optString2 = jSONObject2.optString("pubTime");
                        String template = PreloadManager.getSingleton().getTemplate();
                        // Placeholders are filled in the order title, source, time, content, so a
                        // later placeholder inside an earlier value is filled too. writeFile
                        // stores only pages longer than 10 bytes.
                        if (template != null) {
                            // Fill the page template with the article fields
                            String page = template.replace("<!--title-->", string2).replace("<!--source-->", optString).replace("<!--time-->", optString2).replace("<!--content-->", string);
                            PreloadManager.getSingleton().writeFile(this.file, page.getBytes("utf-8"));
                            ReportManager.getSingleton().reportNetwork(uuid, Utils.getNetworkTag("cds009004"), Uri.parse(FeedApp.getSingleton().getFeedUrl(this.scene)).getHost(), 10000, j);
                            return;
                        }
                    }
                } catch (JSONException | UnsupportedEncodingException e) {
                    BLLog.e(e);
                }
            }
        }
        // Reached on an empty URL, another mode, empty body, parse error or missing template.
        ReportManager.getSingleton().reportNetwork(uuid, Utils.getNetworkTag("cds009004"), Uri.parse(FeedApp.getSingleton().getFeedUrl(this.scene)).getHost(), i, j);
    }
}
