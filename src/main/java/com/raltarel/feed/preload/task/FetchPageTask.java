/*
 * Fetches one article for a named message handler, fills the shared HTML template with it, stores
 * the page in the preload cache and records the outcome. It sends ID_NATIVE_PAGE_STARTED first and
 * then ID_NATIVE_PAGE_FINISHED: arg 1 with the page string on success, or arg 0 with null
 * otherwise. Each run also sends one reportNetwork record under a fresh UUID. Unlike FetchUrlTask,
 * it does not check the preload mode.
 */
package com.raltarel.feed.preload.task;

import android.net.Uri;
import android.text.TextUtils;

import com.raltarel.core.BLHttp;
import com.raltarel.core.BLLog;
import com.raltarel.core.msg.Messager;
import com.raltarel.feed.FeedApp;
import com.raltarel.feed.MsgId;
import com.raltarel.feed.Utils;
import com.raltarel.feed.preload.PreloadManager;
import com.raltarel.feed.report.ReportManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchPageTask implements Runnable {
    protected String mHandlerName;
    private File file;
    private String newsId;
    private String pvId;
    private String scene;
    private String url;

    /**
     * The target file is fixed here from the cache directory. If that directory is unavailable,
     * the file stays null. PreloadManager must already be initialized.
     */
    public FetchPageTask(String handlerName, String url, String newsId, String pvId, String scene) {
        this.mHandlerName = handlerName;
        this.url = url;
        this.newsId = newsId;
        this.pvId = pvId;
        this.scene = scene;
        File cacheDir = PreloadManager.getSingleton().getCacheDir();
        if (cacheDir != null) {
            this.file = new File(cacheDir, newsId);
        }
    }

    /**
     * Builds a JSON object with appInfo, extInfo, newsId, a millisecond timestamp string and, when
     * it is non-empty, pvid. FeedApp then signs it with pid into a parameter map. A put failure is
     * logged, and signing goes ahead with the fields already added.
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
        String body = BLHttp.convertParam(buildSignedParams(pid, newsId, pvId));
        BLLog.d(body);
        // Uses the platform default charset.
        return body.getBytes();
    }

    public void run() {
        long elapsed = 0;
        int code = 0;
        String uuid = UUID.randomUUID().toString();
        Messager.sendRawObject(this.mHandlerName, MsgId.ID_NATIVE_PAGE_STARTED, 0, 0, this.newsId);
        // The url field only has to be non-empty. The POST itself goes to getFeedUrl(scene).
        if (this.url != null && this.url.length() > 0) {
            long start = System.currentTimeMillis();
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
                        // content is read from the top-level object, not from item. If content or
                        // title is missing, a JSONException is thrown and the failure path reports
                        // code 10000.
                        String content = json.getString("content");
                        String title = item.getString("title");
                        String source = item.optString("from");
                        String pubTime = item.optString("pubTime");
                        String template = PreloadManager.getSingleton().getTemplate();
                        // A null template also ends in the failure path with code 10000.
                        if (template != null) {
                            // Fill the page template with the article fields
                            String page = template.replace("<!--title-->", title).replace("<!--source-->", source).replace("<!--time-->", pubTime).replace("<!--content-->", content);
                            // Stored as UTF-8. writeFile skips pages of 10 bytes or fewer, but the
                            // success message is sent anyway.
                            PreloadManager.getSingleton().writeFile(this.file, page.getBytes("utf-8"));
                            // The page travels in the message, so the handler does not have to
                            // read the cache.
                            Messager.sendRawObject(this.mHandlerName, MsgId.ID_NATIVE_PAGE_FINISHED, 1, 0, page);
                            ReportManager.getSingleton().reportNetwork(uuid, Utils.getNetworkTag("cds009004"), Uri.parse(FeedApp.getSingleton().getFeedUrl(this.scene)).getHost(), 10000, elapsed);
                            return;
                        }
                    }
                } catch (JSONException | UnsupportedEncodingException e) {
                    BLLog.e(e);
                }
            }
        }
        // Failure examples: with no response, code 0 is reported; an HTTP 500 with an empty body
        // reports 500; JSON with no "item" reports 100.
        Messager.sendRawObject(this.mHandlerName, MsgId.ID_NATIVE_PAGE_FINISHED, 0, 0, null);
        ReportManager.getSingleton().reportNetwork(uuid, Utils.getNetworkTag("cds009004"), Uri.parse(FeedApp.getSingleton().getFeedUrl(this.scene)).getHost(), code, elapsed);
    }
}
