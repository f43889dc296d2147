/*
 * Downloads one article in the background into the preload cache; PreloadManager.request queues it
 * for native items. It signs and POSTs the same request as FetchPageTask, parses the reply in the
 * same way and fills the same template. It sends no handler messages: its only effects are the
 * cached file and one reportNetwork record per run.
 */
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

public class FetchUrlTask implements Runnable {
    private File file;
    private int mode = 0;
    private String newsId;
    private String pvId;
    private String scene;
    private String url;

    /**
     * The caller supplies the file and the mode, so the task does not touch the cache directory
     * itself.
     */
    public FetchUrlTask(String url, String newsId, String pvId, String scene, File file, int mode) {
        this.url = url;
        this.newsId = newsId;
        this.pvId = pvId;
        this.scene = scene;
        this.file = file;
        this.mode = mode;
    }

    /**
     * Signs appInfo, extInfo, newsId, the current time and an optional pvid with pid. A failed put
     * is logged, and signing goes ahead without the later fields.
     */
    private static HashMap<String, String> buildSignedParams(String pid, String newsId, String pvId) {
        JSONObject params = new JSONObject();
        try {
            params.put("appInfo", FeedApp.getSingleton().getAppInfo());
            params.put("extInfo", FeedApp.getSingleton().getExtInfo());
            params.put("newsId", newsId);
            params.put("ts", String.valueOf(System.currentTimeMillis()));
            if (!TextUtils.isEmpty(pvId)) {
                params.put("pvid", pvId);
            }
        } catch (Exception e) {
            BLLog.e(e);
        }
        return FeedApp.getSingleton().signParamsWithJson(pid, params);
    }

    private byte[] encodeBody(String pid, String newsId, String pvId) {
        // The body is the signed map after BLHttp.convertParam.
        String body = BLHttp.convertParam(buildSignedParams(pid, newsId, pvId));
        BLLog.d(body);
        return body.getBytes();
    }

    public void run() {
        long elapsed = 0;
        int code = 0;
        String uuid = UUID.randomUUID().toString();
        // Runs only for MODE_NATIVE as captured when queued. Otherwise only the report with
        // code 0 and time 0 is sent.
        if (this.url != null && this.url.length() > 0 && this.mode == PreloadManager.MODE_NATIVE) {
            long start = System.currentTimeMillis();
            // The POST goes to the feed URL for the scene; the url field only has to be non-empty.
            BLHttp.Response response = new BLHttp(FeedApp.getSingleton().getFeedUrl(this.scene)).newPost(encodeBody("cds009004", this.newsId, this.pvId));
            // elapsed covers only the POST, not parsing or writing.
            elapsed = System.currentTimeMillis() - start;
            byte[] body = null;
            if (response != null) {
                body = response.mBody;
                // code starts as the HTTP status. It becomes 100 when there is no item and 10000
                // once an item is read; the failure report sends the last value set.
                code = response.mCode;
            }
            if (body != null && body.length > 0) {
                try {
                    JSONObject json = new JSONObject(new String(body, "UTF-8"));
                    BLLog.d(json.toString());
                    JSONObject item = json.optJSONObject("item");
                    if (item == null) {
                        code = 100;
                    } else {
                        code = 10000;
                        // content comes from the top-level object. If it or the title is missing,
                        // the JSONException leads to the failure report with code 10000.
                        String content = json.getString("content");
                        String title = item.getString("title");
                        String source = item.optString("from");
                        String pubTime = item.optString("pubTime");
                        String template = PreloadManager.getSingleton().getTemplate();
                        if (template != null) {
                            // Fill the page template with the article fields
                            String page = template.replace("<!--title-->", title).replace("<!--source-->", source).replace("<!--time-->", pubTime).replace("<!--content-->", content);
                            // writeFile drops pages of 10 bytes or fewer, yet the report below
                            // still says 10000.
                            PreloadManager.getSingleton().writeFile(this.file, page.getBytes("utf-8"));
                            ReportManager.getSingleton().reportNetwork(uuid, Utils.getNetworkTag("cds009004"), Uri.parse(FeedApp.getSingleton().getFeedUrl(this.scene)).getHost(), 10000, elapsed);
                            return;
                        }
                    }
                } catch (JSONException | UnsupportedEncodingException e) {
                    BLLog.e(e);
                }
            }
        }
        // Examples: with no response, code 0 is reported; an empty body with HTTP 404 reports 404;
        // a reply without "item" reports 100; a null template reports 10000.
        ReportManager.getSingleton().reportNetwork(uuid, Utils.getNetworkTag("cds009004"), Uri.parse(FeedApp.getSingleton().getFeedUrl(this.scene)).getHost(), code, elapsed);
    }
}
