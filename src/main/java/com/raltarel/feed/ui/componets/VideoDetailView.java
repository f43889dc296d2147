/*
 * Hosts a video detail screen: a video player sized to the screen width above a VideoBottomView,
 * with a full-size comment editor laid over both. Comment and toolbar events flow through
 * commentListener and toolBarListener. These report each action through ReportManager and hand
 * list and submit work to bottomView. A login-finished message that arrives through msgHandler
 * retries a comment submission. Callers must call load before comment or share actions, because
 * load sets videoItem and source, and should call onDestroy when done.
 */
package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.raltarel.core.BLLog;
import com.raltarel.core.account.BLAccountManager;
import com.raltarel.core.android.BLDensity;
import com.raltarel.core.android.BLUtils;
import com.raltarel.core.msg.Messager;
import com.raltarel.core.msg.MsgHandler;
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
import com.raltarel.feed.ui.widget.VideoViewEx;

public class VideoDetailView extends FrameLayout {

    /**
     * Width-to-height ratio for a player built here: on a 1080 px wide screen the height is 1080 /
     * 1.78 = 606.7, truncated to 606 px.
     */
    public static final float IMG_RATIO = 1.78f;

    public VideoViewEx videoView;
    public VideoBottomView bottomView;
    public CommentToolBar commentToolBar;
    public CommentEditView commentEditView;
    /**
     * Set on the first keystroke of an editing session so the input report fires only once;
     * cleared by a successful submit and by load.
     */
    public boolean commentInputting = false;

    public VideoItem videoItem;
    public String source;
    /**
     * True when the player came from the caller; load then leaves its item and playback alone, and
     * onDestroy does not stop it.
     */
    public boolean external;

    public VideoDetailView(Context context) {
        super(context);
        initView(context, null);
    }

    public VideoDetailView(Context context, VideoViewEx videoViewEx) {
        super(context);
        initView(context, videoViewEx);
    }

