/*
 * Wraps a SystemWebView with a progress bar across its top and a full-size error view, stacked in
 * a FrameLayout in that order. The web view is given msgHandler's name, page events arrive through
 * the Messager bus, and handleEvent turns them into progress, error and link-opening updates. A
 * JavaScript bridge and a feed-specific user agent are installed during setup. onDestroy removes
 * the handler and releases the bridge and web view. After that, only getTitle and the error-view
 * tap check for a null web view.
 */
package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.raltarel.core.BLLog;
import com.raltarel.core.msg.Messager;
import com.raltarel.core.msg.MsgHandler;
import com.raltarel.feed.FeedApp;
import com.raltarel.feed.MsgId;
import com.raltarel.feed.R;
import com.raltarel.feed.Utils;
import com.raltarel.feed.webview.SystemWebView;
import com.raltarel.feed.webview.jsapi.WifikeyJsBridge;

public class WebDetailView extends FrameLayout {
    public SystemWebView webView;
    public WifikeyJsBridge jsBridge;
    public ProgressBar progressBar;
    public DetailErrorView errorView;

    public WebDetailView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Static accessor used by the error view's click handler; returns null after onDestroy.
     */
    public static SystemWebView getWebView(WebDetailView view){
        return view.webView;
    }
    public final void initView(Context context) {

        setBackgroundResource(R.color.araapp_framework_white_color);

        webView = new SystemWebView(context);
        // msgHandler is usable here because field initializers run before the constructor body
        // calls initView.
        webView.attachComponent(msgHandler.getName());

        jsBridge = new WifikeyJsBridge(webView);
        webView.addJavascriptInterface(jsBridge, "wifikeyJsBridge");
        webView.getSettings().setUserAgentString(FeedApp.getSingleton().getFeedUserAgent(webView));
        BLLog.d(webView.getSettings().getUserAgentString());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(webView, lp);

        // Inflated without a parent, then added with match-width, wrap-height params, so it
        // overlays the top edge of the web view.
        progressBar = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.araapp_browser_progressbar, null);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        addView(progressBar, flp);
        errorView = new DetailErrorView(context);
        errorView.setVisibility(View.GONE);
        // Tapping the error screen reloads the page; the next page-started message hides the error
        // view again.
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(WebDetailView.getWebView(WebDetailView.this)!=null){
                    WebDetailView.getWebView(WebDetailView.this).reload();
                }
            }
        });
        LayoutParams errlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(errorView, errlp);

        Messager.addListener(msgHandler);
    }

    public MsgHandler msgHandler = new MsgHandler() {
        @Override
        public void handleMessage(Message msg) {
            handleEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
        }
    };

    public int getPercent() {
        return 0;
    }

    public String getTitle() {
        if (webView != null) {
            return webView.getTitle();
        }
        return "";
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public void handleEvent(int what, int arg1, int arg2, Object obj) {
        // obj carries the URL for start, finish and override messages and the title for the
        // received-title message; arg1 carries progress or content height.
        if (what == MsgId.ID_WEBVIEW_PAGE_STARTED) {
            onPageStarted((String) obj);
        } else if (what == MsgId.ID_WEBVIEW_PAGE_FINISHED) {
            onPageFinished((String) obj);
        } else if (what == MsgId.ID_WEBVIEW_PROGRESS_CHANGED) {
            onProgressChanged(arg1);
        } else if (what == MsgId.ID_WEBVIEW_RECEIVED_TITLE) {
            onReceivedTitle((String) obj);
        } else if (what == MsgId.ID_WEBVIEW_RECEIVED_ERROR) {
            onReceivedError(obj);
        } else if (what == MsgId.ID_WEBVIEW_HEIGHT_CHANGED) {
            onWebContentHeightChanged(arg1);
        } else if(what==MsgId.ID_WEBVIEW_OVERRIDE_URL){
           String url = (String) obj;
           openLink(url);
        }
    }

    // links containing "game" are opened in game mode
    public final void openLink(String url){
        Context context = null;
         // A null URL takes the second branch.
         if(url!=null && url.contains("game")){
             context  = getContext();
             OpenHelper.openUrl(context,url,true);
         }else{
             context  = getContext();
             OpenHelper.openUrl(context,url,false);
         }


    }

    public void load(String url) {
        BLLog.i("url:" + url);
        webView.loadUrl(url);
    }

    public boolean onBackPressed() {
        BLLog.d("onBackPressed");
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void onDestroy() {
        // The listener goes first, so messages arriving during teardown no longer reach this view
        // once webView is nulled.
        Messager.removeListener(msgHandler);
        jsBridge.onDestory();
        jsBridge = null;
        webView.onDestroy();
        webView = null;
    }

    public void onPageFinished(String url) {
        Utils.setViewVisibale(progressBar, View.GONE);
    }

    public void onPageStarted(String url) {
        Utils.setViewVisibale(errorView, View.GONE);
        Utils.setViewVisibale(progressBar, View.VISIBLE);
        // Shows an initial value of 10 before the first progress message arrives.
        progressBar.setProgress(10);
    }

    public void onPause() {
        webView.onPause();
    }

    public void onProgressChanged(int progress) {
        Utils.setViewVisibale(progressBar, View.VISIBLE);
        progressBar.setProgress(progress);

        // Progress 100 hides the bar even if no page-finished message follows.
        if (progress == 100) {
            onPageFinished(webView.getUrl());
        }
    }

    public void onReceivedError(Object obj) {
        Utils.setViewVisibale(progressBar, View.GONE);
        // The error view replaces the bar and stays until a new page starts.
        Utils.setViewVisibale(errorView, View.VISIBLE);
    }

    public void onReceivedTitle(String title) {
    }

    public void onResume() {
        webView.onResume();
    }

    public void onWebContentHeightChanged(int contentHeight) {

    }

    public void reload() {
        BLLog.i("reload");
        webView.reload();
    }

    public void setShouldOverrideUrl(boolean shouldOverrideUrl) {
        webView.setShouldOverrideUrl(shouldOverrideUrl);
    }
}
