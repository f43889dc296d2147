/*
 * Handles page lifecycle callbacks for a WebView. It completes the load reports that SystemWebView
 * starts, forwards page events to an optional message target, decides how SSL errors are handled,
 * serves certain image requests from a local image loader, and diverts some navigations to the
 * message target. For each URL, onPageStarted reports progress for an existing sid, and
 * onPageFinished or onReceivedError reports the end and removes the sid, so each load ends once.
 * While messageTarget is null, no messages are sent. sslDialogShowing persists across calls, so
 * only one SSL prompt is open at a time.
 */
package com.raltarel.feed.webview;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raltarel.core.BLLog;
import com.raltarel.core.image.BLImageLoader;
import com.raltarel.core.msg.Messager;
import com.raltarel.core.remoteconfig.BLRemoteConfig;
import com.raltarel.core.ui.AlertDialog;
import com.raltarel.feed.MsgId;
import com.raltarel.feed.R;
import com.raltarel.feed.report.ReportManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemWebViewClient extends WebViewClient {

    /**
     * Set through setHandler and cleared by onDestroy; every message-sending path checks it for
     * null first.
     */
    public String messageTarget;
    public boolean reportEnabled;
    /**
     * When true, network images are blocked from the start of a page load and unblocked when the
     * page finishes.
     */
    public boolean blockImages = false;
    /**
     * Affects only http navigations whose hit test result carries extra data; see
     * shouldOverrideUrlLoading.
     */
    public boolean overrideUrlEnabled = false;

    /**
     * True while an SSL dialog is open; any further SSL error during that time is cancelled
     * instead of prompting again.
     */
    public boolean sslDialogShowing = false;

    public SystemWebViewClient(WebView webView, String messageTarget, boolean reportEnabled) {
        this.messageTarget = messageTarget;
        this.reportEnabled = reportEnabled;
    }

    public void onDestroy() {
        messageTarget = null;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Unblocks the images that onPageStarted blocked, so they load once the page is done.
        if (blockImages) {
            WebSettings settings = view.getSettings();
            settings.setBlockNetworkImage(false);
        }

        // Ends the report with a null reason, where onReceivedError passes the error description
        // and SystemWebView.onDestroy passes "user::EXIT". The sid is then removed, so a later
        // error or onDestroy does not report the same load again.
        if (reportEnabled && view instanceof SystemWebView) {
            SystemWebView wv = (SystemWebView) view;
            String sid = wv.getSid(url);
            BLLog.d("sid:" + sid + " url:" + url);
            if (sid != null) {
                ReportManager.getSingleton().reportUrlEnd(sid, url, null);
                wv.resetSid(url);
            }
        }

        if (messageTarget != null) {
            Messager.sendRawObject(messageTarget, MsgId.ID_WEBVIEW_PAGE_FINISHED, 0, 0, url);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (blockImages) {
            WebSettings settings = view.getSettings();
            settings.setBlockNetworkImage(true);
        }

        // Reports only progress and keeps the sid for the finish or error callback. A URL with no
        // sid, such as a redirect target not passed to loadUrl, is not reported.
        if (reportEnabled && view instanceof SystemWebView) {
            String sid = ((SystemWebView) view).getSid(url);
            if (sid != null) {
                ReportManager.getSingleton().reportUrlProgress(sid, url);
            }
        }

        if (messageTarget != null) {
            Messager.sendRawObject(messageTarget, MsgId.ID_WEBVIEW_PAGE_STARTED, 0, 0, url);
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (reportEnabled && view instanceof SystemWebView) {
            SystemWebView wv = (SystemWebView) view;
            String sid = wv.getSid(failingUrl);
            BLLog.d("sid:" + sid + " url:" + failingUrl);
            if (sid != null) {
                ReportManager.getSingleton().reportUrlEnd(sid, failingUrl, description);
                wv.resetSid(failingUrl);
            }
        }

        // The error is sent as a JSON object with code, msg and url fields; if building it fails,
        // the failure is logged and no message is sent.
        if (messageTarget != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("code", errorCode);
                json.put("msg", description);
                json.put("url", failingUrl);
                Messager.sendRawObject(messageTarget, MsgId.ID_WEBVIEW_RECEIVED_ERROR, 0, 0, json);
            } catch (Exception e) {
                BLLog.e(e);
            }
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {

        BLLog.d("onReceivedSslError url:" + view.getUrl() + " error:" + error.toString());

        // A host listed in the remote config array "sslTrustHost" skips both the report and the
        // dialog, and the request proceeds at once.
        JSONArray jsonArray = BLRemoteConfig.getInstance().getJSONArray("sslTrustHost");
        if (jsonArray != null && jsonArray.length() > 0) {
            // url stays empty if parsing fails, and isHostListed returns false for an empty host,
            // so no entry can match.
            String url = "";
            try {
                Uri uri = Uri.parse(error.getUrl());
                url = uri.getHost();
            } catch (Exception e) {
                BLLog.e(e);
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                String host = jsonArray.optString(i);
                if (isHostListed(url, host)) {
                    //信任白名单
                    handler.proceed();
                    return;
                }
            }
        }

        // A host that is not listed is reported as wkbrowser_ssl_check with the failing URL, the
        // page URL and the primary error code, and the user then decides through a dialog.
        try {
            JSONObject object = new JSONObject();
            object.put("url", error.getUrl());
            object.put("pageurl", view.getUrl());
            object.put("errcode", error.getPrimaryError());
            ReportManager.getSingleton().reportEvent("wkbrowser_ssl_check", object.toString());
        } catch (Exception e) {
            BLLog.e(e);
        }

        // The cast requires the view's context to be an Activity; any other context throws
        // ClassCastException here.
        showSslErrorDialog((Activity) view.getContext(), handler);
    }

    /**
     * Compares hosts case-insensitively. An entry starting with a dot matches any host that ends
     * with it: ".example.com" matches "a.example.com" but not "example.com". Any other entry
     * matches the host itself or its subdomains: "example.com" matches "example.com" and
     * "a.example.com" but not "badexample.com".
     */
    private static boolean isHostListed(String pageHost, String listedHost) {
        if (TextUtils.isEmpty(pageHost) || TextUtils.isEmpty(listedHost)) {
            return false;
        }
        String page = pageHost.toLowerCase(Locale.US);
        String listed = listedHost.toLowerCase(Locale.US);
        if (listed.startsWith(".")) {
            return page.endsWith(listed);
        }
        return page.equals(listed) || page.endsWith("." + listed);
    }

    /**
     * A second SSL error while a dialog is open is cancelled at once. Otherwise the handler waits
     * until the user picks continue (proceed) or cancel. The dialog is not cancelable, so one of
     * its two buttons resolves it and resets the flag.
     */
    public final void showSslErrorDialog(Activity activity, final SslErrorHandler handler) {
        if (sslDialogShowing) {
            handler.cancel();
            return;
        }
        sslDialogShowing = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.araapp_browser_ssl_title);
        builder.setMessage(R.string.araapp_browser_ssl_msg);
        builder.setPositiveButton(R.string.araapp_browser_ssl_continue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                handler.proceed();
                sslDialogShowing = false;
            }
        });
        builder.setNegativeButton(R.string.araapp_browser_btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                handler.cancel();
                sslDialogShowing = false;
            }
        });
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    public void setHandler(String msgTarget) {
        messageTarget = msgTarget;
    }

    public void setShouldOverrideUrl(boolean enable) {
        overrideUrlEnabled = enable;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = null;
        if (request != null) {
            url = request.getUrl().toString();
        }
        if (url != null && url.startsWith("https://news-img.")) {
            File file = null;
            try {
                file = BLImageLoader.getInstance().syncLoadAsFile(url);
                if (file != null && file.exists()) {
                    return new WebResourceResponse("image/*", "", new FileInputStream(file));
                }
            } catch (Exception e) {
                BLLog.e(e);
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        BLLog.d("url:" + url);
        // Returning true stops the WebView from loading the URL itself and leaves it to the
        // message target.
        if (url == null) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        // 处理非http开头的url，一般都是schema类型
        if (url.startsWith("http") == false) {
            if (messageTarget != null) {
                Messager.sendRawObject(messageTarget, MsgId.ID_WEBVIEW_OVERRIDE_URL, 0, 0, url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        // For http URLs, only a hit test result with non-null extra data can be diverted, and only
        // if override is enabled and a target is set. A null result or null extra is logged as a
        // redirect and loaded normally.
        WebView.HitTestResult result = view.getHitTestResult();
        BLLog.d("result:" + result);
        if (result == null) {
            BLLog.d("redirect url");
        } else {
            BLLog.d(result.getExtra() + " " + result.getType());
            if (result.getExtra() != null) {
                if (overrideUrlEnabled && messageTarget != null) {
                    Messager.sendRawObject(messageTarget, MsgId.ID_WEBVIEW_OVERRIDE_URL, 0, 0, url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
            BLLog.d("redirect url extra null");
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

}