    /**
     * The listener fields used below are already set, because Java runs field initializers right
     * after super() and before the constructor body calls this.
     */
    public final void initView(Context context, VideoViewEx videoViewEx) {
        setBackgroundResource(R.color.araapp_framework_white_color);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(linearLayout, flp);

        if (videoViewEx == null) {
            float width = BLDensity.getScreenWidth();
            float height = width / IMG_RATIO;
            LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams((int) width, (int) height);
            videoView = new VideoViewEx(context);
            videoView.enableLog("detail");
            videoView.setLayoutParams(videoParams);
        } else {
            // the player is handed over by the caller and keeps playing
            external = true;
            videoView = videoViewEx;
        }

        // The control view may be absent; when present it is switched out of list mode.
        if (videoView.getControlView() != null) {
            videoView.getControlView().setListMode(false);
        }
        linearLayout.addView(videoView);

        bottomView = new VideoBottomView(context);
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.addView(bottomView, bottomParams);

        // commentToolBar stays null when comments are disabled, and toolBarListener, which
        // dereferences it, is attached only in that case.
        if (FeedConfig.isCommentsEnable()) {
            commentToolBar = bottomView.getCommentToolBar();
            commentToolBar.setListener(toolBarListener);
        }

        commentEditView = bottomView.getCommentEditView();
        // The editor spans the whole frame, so a tap that reaches the editor view itself closes
        // it.
        commentEditView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commentEditView.hide();
            }
        });
        commentEditView.setListener(commentListener);
        Utils.setViewVisibale(commentEditView, View.GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Added after linearLayout, so the FrameLayout draws it above both the player and the
        // bottom view.
        addView(commentEditView, lp);

        // Registers the login-finished id before adding the handler to Messager; onDestroy removes
        // the handler again.
        msgHandler.register(MsgId.ID_FEED_LOGIN_FINISHED);
        Messager.addListener(msgHandler);
    }

    public ICommentListener commentListener = new ICommentListener() {

        @Override
        public void submitComment() {
            // The submit attempt is reported before any check, so empty and logged-out attempts
            // are counted too.
            ReportManager.reportSubmitComment(source, videoItem);
            if (TextUtils.isEmpty(commentEditView.getContent())) {
                return;
            }
            // When not logged in, login starts and this submit stops; the text stays in the editor
            // so handleEvent can call this again once login succeeds.
            if (!BLAccountManager.getInstance().isLogin()) {
                BLAccountManager.getInstance().login(VideoDetailView.this.getContext());
                return;
            }
            bottomView.submitComment(commentEditView.getContent());
            commentEditView.hide(true);
            BLUtils.show(getContext(), com.raltarel.feed.R.string.araapp_feed_news_comment_success);
            // The comment list is revealed 300 ms later, after the editor has been hidden.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottomView.showCommentList();
                }
            }, 300);

            ReportManager.reportSendComment(source, videoItem);
            commentInputting = false;
        }

        @Override
        public void showCommentEditView() {
            commentEditView.show();
            ReportManager.reportWriteComment(source, videoItem);
        }

        @Override
        public void inputComment() {
            if (!commentInputting) {
                ReportManager.reportInputComment(source, videoItem);
                commentInputting = true;
            }
        }

        @Override
        public void hideCommentEditView() {
            commentEditView.hide();
        }

    };

    public ICommentToolBarListener toolBarListener = new ICommentToolBarListener() {
        @Override
        public void onChildClickListener(View view) {
            // The input field, or the bubble when the count is 0, opens the editor; a bubble with
            // comments toggles the list instead.
            if (view.getId() == R.id.feed_cmt_toolbar_input || (view.getId() == R.id.feed_cmt_toolbar_bubble && commentToolBar.getCommentCount() == 0)) {
                commentEditView.show();
                ReportManager.reportWriteComment(source, videoItem);
            } else if (view.getId() == R.id.feed_cmt_toolbar_bubble) {
                bottomView.toggleCommentList();
            } else if (view.getId() == R.id.feed_cmt_toolbar_share) {
                ShareDialog.showShareDialog(view.getContext(), videoItem);
            } else if (view.getId() == R.id.feed_cmt_toolbar_like) {
                // Like toggles the favorite: the icon and toast change at once, while the database
                // row is inserted or deleted asynchronously.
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

    public MsgHandler msgHandler = new MsgHandler() {
        @Override
        public void handleMessage(Message msg) {
            handleEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
        }
    };

    public int getPercent() {
        long duration = videoView.getDuration();
        long position = videoView.getPlayTime();
        // Float ratio scaled to a whole percent: position 45000 of duration 60000 gives 0.75 * 100
        // = 75; a non-positive duration yields 0 and results above 100 are clamped.
        int percent = duration > 0 ? (int) ((position * 1.0f / duration) * 100) : 0;
        return percent > 100 ? 100 : percent;
    }

    public void handleEvent(int what, int arg1, int arg2, Object obj) {
        // arg1 == 1 marks a successful login; the editor text is then submitted through the same
        // checks as a user tap.
        if (what == MsgId.ID_FEED_LOGIN_FINISHED && arg1 == 1) {
            commentListener.submitComment();
        }
    }

    public void load(VideoItem item, long position, String source) {
        this.videoItem = item;
        this.source = source;

        // Resets the once-per-session input report for the new item.
        commentInputting = false;
        if (!external) {
            videoView.updateItem(item);
            videoView.setResizeMode(0);
            videoView.setControls(true);
            videoView.setLoop(false);
            videoView.start();
            // A position of 0 or less leaves playback at the start.
            if (position > 0) {
                videoView.seekTo(position);
            }
        }

        bottomView.onCreate(item, source);
    }

    public boolean onBackPressed() {
        BLLog.d("onBackPressed");
        // Back goes to the player first, then closes the editor if it is shown, and only then
        // reaches bottomView.
        if (videoView != null && videoView.onBackPressed()) {
            return true;
        }

        if (commentEditView.getVisibility() == View.VISIBLE) {
            commentEditView.hide();
            return true;
        }

        return bottomView.onBackPressed();
    }

    public void onDestroy() {
        // Removed first so no login message reaches this view while it is torn down.
        Messager.removeListener(msgHandler);
        
        if (!external) {
            videoView.stop();
        }
        bottomView.onDestroy();
    }

    public void onPause() {
        videoView.pause();
    }

    public void onResume() {
        videoView.resume();
    }

}
