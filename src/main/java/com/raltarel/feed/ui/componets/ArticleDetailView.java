/*
 * Builds the article detail screen: a web page with a native bottom view stacked inside a wrapper
 * layout, an optional comment toolbar below it, and comment editor, loading and error overlays
 * above. load picks one of three ways to fill the page: stored preload HTML, a native page fetch
 * run on the executor, or the plain URL. It records the start time and mode, and the bottom view
 * is loaded with the same mode. Web and fetch events come back as messages on msgHandler and are
 * dispatched by handleEvent. The handlers toggle the overlays, pass height changes to the wrapper
 * and report load time once per load. Comment and toolbar listeners drive the editor, the retry
 * after login, sharing and favorites.
 */
package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.raltarel.core.BLLog;
import com.raltarel.core.account.BLAccountManager;
import com.raltarel.core.android.BLDensity;
import com.raltarel.core.android.BLUtils;
import com.raltarel.core.msg.Messager;
import com.raltarel.core.msg.MsgHandler;
import com.raltarel.core.msg.SmartExecutor;
import com.raltarel.feed.FeedApp;
import com.raltarel.feed.FeedConfig;
import com.raltarel.feed.MsgId;
import com.raltarel.feed.R;
import com.raltarel.feed.Utils;
import com.raltarel.feed.comment.ICommentListener;
import com.raltarel.feed.comment.ICommentToolBarListener;
import com.raltarel.feed.comment.ui.components.CommentEditView;
import com.raltarel.feed.comment.ui.components.CommentToolBar;
import com.raltarel.feed.database.DatabaseHelper;
import com.raltarel.feed.model.NewsItem;
import com.raltarel.feed.preload.PreloadManager;
import com.raltarel.feed.preload.task.FetchPageTask;
import com.raltarel.feed.report.ReportManager;
import com.raltarel.feed.share.ShareDialog;
import com.raltarel.feed.webview.jsapi.WifikeyJsBridge;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class ArticleDetailView extends FrameLayout {

    public ArticleBottomView bottomView;
    public AritcleWebView webView;
    public DetailLoadingView loadingView;
    public DetailErrorView errorView;
    public DetailWrapperLayout wrapperLayout;
    public CommentEditView commentEditView;
    public CommentToolBar commentToolBar;

    public NewsItem newsItem;

    public String channelId;
    public int position = 1000;
    /**
     * Set when a load starts and cleared to 0 once the load time is reported, so 0 means nothing
     * is left to report.
     */
    public long loadStartTime;
    /**
     * Stays true until either a load time or an error has been reported; onDestroy uploads network
     * info if it is still true.
     */
    public boolean needReportLoad = true;
    /**
     * Limits the input-comment report to once per article load or per sent comment.
     */
    public boolean commentEditShown = false;
    public WifikeyJsBridge jsBridge;
    public int loadMode; // 0 load web url; 1 load preload html; 2 fetch page natively first

    public ArticleDetailView(Context context) {
        super(context);
        initViews(context);
    }

    public final void initViews(Context context) {
        setBackgroundResource(R.color.araapp_framework_white_color);

        wrapperLayout = new DetailWrapperLayout(context);

        // webView is null on the constructor's call. msgHandler, executor and both listeners are
        // already set because field initializers run before the constructor body.
        if (webView == null) {
            webView = new AritcleWebView(context);
            webView.attachComponent(msgHandler.getName());
            webView.setShouldOverrideUrl(true);
            webView.getSettings().setUserAgentString(FeedApp.getSingleton().getFeedUserAgent(webView));
            jsBridge = new WifikeyJsBridge(webView);
            webView.addJavascriptInterface(jsBridge, "wifikeyJsBridge");
        }

        FrameLayout.LayoutParams webParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        wrapperLayout.addView(webView, webParams);

        bottomView = new ArticleBottomView(context, executor);
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        wrapperLayout.addView(bottomView.getListView(), bottomParams);

        wrapperLayout.registerChildren(webView, bottomView, bottomView.getListView());

        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams bodyParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(body, bodyParams);

        LinearLayout.LayoutParams webWarpParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Weight 1 lets the wrapper take whatever height the comment toolbar, when added, leaves
        // free.
        webWarpParams.weight = 1;
        body.addView(wrapperLayout, webWarpParams);

        // setup TOOLBAR mode
        if (FeedConfig.isCommentsEnable()) {
            // The toolbar comes from the bottom view but is placed in the body below the wrapper,
            // outside the scrolling content.
            commentToolBar = bottomView.getCommentToolBar();
            commentToolBar.setListener(toolBarListener);

            LinearLayout.LayoutParams toolBarParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, BLDensity.dp2px(45));
            body.addView(commentToolBar, toolBarParams);
        }

        commentEditView = bottomView.getCommentEditView();
        commentEditView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                commentEditView.hide();
            }
        });
        commentEditView.setListener(commentListener);
        Utils.setViewVisibale(commentEditView, GONE);
        FrameLayout.LayoutParams editParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The overlays are added in the order editor, loading, error, so the error view draws over
        // the other two.
        addView(commentEditView, editParams);

        loadingView = new DetailLoadingView(context);
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(loadingView, progressParams);

        errorView = new DetailErrorView(context);
        errorView.setVisibility(GONE);
        errorView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                webView.reload();
                // Retrying reloads both the page and the bottom view for the current item.
                bottomView.reload(newsItem);
            }
        });
        FrameLayout.LayoutParams errorParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(errorView, errorParams);

        // Subscribes to login completion so that a comment blocked on login is sent afterwards;
        // see handleEvent.
        msgHandler.register(MsgId.ID_FEED_LOGIN_FINISHED);
        Messager.addListener(msgHandler);
    }

    public ICommentListener commentListener = new ICommentListener() {

        @Override
        public void showCommentEditView() {
            commentEditView.show();
            ReportManager.reportWriteComment(channelId, newsItem);
        }

        @Override
        public void hideCommentEditView() {
            commentEditView.hide();
        }

        @Override
        public void inputComment() {
            if (!commentEditShown) {
                ReportManager.reportInputComment(channelId, newsItem);
                commentEditShown = true;
            }
        }

        @Override
        public void submitComment() {
            // The submit click is reported even when the content is empty or a login is still
            // needed.
            ReportManager.reportSubmitComment(channelId, newsItem);
            String comment = commentEditView.getContent();
            if (TextUtils.isEmpty(comment)) {
                return;
            }
            // When the user is not logged in, login is started and the text stays in the editor;
            // an ID_FEED_LOGIN_FINISHED message with arg1 1 calls submitComment again to send it.
            if (!BLAccountManager.getInstance().isLogin()) {
                BLAccountManager.getInstance().login(getContext());
                return;
            }
            bottomView.submitComment(commentEditView.getContent());
            commentEditView.hide(true);
            BLUtils.show(getContext(), R.string.araapp_feed_news_comment_success);
            // The comment list opens 300 ms later, after the editor has been hidden.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    wrapperLayout.showCommentList();
                }
            }, 300);
            ReportManager.reportSendComment(channelId, newsItem);
            commentEditShown = false;
        }

    };

    public final void openLink(String url) {
        OpenHelper.openUrl(getContext(), url, false);
    }

    public ICommentToolBarListener toolBarListener = new ICommentToolBarListener() {

        @Override
        public void onChildClickListener(View child) {
            if (child.getId() == R.id.feed_cmt_toolbar_input) {
                commentEditView.show();
                ReportManager.reportWriteComment(channelId, newsItem);
            } else if (child.getId() == R.id.feed_cmt_toolbar_bubble) {
                // When comments exist the bubble shows or hides the list; with a count of 0 it
                // opens the editor instead, as the input field does.
                if (commentToolBar.getCommentCount() != 0) {
                    wrapperLayout.toggleCommentList();
                    return;
                }
                commentEditView.show();
                ReportManager.reportWriteComment(channelId, newsItem);
            } else if (child.getId() == R.id.feed_cmt_toolbar_share) {
                ShareDialog.showShareDialog(child.getContext(), newsItem);
            } else if (child.getId() == R.id.feed_cmt_toolbar_like) {
                // The toolbar icon decides the current state: the click flips it, shows a toast
                // and writes the change to the database without waiting.
                if (commentToolBar.isFavortie()) {
                    commentToolBar.setFavIcon(false);
                    BLUtils.show(getContext(), R.string.araapp_feed_news_like_cancel);
                    DatabaseHelper.asyncDeleteFavorite(newsItem);
                } else {
                    commentToolBar.setFavIcon(true);
                    BLUtils.show(getContext(), R.string.araapp_feed_news_like_success);
                    DatabaseHelper.asyncInsertFavorite(newsItem);
                }
            }
        }
    };

    /**
     * Runs the native page fetch for load mode 2 and is shared with the bottom view.
     */
    public SmartExecutor executor = new SmartExecutor(1, 10);

    public int getPercent() {
        return wrapperLayout.getViewedPercent();
    }

    public MsgHandler msgHandler = new MsgHandler() {

        @Override
        public void handleMessage(Message msg) {
            handleEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
        }

    };

    /**
     * Adds login completion and the native page fetch to the web view ids. For
     * ID_NATIVE_PAGE_FINISHED, arg1 is the success flag and obj is the fetched HTML.
     */
    public void handleEvent(int what, int arg1, int arg2, Object obj) {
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
        } else if (what == MsgId.ID_WEBVIEW_OVERRIDE_URL) {
            openLink((String) obj);
        } else if (what == MsgId.ID_FEED_LOGIN_FINISHED) {
            if (arg1 == 1) {
                commentListener.submitComment();
            }
        } else if (what == MsgId.ID_NATIVE_PAGE_STARTED) {
            onNativePageStarted((String) obj);
        } else if (what == MsgId.ID_NATIVE_PAGE_FINISHED) {
            onNativePageFinished(arg1, (String) obj);
        }
    }

    // webview events
    public void onWebContentHeightChanged(int newHeight) {
        BLLog.d("newHeight:" + newHeight);

        // The first real height also serves as the load-complete signal for the load-time report.
        reportContentHeight(newHeight);
        wrapperLayout.onWebContentHeightChanged(newHeight);
        // Once the content fills the view, hide the loading view
        if (newHeight >= getMeasuredHeight() && loadingView.getVisibility() != View.GONE) {
            Utils.setViewVisibale(loadingView, GONE);
            loadingView.stopAnimation();
        }
    }

    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * The listener is removed before webView and bottomView are cleared because several handlers
     * use both; the view cannot be used after this.
     */
    public void onDestroy() {
        Messager.removeListener(msgHandler);
        jsBridge.onDestory();
        jsBridge = null;
        webView.onDestroy();
        webView = null;

        // clear
        bottomView.onDestroy();
        bottomView = null;

        // Still true means the load was neither timed nor reported as failed, so network info is
        // uploaded on leaving. This uses the core ReportManager, not the feed one imported above.
        if (needReportLoad) {
            com.raltarel.core.report.ReportManager.getSingleton().uploadNetworkInfo(channelId, "article");
        }
    }

    /**
     * Only the comment editor consumes back here; the page history is not walked.
     */
    public boolean onBackPressed() {
        if (commentEditView.getVisibility() == View.VISIBLE) {
            commentEditView.hide();
            return true;
        }

        return false;
    }

    public void onPageFinished(String url) {
        Utils.setViewVisibale(loadingView, GONE);
        loadingView.stopAnimation();
        wrapperLayout.onPageFinished();
    }

    public void onPageStarted(String url) {
        Utils.setViewVisibale(errorView, GONE);
        Utils.setViewVisibale(loadingView, VISIBLE);
        loadingView.startAnimation();
    }

    public void onProgressChanged(int progress) {
        // Only completion matters: 100 ends loading the same way a page-finished message does.
        if (progress == 100) {
            onPageFinished(webView.getUrl());
        }
    }

    public void onNativePageStarted(String url) {
        Utils.setViewVisibale(errorView, GONE);
        Utils.setViewVisibale(loadingView, VISIBLE);
        loadingView.startAnimation();
    }

    public void onNativePageFinished(int arg1, String url) {
        Utils.setViewVisibale(loadingView, GONE);
        loadingView.stopAnimation();

        // On success the fetched HTML is loaded with the article URL as base, so relative links
        // and resources resolve against the article. Otherwise loadMode falls back to 0 before the
        // bottom view is loaded, so both use the mode actually taken.
        if (arg1 == 1 && url != null) {
            webView.loadDataWithBaseURL(newsItem.getURL(), url, "text/html", "utf-8", null);
        } else {
            // If there was anything wrong during loading local web page, we'll turn to network instead
            loadMode = 0;
            webView.loadUrl(newsItem.getURL());
        }

        bottomView.load(newsItem, loadMode, channelId);
    }

    public void onReceivedError(Object obj) {
        BLLog.i("onReceivedError:" + obj);
        int code = 0;
        String message = null;
        String url = null;
        // Error objects that are not JSON are still reported, with code 0 and a null message and
        // url.
        if (obj instanceof JSONObject) {
            JSONObject json = (JSONObject) obj;
            code = json.optInt("code");
            message = json.optString("msg");
            url = json.optString("url");
        }
        com.raltarel.core.report.ReportManager.getSingleton().reportEvent(channelId, "article", "error", code, message, url);
        // Together with the check in onDestroy, network info is uploaded at most once per view.
        if (needReportLoad) {
            needReportLoad = false;
            com.raltarel.core.report.ReportManager.getSingleton().uploadNetworkInfo(channelId, "article");
        }
        Utils.setViewVisibale(loadingView, GONE);
        loadingView.stopAnimation();
        Utils.setViewVisibale(errorView, VISIBLE);
    }

    public void onReceivedTitle(String title) {

    }

    public final void reportContentHeight(int newHeight) {
        // Zero means no load is in progress or its time was already reported, so later height
        // changes are ignored.
        if (loadStartTime <= 0) {
            return;
        }
        BLLog.i("webview H:" + newHeight);
        // Heights under 10 count as a blank page and a visible error view counts as failure;
        // neither is reported, and timing continues.
        if (newHeight < 10) {
            BLLog.i("webview no content");
        } else if (errorView.getVisibility() == View.VISIBLE) {
            BLLog.i("webview display error page");
        } else {
            // E.g. a load started at 1000 ms whose first real height arrives at 2350 ms reports
            // 1350 ms. Clearing loadStartTime makes this the only report for the load.
            long value = System.currentTimeMillis() - loadStartTime;
            if (value > 0) {
                needReportLoad = false;
                ReportManager.getSingleton().reportItemLoad(channelId, newsItem, value, loadMode, position);
                loadStartTime = 0;
            }
        }
    }

    /**
     * Resets the per-load state, then picks a mode. A stored preload longer than 10 bytes is
     * rendered at once (mode 1). Otherwise a nonzero preload manager mode starts a native fetch
     * (mode 2), and failing both the URL is loaded directly (mode 0).
     */
    public void load(String channelId, NewsItem newsItem, int position) {
        loadStartTime = System.currentTimeMillis();
        this.position = position;
        this.newsItem = newsItem;
        this.channelId = channelId;
        this.commentEditShown = false;

        byte[] dataBytes = PreloadManager.getSingleton().readFile(newsItem.getID());
        if (dataBytes != null && dataBytes.length > 10) {
            BLLog.d("preload:" + newsItem.getID());
            loadMode = 1;
            // The loading view is hidden at once because the HTML is already local.
            loadingView.setVisibility(View.GONE);
            try {
                String dataString = new String(dataBytes, "utf-8");
                webView.loadDataWithBaseURL(newsItem.getURL(), dataString, "text/html", "utf-8", null);
            } catch (UnsupportedEncodingException e) {
                BLLog.e(e);
            }

            bottomView.load(newsItem, loadMode, this.channelId);
        } else if (PreloadManager.getSingleton().getMode() != 0) {
            loadMode = 2;

            // The task is given the handler's name; in this mode the web view and bottom view are
            // loaded only later, in onNativePageFinished.
            FetchPageTask pageTask = new FetchPageTask(msgHandler.getName(), newsItem.getURL(), newsItem.getID(), newsItem.getPvId(), newsItem.mScene);
            executor.execute(pageTask);
        } else {
            loadMode = 0;
            webView.loadUrl(this.newsItem.getURL());
            bottomView.load(newsItem, loadMode, this.channelId);
        }

        // Reported after the mode is chosen, so a mode 2 load that later falls back to 0 is still
        // recorded here as 2.
        ReportManager.getSingleton().reportItemLoadStart(this.channelId, this.newsItem, this.loadMode, this.position);
    }

    /**
     * Performs the same reset as load but always takes the network path, skipping the preload and
     * the native fetch.
     */
    public void loadURL(String channelId, NewsItem newsItem, int position) {
        loadStartTime = System.currentTimeMillis();
        this.position = position;
        this.newsItem = newsItem;
        this.channelId = channelId;
        this.commentEditShown = false;

        this.loadMode = 0;
        webView.loadUrl(this.newsItem.getURL());
        bottomView.load(newsItem, loadMode, this.channelId);
        ReportManager.getSingleton().reportItemLoadStart(this.channelId, this.newsItem, this.loadMode, this.position);
    }
}
