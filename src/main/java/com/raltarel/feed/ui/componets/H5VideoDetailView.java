/*
 * A FrameLayout that shows a video page in a web view sized to the screen width at a 1.78 ratio,
 * with a bottom comment panel below it and a full-size comment editor drawn over both. init builds
 * the views and registers for the login-finished message. load then points the web view at the
 * item's URL and decides whether the bottom panel is shown. The comment and toolbar listeners
 * share videoItem, source and commentInputShown with load, and a login that finishes with arg1 ==
 * 1 retries the pending comment. onDestroy removes the handler and nulls webView and jsBridge, so
 * it belongs after the other lifecycle calls.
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
import com.raltarel.core.android.BLStringUtil;
import com.raltarel.core.android.BLUtils;
import com.raltarel.core.msg.Messager;
import com.raltarel.core.msg.MsgHandler;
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
import com.raltarel.feed.model.VideoItem;
import com.raltarel.feed.report.ReportManager;
import com.raltarel.feed.share.ShareDialog;
import com.raltarel.feed.webview.SystemWebView;
import com.raltarel.feed.webview.jsapi.WifikeyJsBridge;
import com.raltarel.video.VideoView;

public class H5VideoDetailView extends FrameLayout {

    /**
     * Width-to-height ratio for the initial web view: a 1080 px wide screen gives 1080 / 1.78 ≈
     * 606.7, cast down to 606 px.
     */
    public static final float IMG_RATIO = 1.78F;
    
    public VideoBottomView bottomView;
    public CommentToolBar commentToolBar;
    public SystemWebView webView;
    public WifikeyJsBridge jsBridge;
    public VideoItem videoItem;
    public CommentEditView commentEditView;
    /**
     * Makes reportInputComment fire at most once per typing session; load and a successful send
     * reset it to false.
     */
    public boolean commentInputShown = false;
    /**
     * Tag set by load and forwarded to every ReportManager call and to bottomView.onCreate.
     */
    public String source;

    
    public H5VideoDetailView(Context context) {
        super(context);
        init(context, null);
    }
    
    public H5VideoDetailView(Context context, VideoView videoView) {
        super(context);
        init(context, videoView);
    }


    /**
     * msgHandler and both listeners are field initializers, so they are already non-null when the
     * constructor body calls this method.
     */
    public final void init(Context context, VideoView videoPlayer) {
        setBackgroundResource(R.color.araapp_framework_white_color);
        LinearLayout mainView = new LinearLayout(context);
        mainView.setOrientation(LinearLayout.VERTICAL);
        addView(mainView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        {
            {
                // The int casts truncate both sizes; load replaces these params with full-size
                // ones when the URL has no comment flag.
                float w = BLDensity.getScreenWidth();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) w, (int) (w / IMG_RATIO));
                webView = new SystemWebView(context);
                webView.setLayoutParams(params);
                webView.attachComponent(msgHandler.getName());
                jsBridge = new WifikeyJsBridge(webView);
                // Page scripts reach the bridge under the name "wifikeyJsBridge", so renaming it
                // breaks any page that calls it.
                webView.addJavascriptInterface(jsBridge, "wifikeyJsBridge");
                webView.getSettings().setUserAgentString(FeedApp.getSingleton().getFeedUserAgent(webView));
                BLLog.d(webView.getSettings().getUserAgentString());
            }
            
            mainView.addView(webView);
            bottomView = new VideoBottomView(context);
            // As the second child of the vertical layout, the bottom view takes whatever height
            // the web view leaves.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mainView.addView(bottomView, lp);
            // With comments disabled, commentToolBar stays null and the toolbar listener is never
            // attached.
            if (FeedConfig.isCommentsEnable()) {
                commentToolBar = bottomView.getCommentToolBar();
                commentToolBar.setListener(commentToolBarListener);
            }

            
            commentEditView = bottomView.getCommentEditView();
            commentEditView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentEditView.hide();
                }
            });
            
            commentEditView.setListener(commentListener);
            // The editor starts hidden; it is added to this FrameLayout after mainView so that,
            // when shown, it draws on top of both the web view and the bottom panel.
            Utils.setViewVisibale(commentEditView, View.GONE);
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            addView(commentEditView, flp);
           
        }
        
        // The handler is registered here and removed in onDestroy.
        msgHandler.register(MsgId.ID_FEED_LOGIN_FINISHED);
        Messager.addListener(msgHandler);

    }
    
    
    /**
     * True only when the "comment" parameter is exactly "1": "...?comment=1" gives true, while a
     * missing, empty, "0" or "true" value gives false.
     */
    public final boolean hasCommentParam(String url) {
        String commentparam = BLStringUtil.getParamFromUrl(url, "comment");
        return TextUtils.isEmpty(commentparam) ? false : commentparam.equals("1");
    }

    public int getPercent() {
        return 0;
    }

    /**
     * Web view events are accepted and ignored. A finished login with arg1 == 1 reruns
     * submitComment, which checks both the content and the login again.
     */
    public void handleEvent(int what, int arg1, int arg2, Object obj) {
        switch (what) {
            case MsgId.ID_WEBVIEW_PAGE_STARTED:
            case MsgId.ID_WEBVIEW_PAGE_FINISHED:
            case MsgId.ID_WEBVIEW_PROGRESS_CHANGED:
            case MsgId.ID_WEBVIEW_RECEIVED_TITLE:
            case MsgId.ID_WEBVIEW_RECEIVED_ERROR:
            case MsgId.ID_WEBVIEW_HEIGHT_CHANGED:
            case MsgId.ID_WEBVIEW_OVERRIDE_URL:
                break;
            case MsgId.ID_FEED_LOGIN_FINISHED:
                if (arg1 == 1) {
                    commentListener.submitComment();
                }
                break;

        }
    }


    /**
     * Two parameters are added to the URL before loading. If the original URL has comment=1, the
     * bottom panel is filled. Otherwise the web view is given the full size and the panel is
     * hidden.
     */
    public void load(VideoItem item, long playpos, String source) {
        videoItem = item;
        this.source = source;
        commentInputShown = false;
        String url = BLStringUtil.appendParameter(item.getURL(), "_wksspno", "1");
        url = BLStringUtil.appendParameter(url, "smallwin" , "1");
        webView.loadUrl(url);
        // Reads item.getURL(), not the url with the added parameters.
        if (hasCommentParam(item.getURL())) {
            bottomView.onCreate(item, source);
        } else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(lp);
            bottomView.setVisibility(View.GONE);
        }
    }

    public ICommentListener commentListener = new ICommentListener() {
        
        @Override
        public void hideCommentEditView() {
            commentEditView.hide();
        }


        @Override
        public void submitComment() {
            // The attempt is reported before the empty check, so a tap with no text is still
            // counted.
            ReportManager.reportSubmitComment(source, videoItem);
            if (TextUtils.isEmpty(commentEditView.getContent())) {
                return;
            }
            
            // When logged out, this starts login; the text stays in the editor, and the
            // login-finished message calls this method again.
            if (BLAccountManager.getInstance().isLogin()) {
                bottomView.submitComment(commentEditView.getContent());
                commentEditView.hide(true);
                BLUtils.show(getContext(), R.string.araapp_feed_news_comment_success);
                // The comment list opens 300 ms after the editor hides, not in the same frame.
                postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        bottomView.showCommentList();
                    }
                }, 300);
                
                ReportManager.reportSendComment(source, videoItem);
                // Lets the next typing session report input again.
                commentInputShown = false;
            } else {
                BLAccountManager.getInstance().login(getContext());
            }

        }

        @Override
        public void inputComment() {
            if (!commentInputShown) {
                ReportManager.reportInputComment(source, videoItem);
                commentInputShown = true;
            }
        }

        @Override
        public void showCommentEditView() {
            commentEditView.show();
            ReportManager.reportWriteComment(source, videoItem);
        }
    };
    
    public ICommentToolBarListener commentToolBarListener = new ICommentToolBarListener() {

        @Override
        public void onChildClickListener(View v) {
            if (v.getId() == R.id.feed_cmt_toolbar_input) {
                commentListener.showCommentEditView();
            } else if (v.getId() == R.id.feed_cmt_toolbar_bubble){
                // With no comments there is nothing to list, so the bubble opens the editor
                // instead.
                if (commentToolBar.getCommentCount() != 0) {
                    bottomView.toggleCommentList();
                } else {
                    commentListener.showCommentEditView();
                }
            } else if (v.getId() == R.id.feed_cmt_toolbar_share) {
                ShareDialog.showShareDialog(v.getContext(), videoItem); 
            } else if (v.getId() == R.id.feed_cmt_toolbar_like) {
                // The toolbar's current icon state decides the toggle; the database is updated
                // asynchronously after the icon and toast change.
                if (commentToolBar.isFavortie()) {
                    commentToolBar.setFavIcon(false);
                    BLUtils.show(getContext(), R.string.araapp_feed_news_like_cancel);
                    DatabaseHelper.asyncDeleteFavorite(videoItem);
                } else {
                    commentToolBar.setFavIcon(true);
                    BLUtils.show(getContext(), R.string.araapp_feed_news_like_success);
                    DatabaseHelper.asyncInsertFavorite(videoItem);
                }
            }
        }

    };
    
    /**
     * Back goes first to web history, then closes the editor, then defers to the bottom view; true
     * means the press was consumed.
     */
    public boolean onBackPressed() {
        BLLog.d("onBackPressed");
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            if (commentEditView.getVisibility() == View.VISIBLE) {
                commentEditView.hide();
                return true;
            } else {
                return bottomView.onBackPressed();
            }
            
        }

    }
    
    public void onDestroy() {
        // Removed first, so no login message reaches this view during or after teardown.
        Messager.removeListener(msgHandler);
        jsBridge.onDestory();
        jsBridge = null;
        webView.onDestroy();
        webView = null;
        bottomView.onDestroy();
    }
    
    /**
     * Hands each message from Messager to handleEvent, split into its what, arg1, arg2 and obj
     * fields.
     */
    public MsgHandler msgHandler = new MsgHandler() {

        @Override
        public void handleMessage(Message msg) {
            handleEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
        }
    };


    public void onResume() {
        webView.onResume();
    }
    
    public void onPause() {
        webView.onPause();
    }



}
