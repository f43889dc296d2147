/*
 * Builds an ad detail screen that stacks a video player above a web page, with a progress bar and
 * a tap-to-reload error view layered on top in a frame. Web page events arrive as messages on
 * msgHandler, which is registered with Messager during setup. handleEvent dispatches each message
 * by id to the page, progress, error and link callbacks. load sends the item's URL to the web view
 * and, for video items only, configures and starts the player. The host forwards onResume, onPause
 * and onBackPressed, and calls onDestroy last, after which the web view and bridge are gone.
 */
package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.raltarel.core.BLLog;
import com.raltarel.core.android.BLDensity;
import com.raltarel.core.android.BLLayout;
import com.raltarel.core.msg.Messager;
import com.raltarel.core.msg.MsgHandler;
import com.raltarel.feed.FeedApp;
import com.raltarel.feed.FeedConfig;
import com.raltarel.feed.MsgId;
import com.raltarel.feed.R;
import com.raltarel.feed.Utils;
import com.raltarel.feed.model.AdItem;
import com.raltarel.feed.model.AdVideoItem;
import com.raltarel.feed.webview.SystemWebView;
import com.raltarel.feed.webview.jsapi.WifikeyJsBridge;
import com.raltarel.video.VideoView;

public class AdVideoWebDetailView extends FrameLayout {

    /**
     * Divisor that turns the screen width into the video height: on a 1080 px wide screen the
     * player is 1080 / 1.78 = 606.7, truncated to 606 px tall.
     */
    public final static float IMG_RATIO = 1.78f;

    public SystemWebView webView;
    public ProgressBar progressBar;
    public DetailErrorView errorView;
    public VideoView videoView;

    public WifikeyJsBridge jsBridge;

    public AdVideoWebDetailView(Context context) {
        super(context);
        initViews(context);
    }

    public final void initViews(Context context) {
        setBackgroundResource(R.color.araapp_framework_white_color);

        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams bodyParams = BLLayout.createLinearLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(body, bodyParams);

        // The player is sized from the full screen width rather than this view's own width,
        // because the view has not been measured yet while the constructor runs.
        float width = BLDensity.getScreenWidth();
        LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(
                (int) width, (int) (width / IMG_RATIO));

        videoView = new VideoView(context);
        videoView.setNetworkTipMode(FeedConfig.videoMobileNetowrkTipMode());
        videoView.setLayoutParams(videoParams);
        body.addView(videoView);

        webView = new SystemWebView(context);
        // Attaching under the handler's name lets the web view address its events to this view.
        // msgHandler is already set here even though it is declared further down, because field
        // initializers run before the constructor body.
        webView.attachComponent(msgHandler.getName());
        jsBridge = new WifikeyJsBridge(webView);
        // Page scripts reach the bridge under the global name wifikeyJsBridge, so pages must use
        // exactly that name.
        webView.addJavascriptInterface(jsBridge, "wifikeyJsBridge");
        webView.getSettings().setUserAgentString(FeedApp.getSingleton().getFeedUserAgent(webView));
        BLLog.d(webView.getSettings().getUserAgentString());
        LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The web page fills what is left of the vertical body below the fixed-height video.
        body.addView(webView, webParams);

        progressBar = (ProgressBar) LayoutInflater.from(context).inflate(
                R.layout.araapp_browser_progressbar, null);
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Added to the frame after the body, so the progress bar draws over the top edge of the
        // content.
        addView(progressBar, progressParams);

        errorView = new DetailErrorView(context);
        // Hidden until onReceivedError; tapping it reloads the current page, and onPageStarted
        // hides it again when the reload begins.
        errorView.setVisibility(GONE);
        errorView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
        FrameLayout.LayoutParams errorParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(errorView, errorParams);

        // Registration is paired with removal in onDestroy; until then this view keeps receiving
        // messages.
        Messager.addListener(msgHandler);
    }

    public final void openLink(String url) {
        // True only when a non-null URL contains the substring game anywhere, in the host or the
        // path; a null URL is still passed on, with false.
        boolean isgame = (url != null && url.contains("game"));
        OpenHelper.openUrl(getContext(), url, isgame);
    }

    /**
     * Always reports zero; this screen does not track how much of the page was viewed.
     */
    public int getPercent() {
        return 0;
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public MsgHandler msgHandler = new MsgHandler() {

        @Override
        public void handleMessage(Message msg) {
            handleEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
        }

    };

    /**
     * Dispatches by message id: obj carries the URL, title or error, and arg1 carries the progress
     * or height. Ids not listed here are ignored.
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
        }
    }

    // webview events
    public void onWebContentHeightChanged(int newHeight) {

    }

    public void onResume() {
        videoView.resume();
        webView.onResume();
    }

    public void onPause() {
        videoView.pause();
        webView.onPause();
    }

    /**
     * The listener is removed before webView is cleared because onProgressChanged and the error
     * view's click handler both use webView; none of the view's methods should be called after
     * this.
     */
    public void onDestroy() {
        videoView.stop();
        Messager.removeListener(msgHandler);
        jsBridge.onDestory();
        jsBridge = null;
        webView.onDestroy();
        webView = null;
    }

    public boolean onBackPressed() {
        BLLog.d("onBackPressed");
        // The player gets the first chance to consume back, then the page history. false tells the
        // caller to handle back itself.
        if (videoView != null && videoView.onBackPressed()) {
            return true;
        }
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return false;
    }

    public void onPageFinished(String url) {
        Utils.setViewVisibale(progressBar, GONE);
    }

    public void onPageStarted(String url) {
        Utils.setViewVisibale(errorView, GONE);
        Utils.setViewVisibale(progressBar, VISIBLE);
        // Starts the bar at 10 so some fill shows before the first progress message arrives.
        progressBar.setProgress(10);
    }

    public void onProgressChanged(int progress) {
        Utils.setViewVisibale(progressBar, VISIBLE);
        progressBar.setProgress(progress);
        // Reaching 100 hides the bar here too, so it goes away even if the page-finished message
        // comes later.
        if (progress == 100) {
            onPageFinished(webView.getUrl());
        }
    }

    public void onReceivedError(Object obj) {
        Utils.setViewVisibale(progressBar, GONE);
        Utils.setViewVisibale(errorView, VISIBLE);
    }

    public void onReceivedTitle(String title) {

    }

    /**
     * Loads the URL whatever the item type. Only an AdVideoItem shows and starts the player, and
     * its poster is set only when the item has exactly one picture. Any other item hides the
     * player so the page takes the whole body.
     */
    public void load(AdItem item) {
        BLLog.i("url:" + item.getURL());
        webView.loadUrl(item.getURL());
        if (item instanceof AdVideoItem) {
            videoView.setVisibility(VISIBLE);
            if (item.getPicCount() == 1) {
                videoView.setPoster(item.getPicUrl(0));
            }
            videoView.setResizeMode(0);
            videoView.setTitle(item.getTitle());
            videoView.setControls(true);
            videoView.setSrc(((AdVideoItem) item).getVideoUrl());
            videoView.setLoop(false);
            videoView.start();
        } else {
            videoView.setVisibility(GONE);
        }
    }

    public void setShouldOverrideUrl(boolean override) {
        webView.setShouldOverrideUrl(override);
    }
}
