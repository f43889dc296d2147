/*
 * Shows a web page in a frame that stacks three layers: the web view filling the frame, a progress
 * bar across the top, and an error panel that covers everything when shown. Page events arrive as
 * messages through messageHandler, which is registered with Messager in initView; handleEvent
 * routes each message to progress, error, height and navigation handlers. load records a start
 * time and sends a page-load report, and checkPageContent later sends a single page-end report
 * once content appears. onDestroy unregisters the handler and nulls webView and jsBridge.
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
import com.raltarel.feed.model.DeeplinkItem;
import com.raltarel.feed.report.ReportManager;
import com.raltarel.feed.webview.jsapi.WifikeyJsBridge;

public class DeeplinkDetailView extends FrameLayout {

    public AritcleWebView webView;
    public WifikeyJsBridge jsBridge;
    public ProgressBar progressBar;
    public DetailErrorView mErrorView;
    public long pageStartTime;
    public String reportFrom;
    public String reportTag;
    public DeeplinkItem deeplinkItem;

    public DeeplinkDetailView(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        setBackgroundResource(R.color.araapp_framework_white_color);
        webView = new AritcleWebView(context);
        // messageHandler is a field initializer, so it already exists here even though initView
        // runs from the constructor; it is registered with Messager only at the end of initView.
        webView.attachComponent(messageHandler.getName());
        // Bind js interface
        jsBridge = new WifikeyJsBridge(webView);
        webView.addJavascriptInterface(jsBridge, "wifikeyJsBridge");
        // Set user agent
        webView.getSettings().setUserAgentString(FeedApp.getSingleton().getFeedUserAgent(webView));
        BLLog.d(webView.getSettings().getUserAgentString());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(webView, params);
        // Inflated with a null parent, so the layout params come from addView below.
        progressBar = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.araapp_browser_progressbar, null);
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        addView(progressBar, params);
        mErrorView = new DetailErrorView(context);
        mErrorView.setVisibility(View.GONE);
        // Tapping the error panel reloads; the next page-start message hides the panel again.
        mErrorView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (webView != null) {
                    webView.reload();
                }
            }
        });
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Added last so it draws above both the web view and the progress bar.
        addView(mErrorView, params);

        Messager.addListener(messageHandler);
    }

    public MsgHandler messageHandler = new MsgHandler() {
        @Override
        public void handleMessage(Message msg) {
            handleEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
        }
    };

    /**
     * obj is cast to String for the started, finished, title and override-URL messages; arg1
     * carries the progress or the height. Unknown ids are ignored.
     */
    public void handleEvent(int what, int arg1, int arg2, Object obj) {
        if (what == MsgId.ID_WEBVIEW_PAGE_STARTED) {
            onPageStarted((String) obj);
        } else if (what == MsgId.ID_WEBVIEW_PAGE_FINISHED) {
            onPageFinished((String) obj);
        } else if (what == MsgId.ID_WEBVIEW_PROGRESS_CHANGED) {
            updateProgress(arg1);
        } else if (what == MsgId.ID_WEBVIEW_RECEIVED_TITLE) {
            onPageTitleChanged((String) obj);
        } else if (what == MsgId.ID_WEBVIEW_RECEIVED_ERROR) {
            this.showErrorPage(obj);
        } else if (what == MsgId.ID_WEBVIEW_HEIGHT_CHANGED) {
            onContentHeightChanged(arg1);
        } else if (what == MsgId.ID_WEBVIEW_OVERRIDE_URL) {
            openUrl((String) obj);
        }
    }

    /**
     * The error object is not used; the panel is simply shown and the progress bar hidden.
     */
    public final void showErrorPage(Object obj) {
        Utils.setViewVisibale(progressBar, View.GONE);
        Utils.setViewVisibale(mErrorView, View.VISIBLE);
    }

    public final void onPageTitleChanged(String title) {
    }

    public final void onPageFinished(final String url) {
        Utils.setViewVisibale(progressBar, View.GONE);
    }

    /**
     * Progress of 100 is treated as finished, so the bar is hidden either here or by the
     * page-finished message.
     */
    public final void updateProgress(int progress) {
        Utils.setViewVisibale(progressBar, View.VISIBLE);
        progressBar.setProgress(progress);
        if (progress == 100) {
            onPageFinished(webView.getUrl());
        }
    }

    public final void onPageStarted(String url) {
        Utils.setViewVisibale(mErrorView, View.GONE);
        Utils.setViewVisibale(progressBar, View.VISIBLE);
        // Starts at 10 so the bar is visibly non-empty right away.
        progressBar.setProgress(10);
    }

    public final void openUrl(String url) {
        Context context = getContext();
        // Any URL containing "game" is opened in game mode.
        boolean isGame = url != null && url.contains("game");
        OpenHelper.openUrl(context, url, isGame);
    }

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

    public void load(String url, String from, String tag, DeeplinkItem item) {
        BLLog.i("url:" + url);
        // A non-zero start time arms the single page-end report in checkPageContent.
        pageStartTime = System.currentTimeMillis();
        reportFrom = from;
        reportTag = tag;
        deeplinkItem = item;
        webView.loadUrl(url);
        ReportManager.getSingleton().reportPageLoad(reportFrom, deeplinkItem, reportTag);
    }

    public final void onContentHeightChanged(int newHeight) {
        BLLog.d("newHeight:" + newHeight);
        checkPageContent(newHeight);
    }

    public final void checkPageContent(int newHeight) {
        // Heights under 10 and a visible error panel return early but leave the report armed, e.g.
        // height 5 returns and a later 800 reports. Resetting pageStartTime to 0 prevents a second
        // report.
        if (pageStartTime > 0) {
            String msg = "webview H:" + newHeight;
            BLLog.i(msg);
            if (newHeight < 10) {
                BLLog.i("webview no content");
                return;
            } else if (mErrorView.getVisibility() == View.VISIBLE) {
                BLLog.i("webview display error page");
                return;
            }

            long totalTime = System.currentTimeMillis() - pageStartTime;
            // The elapsed time only gates the report; a change within the same millisecond leaves
            // it armed.
            if (totalTime > 0) {
                ReportManager.getSingleton().reportPageEnd(reportFrom, deeplinkItem, reportTag);
                pageStartTime = 0;
            }
        }
    }

    public boolean onBackPressed() {
        BLLog.d("onBackPressed");
        // Steps back through web history first; false lets the caller handle the back press.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void onDestroy() {
        Messager.removeListener(messageHandler);
        jsBridge.onDestory();
        jsBridge = null;
        webView.onDestroy();
        webView = null;
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    public void reload() {
        BLLog.i("reload");
        webView.reload();
    }

    public void setShouldOverrideUrl(boolean b) {
        webView.setShouldOverrideUrl(b);
    }
}
