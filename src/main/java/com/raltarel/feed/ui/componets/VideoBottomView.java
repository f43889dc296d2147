/*
 * Builds the lower part of a video detail screen: a vertical RecyclerView showing related feed
 * items followed by comment rows, an optional comment toolbar below it, and loading, error and
 * comment-detail overlays stacked on top inside this FrameLayout. onCreate and reload start
 * background tasks on MsgApplication executors, each tagged with msgHandler's name and a MsgId.
 * Their results come back through msgHandler into handleEvent, which passes them to the load,
 * download and install handlers. The related and comment loads each keep their own state field,
 * and updateLoadingState uses both to pick between the list and the error view. The inner
 * ItemAdapter lays the feed rows first and the comment rows after them, and cell and child clicks
 * flow back into this view's load, open and comment methods.
 */
package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.raltarel.core.BLLog;
import com.raltarel.core.account.Account;
import com.raltarel.core.account.BLAccountManager;
import com.raltarel.core.android.BLDensity;
import com.raltarel.core.download.BLDownloadManager;
import com.raltarel.core.msg.Messager;
import com.raltarel.core.msg.MsgApplication;
import com.raltarel.core.msg.MsgHandler;
import com.raltarel.core.ui.AlertDialog;
import com.raltarel.feed.FeedApp;
import com.raltarel.feed.FeedConfig;
import com.raltarel.feed.MsgId;
import com.raltarel.feed.R;
import com.raltarel.feed.Utils;
import com.raltarel.feed.comment.model.CommentItem;
import com.raltarel.feed.comment.model.CommentLoadingItem;
import com.raltarel.feed.comment.task.CommentCountTask;
import com.raltarel.feed.comment.task.CommentDeleteTask;
import com.raltarel.feed.comment.task.CommentLikeTask;
import com.raltarel.feed.comment.task.CommentListTask;
import com.raltarel.feed.comment.task.CommentSubmitTask;
import com.raltarel.feed.comment.ui.cells.CommentCell;
import com.raltarel.feed.comment.ui.cells.CommentEmptyCell;
import com.raltarel.feed.comment.ui.cells.CommentErrorCell;
import com.raltarel.feed.comment.ui.cells.CommentLoadingCell;
import com.raltarel.feed.comment.ui.cells.ICommentCell;
import com.raltarel.feed.comment.ui.cells.ICommentCellChild;
import com.raltarel.feed.comment.ui.components.CommentEditView;
import com.raltarel.feed.comment.ui.components.CommentToolBar;
import com.raltarel.feed.comment.ui.components.VideoCommentDetailView;
import com.raltarel.feed.database.DatabaseHelper;
import com.raltarel.feed.jubao.WkFeedReportHelper;
import com.raltarel.feed.model.AdItem;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.RelateExpandItem;
import com.raltarel.feed.model.RelateHeaderInfoItem;
import com.raltarel.feed.model.VideoItem;
import com.raltarel.feed.report.ReportManager;
import com.raltarel.feed.task.RelativeFeedListTask;
import com.raltarel.feed.task.SimpleAsyncTask;
import com.raltarel.feed.ui.cells.BaseCell;
import com.raltarel.feed.ui.cells.ICell;
import com.raltarel.feed.ui.cells.IDownloadCell;
import com.raltarel.feed.ui.cells.VideoDetailHeaderInfoCell;
import com.raltarel.feed.ui.cells.VideoExpandCell;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频详情底部信息页，包含相关推荐、评论等内容
 */
public class VideoBottomView extends FrameLayout {
    /**
     * Per-source load states held in relativeState and commentState; showLoading sets both back to
     * STATE_NONE before each round of requests.
     */
    private static final int STATE_NONE = -1;   // 未加载
    private static final int STATE_ERROR = 0;   // 加载出错
    private static final int STATE_SUCCESS = 1; // 加载成功

    public RecyclerView recyclerView;
    public ItemAdapter adapter;
    public DetailLoadingView loadingView;
    public DetailErrorView errorView;

    public VideoCommentDetailView commentDetailView;
    public CommentToolBar commentToolBar;
    public CommentEditView commentEditView;

    /**
     * Item whose related list and comments are loaded; reload replaces it, and every click handler
     * and task uses the current value.
     */
    public VideoItem videoItem;
    public String sourceTag;

    /**
     * Last comment page that came back non-empty; the next page requested by scroll or by a
     * loading-row tap is commentPage + 1.
     */
    public int commentPage = 0;

    /**
     * commentBarVisible decides whether the adapter appends comment rows at all; commentLoading
     * blocks a second page request while one is in flight; commentListEnd comes from the list
     * result's arg2 and stops further paging.
     */
    public boolean commentBarVisible;
    public boolean commentLoading;
    public boolean commentListEnd;

    public int relativeState = STATE_NONE;
    public int commentState = STATE_NONE;

    public VideoBottomView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * A vertical LinearLayout holds the list with weight 1, so it takes whatever height the 45dp
     * toolbar leaves, and the toolbar itself. The loading, error and detail views are added to the
     * FrameLayout afterwards so they draw over the list, with the detail view added last and
     * therefore topmost.
     */
    public final void initViews(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 初始化根RecyclerView
        recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.araapp_feed_vertical_recycler_view, null);
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                BLLog.d("onScrollStateChanged:" + newState);
                // Item-show reports are sent once scrolling settles, covering every child attached
                // at that moment.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportItemShows(recyclerView);
                }

                // canLoadMoreComments requires the comment bar visible, no page in flight, the
                // list not ended and no comment error. A request fires when the last adapter
                // position is visible: with 12 rows, findLastVisibleItemPosition returning 11
                // requests page commentPage + 1.
                if (canLoadMoreComments()) {
                    // 判断焦点是否到最后一个item了，如果是进行上拉加载更多
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int total = recyclerView.getAdapter().getItemCount();
                    int position = layoutManager.findLastVisibleItemPosition();
                    int count = recyclerView.getChildCount();

                    boolean isBottom = position == total - 1;
                    if (isBottom && count > 0) {
                        BLLog.d("loadmore");
                        // The flag is set before the request so the next scroll event cannot ask
                        // for the same page again, and notifyDataSetChanged rebinds the rows whose
                        // look depends on commentLoading.
                        commentLoading = true;
                        loadCommentList(videoItem, (commentPage + 1));
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                BLLog.d("onScrolled:" + dx + " " + dy + " state:" + recyclerView.getScrollState());
                // A zero-delta onScrolled while idle comes from a layout pass with no user scroll,
                // such as the first fill, so shows are reported there too.
                if (dx == 0 && dy == 0 && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    BLLog.i("First access RecyclerView");
                    reportItemShows(recyclerView);
                }
            }
        });
        adapter = new ItemAdapter(context);
        recyclerView.setAdapter(adapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        layout.addView(recyclerView, params);

        // 初始化评论工具栏
        commentToolBar = new CommentToolBar(context);
        // The toolbar is always created, so the methods that call it have an object to use, but it
        // is only attached when comments are enabled in config.
        if (FeedConfig.isCommentsEnable()) {
            LinearLayout.LayoutParams tbParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BLDensity.dp2px(45));
            layout.addView(commentToolBar, tbParams);
        }

        // 初始化评论编辑器
        commentEditView = new CommentEditView(context);

        // 初始化loadingView
        loadingView = new DetailLoadingView(context);
        LayoutParams ppParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(loadingView, ppParams);

        // 初始化errorView
        errorView = new DetailErrorView(context);
        errorView.setVisibility(View.GONE);
        // Tapping the error view retries everything for the current item through reload.
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reload(videoItem);
            }
        });
        LayoutParams epParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(errorView, epParams);

        // 初始化commentDetailView
        commentDetailView = new VideoCommentDetailView(context);
        commentDetailView.setVisibility(View.GONE);
        FrameLayout.LayoutParams lpParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(commentDetailView, lpParams);
    }

    /**
     * Resets both load states so updateLoadingState judges only the results of the new round, then
     * shows the animated loading overlay.
     */
    public final void showLoading() {
        relativeState = STATE_NONE;
        commentState = STATE_NONE;
        Utils.setViewVisibale(errorView, View.GONE);
        Utils.setViewVisibale(loadingView, View.VISIBLE);
        loadingView.startAnimation();
    }

    /**
     * Registers msgHandler before any task starts so results reach handleEvent; onDestroy removes
     * it again. Comments are skipped in the lockscreen scene or when comment showing is off in
     * config; otherwise page 1, the comment count and the favorite status load alongside the
     * related list.
     */
    public void onCreate(VideoItem videoItem, String sourceTag) {
        Messager.addListener(msgHandler);
        this.videoItem = videoItem;
        this.sourceTag = sourceTag;
        BLLog.d("onCreate:" + this.videoItem);

        loadRelativeList(videoItem);

        // 加载评论
        commentBarVisible = FeedConfig.isCommentsShowEnable()
                && !"lockscreen".equals(videoItem.mScene);
        if (commentBarVisible) {
            commentLoading = true;
            loadCommentList(videoItem, 1);
            loadCommentCount(videoItem);
            checkFavorite(videoItem);
        } else {
            Utils.setViewVisibale(commentToolBar, View.GONE);
        }
        showLoading();
        adapter.notifyDataSetChanged();
    }

    /**
     * While the comment detail overlay is shown it decides whether Back is consumed; otherwise
     * false is returned so the caller handles Back.
     */
    public boolean onBackPressed() {
        BLLog.d("onBackPressed");
        if (commentDetailView.getVisibility() == View.VISIBLE) {
            return commentDetailView.onBackPressed();
        }
        return false;
    }

    public void onDestroy() {
        BLLog.d("onDestroy:" + this.videoItem);
        Messager.removeListener(msgHandler);
    }

    /**
     * Both adapter lists are cleared before the new requests so the previous item's rows disappear
     * at once, and commentListEnd is reset so paging works again. Unlike onCreate it does not
     * query the favorite status.
     */
    public void reload(VideoItem videoItem) {
        this.videoItem = videoItem;
        this.commentListEnd = false;
        BLLog.d("reload:" + this.videoItem);

        adapter.setRelativeList(new ArrayList<FeedItem>(), true);
        loadRelativeList(this.videoItem);

        adapter.setCommentList(new ArrayList<CommentItem>(), true);

        commentBarVisible = FeedConfig.isCommentsShowEnable()
                && !"lockscreen".equals(videoItem.mScene);
        if (commentBarVisible) {
            commentLoading = true;
            loadCommentList(this.videoItem, 1);
            loadCommentCount(videoItem);
        } else {
            Utils.setViewVisibale(commentToolBar, View.GONE);
        }

        showLoading();
    }

    /**
     * Puts the first comment row at the top; with no comments getFirstCommentPos returns 0, which
     * scrolls to the top of the list.
     */
    public void showCommentList() {
        ((LinearLayoutManager) recyclerView.getLayoutManager())
                .scrollToPositionWithOffset(adapter.getFirstCommentPos(), 0);
    }

    /**
     * Handles the comment-count result: state 1 hides the toolbar and turns off the comment rows;
     * any other state shows the toolbar, reports the bar show, and updates the count only when it
     * is zero or more, so a negative count keeps the number already shown.
     */
    public final void updateCommentBar(int count, int state) {
        if (state == 1) {
            commentBarVisible = false;
            Utils.setViewVisibale(commentToolBar, View.GONE);
        } else {
            commentBarVisible = true;
            Utils.setViewVisibale(commentToolBar, View.VISIBLE);
            ReportManager.reportCommentBarShow(sourceTag, videoItem);
            if (count >= 0) {
                commentToolBar.updateCommentCount(count);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A non-empty page replaces the list when it is page 1 and is appended for later pages, and
     * commentPage advances only then. An empty list leaves commentPage alone but still counts as
     * success; only a null list sets STATE_ERROR, which also stops scroll paging through
     * canLoadMoreComments.
     */
    public final void onCommentListLoaded(int page, ArrayList<CommentItem> comments) {
        commentLoading = false;
        if (comments != null && comments.size() > 0) {
            commentPage = page;
            if (page == 1) {
                adapter.setCommentList(comments, true);
            } else if (page > 1) {
                adapter.addCommentListBottom(comments, true);
            }
        } else {
            adapter.notifyDataSetChanged();
        }

        commentState = comments != null ? STATE_SUCCESS : STATE_ERROR;
        updateLoadingState();
    }

    /**
     * The adapter's AdItems are updated first, so cells bound later get the new download item, and
     * then the cells already on screen are refreshed.
     */
    public final void onDownloadChanged(BLDownloadManager.DownloadItem downloadItem) {
        adapter.updateDownloadItem(downloadItem);

        updateDownloadCells(downloadItem);
    }

    /**
     * items is null when the task delivered no result; the adapter ignores a null list, so the
     * previous rows stay and the state becomes STATE_ERROR.
     */
    public final void onRelativeListLoaded(int iType, ArrayList<FeedItem> items, boolean isRelatedSource) {
        ReportManager.getSingleton().reportLoadUrl(items);
        adapter.setRelativeList(items, true, isRelatedSource);

        relativeState = items != null ? STATE_SUCCESS : STATE_ERROR;
        updateLoadingState();
    }

    /**
     * Runs after each of the two results. The loading overlay is hidden on the first result of
     * either kind, and the error view appears only when both are STATE_ERROR. When comments are
     * not loaded, commentState stays STATE_NONE, so the error view cannot appear.
     */
    public final void updateLoadingState() {
        if (relativeState == STATE_ERROR && commentState == STATE_ERROR) {
            Utils.setViewVisibale(loadingView, View.GONE);
            loadingView.stopAnimation();
            Utils.setViewVisibale(errorView, View.VISIBLE);
        } else {
            Utils.setViewVisibale(loadingView, View.GONE);
            loadingView.stopAnimation();
        }
    }

    /**
     * Only attached children are visited, so just the rows laid out at that moment are reported;
     * each ICell's item goes both to the host app and to ReportManager with the same 2000 value.
     */
    public static void reportItemShows(RecyclerView recyclerView) {
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = recyclerView.getChildAt(i);
            BLLog.d("i:%s view:%s", i, view);
            if (view instanceof ICell) {
                FeedApp.callHostApp("reportItemShow", ((ICell) view).getItem(), 2000);
                ReportManager.getSingleton().reportItemShow(((ICell) view).getItem(), 2000);
            }
        }
    }

    /**
     * Matches cells that are both ICell and IDownloadCell and hold an AdItem with the event's
     * download id; the cell receives the AdItem's own download item, which onDownloadChanged has
     * just refreshed through the adapter.
     */
    public final void updateDownloadCells(BLDownloadManager.DownloadItem item) {
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = recyclerView.getChildAt(i);
            if (view instanceof ICell && view instanceof IDownloadCell) {
                FeedItem feedItem = ((ICell) view).getItem();
                if (feedItem instanceof AdItem) {
                    AdItem adItem = (AdItem) feedItem;
                    if (item.mDownloadId == adItem.getDownloadId()) {
                        ((IDownloadCell) view).onDownloadStatusChanged(adItem.getDownloadItem());
                    }
                }
            }
        }
    }

    public CommentEditView getCommentEditView() {
        return commentEditView;
    }

    public CommentToolBar getCommentToolBar() {
        return commentToolBar;
    }

    /**
     * Builds a local comment with a random UUID as its id and the current account's user data,
     * sends it in the background, and shows it at once at the top with the toolbar count raised by
     * one, without waiting for the submit result. Empty or null text is ignored.
     */
    public void submitComment(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        CommentItem comment = new CommentItem();
        comment.setCmtId(UUID.randomUUID().toString());
        comment.setContent(message);
        comment.setSelf(true);
        Account account = BLAccountManager.getInstance().getAccount();
        comment.setUserId(account.getUserId());
        comment.setUserAvatar(account.getAvatar());
        comment.setUserName(account.getNickName());
        comment.setDate(System.currentTimeMillis());
        submitCommentRequest(videoItem, comment);

        commentToolBar.updateCommentCount(commentToolBar.getCommentCount() + 1);
        adapter.addCommentTop(comment, true);
    }

    /**
     * If the list is scrolled past its first row it jumps back to the top; otherwise it jumps to
     * the comments.
     */
    public void toggleCommentList() {
        if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() > 0) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        } else {
            showCommentList();
        }
    }

    /**
     * Asks for confirmation first; only the positive button calls deleteComment, and the negative
     * one just closes the dialog.
     */
    public final void confirmDeleteComment(final CommentItem commentItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.araapp_feed_download_dlg_title);
        builder.setMessage(R.string.appara_feed_comment_del_msg);
        builder.setPositiveButton(R.string.araapp_browser_download_confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteComment(commentItem);
                    }
                });
        builder.setNegativeButton(R.string.araapp_browser_download_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create();
        builder.show();
    }

    /**
     * The comment is removed and the count lowered locally before the delete task runs;
     * handleEvent has no branch for the delete result.
     */
    public final void deleteComment(CommentItem commentItem) {
        commentToolBar.updateCommentCount(commentToolBar.getCommentCount() - 1);
        adapter.deleteComment(commentItem);
        MsgApplication.getSlaveExecutor().execute(
                new CommentDeleteTask(msgHandler.getName(),
                        MsgId.ID_FEED_DELETE_COMMENT, videoItem, commentItem));
    }

    public final void openItem(FeedItem item) {
        OpenHelper.open(getContext(), 2000, item);
        FeedApp.callHostApp("reportItemClick", item, 2000);
    }

    /**
     * Opens the detail overlay only when comments are enabled and an item is given; onBackPressed
     * routes Back to it while it is visible.
     */
    public final void showCommentDetail(CommentItem item) {
        if (!FeedConfig.isCommentsEnable()) {
            return;
        }
        if (item == null) {
            BLLog.e("invalid item");
            return;
        }
        commentDetailView.load(videoItem, item);
        commentDetailView.setVisibility(View.VISIBLE);
    }

    /**
     * Gate used by the scroll listener; the loading-row tap checks commentLoading and the row
     * state instead.
     */
    public final boolean canLoadMoreComments() {
        return commentBarVisible && !commentLoading && !commentListEnd
                && commentState != STATE_ERROR;
    }

    /**
     * Comment pages and the related list run on the master executor, while count, like, submit,
     * delete and favorite tasks use the slave executor. Every task carries msgHandler's name and a
     * MsgId so handleEvent can tell the results apart.
     */
    public final void loadCommentList(FeedItem item, int page) {
        MsgApplication.getMasterExecutor().execute(
                new CommentListTask(msgHandler.getName(), MsgId.ID_FEED_LOAD_COMMENT_LIST, item, page));
    }

    public final void loadCommentCount(FeedItem item) {
        MsgApplication.getSlaveExecutor().execute(
                new CommentCountTask(msgHandler.getName(), MsgId.ID_FEED_UPDATE_COMMENT_COUNT, item));
    }

    public final void loadRelativeList(FeedItem item) {
        MsgApplication.getMasterExecutor().execute(
                new RelativeFeedListTask(msgHandler.getName(), MsgId.ID_FEED_LOAD_RELATIVE_VIDEO_LIST, item));
    }

    public final void likeComment(FeedItem item, CommentItem commentItem) {
        MsgApplication.getSlaveExecutor().execute(
                new CommentLikeTask(msgHandler.getName(), MsgId.ID_FEED_LIKE_COMMENT, item, commentItem));
    }

    public final void submitCommentRequest(FeedItem feedItem, CommentItem commentItem) {
        MsgApplication.getSlaveExecutor().execute(
                new CommentSubmitTask(msgHandler.getName(), MsgId.ID_FEED_SUBMIT_COMMENT, feedItem, commentItem));
    }

    /**
     * Skipped when favorites are disabled; the Boolean from the database query comes back under
     * ID_FEED_LOAD_FAVORITE_STATUS and sets the toolbar icon.
     */
    public final void checkFavorite(final FeedItem item) {
        if (commentToolBar != null && FeedConfig.isFavoriteEnable()) {
            MsgApplication.getSlaveExecutor().execute(new SimpleAsyncTask<Boolean>(
                    msgHandler.getName(), MsgId.ID_FEED_LOAD_FAVORITE_STATUS) {
                @Override
                public Boolean doInBackground() {
                    return DatabaseHelper.syncQueryFavorite(item);
                }
            });
        }
    }

    /**
     * Routes each result by id. param1 carries the list type, the page or the count; param2 is a
     * flag: related source when 1 for the related list, list end when 1 for comments, and the
     * toolbar state for the count. A null obj for either list becomes a null list, which marks
     * that source STATE_ERROR.
     */
    public void handleEvent(int msgId, int param1, int param2, Object obj) {
        if (msgId == MsgId.ID_FEED_LOAD_RELATIVE_VIDEO_LIST) {
            if (obj == null) {
                onRelativeListLoaded(param1, null, false);
            } else {
                onRelativeListLoaded(param1, (ArrayList<FeedItem>) obj, param2 == 1);
            }
        } else if (msgId == MsgId.ID_FEED_LOAD_COMMENT_LIST) {
            if (obj == null) {
                onCommentListLoaded(param1, null);
            } else {
                // commentListEnd is set only for non-null results, so a failed page keeps the
                // previous end flag.
                commentListEnd = param2 == 1;
                onCommentListLoaded(param1, (ArrayList<CommentItem>) obj);
            }
        } else if (msgId == 88801001
                || msgId == 88801000) {
            onDownloadChanged((BLDownloadManager.DownloadItem) obj);
        } else if (msgId == MsgId.ID_FEED_UPDATE_COMMENT_COUNT) {
            updateCommentBar(param1, param2);
        } else if (msgId == MsgId.ID_FEED_SUBMIT_COMMENT) {
            // submit result is not handled here
        } else if (msgId == 58000001) {
            onAppInstalled((String) obj);
        } else if (msgId == 58000002) {
            onAppUninstalled((String) obj);
        } else if (msgId == MsgId.ID_FEED_LOAD_FAVORITE_STATUS) {
            commentToolBar.setFavIcon((Boolean) obj);
        }
    }

    /**
     * Sends the comment id with the video's id and doc id to the report helper; the comment list
     * itself is not changed.
     */
    public final void reportComment(CommentItem commentItem) {
        WkFeedReportHelper.getInstance().reportComment(getContext(), videoItem.getID(), videoItem.getDocId(),
                commentItem.getCmtId(), 1);
    }

    public final void onAppUninstalled(String pkgName) {
        adapter.updateItemInstallStatus(pkgName, false);
        updateDownloadStatus(pkgName, false);
    }

    public final void onAppInstalled(String pkgName) {
        adapter.updateItemInstallStatus(pkgName, true);
        updateDownloadStatus(pkgName, true);
    }

    /**
     * Only on-screen cells are touched here; the adapter items were already updated by
     * updateItemInstallStatus. Matching installed cells get onAppInstalled, and the others are
     * refreshed from the ad's current download item.
     */
    public final void updateDownloadStatus(String pkgName, boolean installed) {
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = recyclerView.getChildAt(i);
            if (view instanceof ICell && view instanceof IDownloadCell) {
                FeedItem feedItem = ((ICell) view).getItem();
                if (feedItem instanceof AdItem) {
                    AdItem adItem = (AdItem) feedItem;
                    if (pkgName.equals(adItem.getPackageName())) {
                        if (installed) {
                            ((IDownloadCell) view).onAppInstalled();
                        } else {
                            ((IDownloadCell) view).onDownloadStatusChanged(adItem.getDownloadItem());
                        }
                    }
                }
            }
        }
    }

    /**
     * Attached to every cell in onCreateViewHolder. A BaseCell gets its own click hook first, then
     * the cell type decides the action; ICell is tested first, so a view that is an ICell is
     * always opened as a feed item.
     */
    public OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view instanceof BaseCell) {
                ((BaseCell) view).onClicked();
            }

            if (view instanceof ICell) {
                openItem(((ICell) view).getItem());
            } else if (view instanceof CommentCell) {
                showCommentDetail(((CommentCell) view).getItem());
            } else if (view instanceof CommentEmptyCell) {
                if (FeedConfig.isCommentsEnable()) {
                    getCommentEditView().show();
                    ReportManager.reportWriteComment(sourceTag, videoItem);
                }
            } else if (view instanceof CommentErrorCell) {
                // A retry from the error row restarts at page 1 and reloads the count as well.
                commentLoading = true;
                loadCommentList(videoItem, 1);
                loadCommentCount(videoItem);
                adapter.notifyDataSetChanged();
            } else if (view instanceof CommentLoadingCell) {
                CommentLoadingItem item = (CommentLoadingItem) ((CommentLoadingCell) view).getItem();
                // Only a loading row bound with state 1, meaning idle and not at list end in
                // bindCell, starts the next page on tap.
                if (!commentLoading && item.getState() == 1) {
                    commentLoading = true;
                    // 加载下一页数据
                    loadCommentList(videoItem, (commentPage + 1));
                    adapter.notifyDataSetChanged();
                }
            } else if (view instanceof VideoExpandCell) {
                adapter.expandRelativeList();
            }
        }
    };

    /**
     * Only the attach area of a cell holding an AdItem reacts; other child ids and non-ad items
     * are ignored.
     */
    public ICell.ICellChild cellChildListener = new ICell.ICellChild() {
        @Override
        public void onClick(View view, ICell cell) {
            if (view.getId() == R.id.feed_item_attach_info_layout) {
                FeedItem item = cell.getItem();
                if (item instanceof AdItem) {
                    OpenHelper.clickAttachButton(view.getContext(), 2003,
                            (AdItem) item);
                }
            }
        }
    };

    /**
     * Like, report and delete buttons inside a comment cell, told apart by view id.
     */
    public ICommentCellChild commentChildListener = new ICommentCellChild() {
        @Override
        public void onCellChildClickListener(View view, ICommentCell cell) {
            if (view.getId() == R.id.feed_cmt_like) {
                likeComment(videoItem, cell.getItem());
            } else if (view.getId() == R.id.feed_cmt_report) {
                reportComment(cell.getItem());
            } else if (view.getId() == R.id.feed_cmt_delete) {
                confirmDeleteComment(cell.getItem());
            }
        }
    };

    /**
     * Ids given to the MsgHandler constructor; each of them has a branch in handleEvent.
     */
    public static final int[] EVENT_CODES = new int[]{88801001,
            88801000,
            58000001,
            58000002};

    /**
     * Passes what, arg1, arg2 and obj unchanged to handleEvent.
     */
    public MsgHandler msgHandler = new MsgHandler(EVENT_CODES) {
        public void handleMessage(Message msg) {
            handleEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
        }
    };

    public static class CellViewHolder extends RecyclerView.ViewHolder {
        public CellViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Feed rows occupy positions 0 to displayItems.size() - 1; when commentBarVisible, the comment
     * rows follow and one extra row ends the list. For example, 5 feed items and 3 comments give 9
     * rows: 0-4 feed, 5-7 comments, 8 the last row.
     */
    public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * displayItems is what the feed rows show; relatedItems keeps the full related list so
         * expandRelativeList can show it after a cut.
         */
        public List<FeedItem> displayItems = new ArrayList<>();

        public ArrayList<FeedItem> relatedItems = new ArrayList<>();
        public ArrayList<CommentItem> commentItems = new ArrayList<>();

        public ItemAdapter(Context context) {
        }

        public Object getItem(int position) {
            return displayItems.get(position);
        }

        /**
         * Ids are positions, so they do not follow an item when the lists change.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        public void addCommentListBottom(ArrayList<CommentItem> items, boolean updateUI) {
            if (items != null) {
                commentItems.addAll(items);
                if (updateUI) {
                    notifyDataSetChanged();
                }
            }
        }

        public void addCommentListTop(ArrayList<CommentItem> items, boolean updateUI) {
            if (items != null) {
                commentItems.addAll(0, items);
                if (updateUI) {
                    notifyDataSetChanged();
                }
            }
        }

        public void addCommentTop(CommentItem item, boolean updateUI) {
            if (item != null) {
                commentItems.add(0, item);
                if (updateUI) {
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * Replaces the list reference rather than copying it; a null list is ignored and keeps the
         * old rows.
         */
        public void setCommentList(ArrayList<CommentItem> items, boolean updataUI) {
            if (items != null) {
                commentItems = items;
                if (updataUI) {
                    notifyDataSetChanged();
                }
            }
        }

        public void setRelativeList(ArrayList<FeedItem> items, boolean updateUI) {
            setRelativeList(items, updateUI, false);
        }

        /**
         * For a related source the list is cut to 10 items, or 11 when the first item has template
         * 295, and an expand row is appended. If the full list's last item has type 4, it is also
         * kept after the expand row. For example, 15 items, first not 295, last type 4 gives items
         * 0-9, the expand row, then item 14: 12 rows. Other sources show the whole list.
         */
        public void setRelativeList(ArrayList<FeedItem> items, boolean updateUI,
                                    boolean isRelatedSource) {
            if (items != null) {
                if (isRelatedSource) {
                    relatedItems = items;
                    int count = 10;
                    if (!relatedItems.isEmpty() && relatedItems.get(0).getTemplate() == 295) {
                        count = 11;
                    }
                    // A list shorter than the cut, including an empty one, is shown whole with no
                    // expand row. Otherwise the expand row always follows the cut.
                    if (relatedItems.size() < count) {
                        displayItems = relatedItems;
                    } else {
                        displayItems = new ArrayList<>(relatedItems.subList(0, count));
                        displayItems.add(new RelateExpandItem());

                        FeedItem lastItem = relatedItems.get(relatedItems.size() - 1);
                        if (lastItem.getType() == 4) {
                            displayItems.add(lastItem);
                        }
                    }
                } else {
                    displayItems = items;
                }

                if (updateUI) {
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * Shows the whole related list, dropping the expand row and the appended last item; called
         * from the VideoExpandCell click.
         */
        public void expandRelativeList() {
            displayItems = relatedItems;
            notifyDataSetChanged();
        }

        /**
         * Matches AdItems by the first usable key from the download item's JSON extra: the "md5"
         * value against getAppMd5, then newsId against the item id, otherwise the download id. A
         * non-empty cid that differs from this video's channel id stops before the newsId and id
         * steps. A parse error leaves every key null and falls through to the download id match.
         */
        public void updateDownloadItem(BLDownloadManager.DownloadItem downloadItem) {
            String pkgName = null;
            String cid = null;
            String newsId = null;
            if (!TextUtils.isEmpty(downloadItem.mExtra)) {
                try {
                    JSONObject json = new JSONObject(downloadItem.mExtra);
                    pkgName = json.optString("md5");
                    cid = json.optString("cid");
                    newsId = json.optString("newsId");
                } catch (JSONException e) {
                    BLLog.e(e);
                }
            }

            if (!TextUtils.isEmpty(pkgName)) {
                for (int i = 0; i < displayItems.size(); i++) {
                    FeedItem item = displayItems.get(i);
                    if (item instanceof AdItem) {
                        AdItem adItem = (AdItem) item;
                        if (pkgName.equals(adItem.getAppMd5())) {
                            ((AdItem) item).setDownloadItem(downloadItem);
                        }
                    }
                }
            } else if (!TextUtils.isEmpty(cid) &&
                    !videoItem.mChannelId.equals(cid)) {
                return;
            } else if (!TextUtils.isEmpty(newsId)) {
                for (int i = 0; i < displayItems.size(); i++) {
                    FeedItem item = displayItems.get(i);
                    if (item instanceof AdItem) {
                        AdItem adItem = (AdItem) item;
                        if (newsId.equals(adItem.getID())) {
                            ((AdItem) item).setDownloadItem(downloadItem);
                        }
                    }
                }
            } else {
                long downloadId = downloadItem.mDownloadId;
                for (int i = 0; i < displayItems.size(); i++) {
                    FeedItem item = displayItems.get(i);
                    if (item instanceof AdItem) {
                        AdItem adItem = (AdItem) item;
                        if (downloadId == adItem.getDownloadId()) {
                            ((AdItem) item).setDownloadItem(downloadItem);
                        }
                    }
                }
            }
        }

        /**
         * Sets the installed flag on each AdItem whose package name matches; it does not notify,
         * and the caller refreshes the visible cells.
         */
        public void updateItemInstallStatus(String pkgName, boolean installed) {
            for (int i = 0; i < displayItems.size(); i++) {
                FeedItem item = displayItems.get(i);
                if (item instanceof AdItem) {
                    AdItem adItem = (AdItem) item;
                    if (pkgName.equals(adItem.getPackageName())) {
                        ((AdItem) item).setInstalled(installed);
                    }
                }
            }
        }

        /**
         * Removes the comment by equals and redraws; null is ignored.
         */
        public void deleteComment(CommentItem item) {
            if (item != null) {
                commentItems.remove(item);
                notifyDataSetChanged();
            }
        }

        /**
         * The first comment row sits right after the feed rows, at displayItems.size(); with no
         * comments this returns 0.
         */
        public int getFirstCommentPos() {
            return commentItems == null || commentItems.size() == 0 ? 0 : displayItems.size();
        }

        /**
         * The extra row after the comments is counted only when the comment bar is visible;
         * otherwise only feed rows exist.
         */
        @Override
        public int getItemCount() {
            int count = displayItems.size();
            if (commentBarVisible) {
                count += (commentItems.size() + 1);
            }
            return count;
        }

        /**
         * Rows past the feed return fixed codes: 1 for a comment, 4 for the last row when comments
         * exist. When there are no comments, the single row after the feed is 4 while loading, 2
         * at list end, and 3 otherwise. Feed rows return their item's template, so templates and
         * these codes share one space. Example: 3 feed items, no comments, not loading, list
         * ended: position 3 returns 2.
         */
        @Override
        public int getItemViewType(int position) {
            // With no feed rows the comments start at 0, so position commentItems.size() is the
            // last row: 3 comments give rows 0-2 as type 1 and row 3 as type 4.
            if (displayItems.size() == 0 && commentItems.size() > 0) {
                if (position == commentItems.size()) {
                    return 4;
                } else {
                    return 1;
                }
            } else if (displayItems.size() > 0 && commentItems.size() == 0) {
                if (position == displayItems.size()) {
                    if (commentLoading) {
                        return 4;
                    } else if (commentListEnd) {
                        return 2;
                    } else {
                        return 3;
                    }
                }
            } else {
                if (position >= displayItems.size()) {
                    if (commentItems.size() > 0) {
                        if (position == getItemCount() - 1) {
                            return 4;
                        } else {
                            return 1;
                        }
                    } else {
                        if (commentLoading) {
                            return 4;
                        } else if (commentListEnd) {
                            return 2;
                        } else {
                            return 3;
                        }
                    }
                }

            }

            return displayItems.get(position).getTemplate();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            View view = viewHolder.itemView;
            BLLog.d("position:" + position + " " + view);
            bindCell(view, position);
        }

        /**
         * Cells come from the content manager by view type, and each gets itemClickListener here,
         * so click handling does not depend on binding.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            BLLog.d("onCreateViewHolder viewType:" + viewType);
            View cell = FeedApp.getSingleton().getContentManager().createCell(
                    viewGroup.getContext(), viewType, 2);
            cell.setOnClickListener(itemClickListener);
            return new CellViewHolder(cell);
        }

        /**
         * Feed rows bind the item at the same position; comment rows are shifted by
         * displayItems.size(), so position 7 with 5 feed items binds comment 2.
         */
        public final void bindCell(View view, int position) {
            if (view instanceof ICell) {
                FeedItem item = displayItems.get(position);
                ((ICell) view).updateItem(item);
                if (view instanceof BaseCell) {
                    BaseCell baseCell = (BaseCell) view;
                    baseCell.setChildListener(cellChildListener);
                    baseCell.setDividerVisibility(View.INVISIBLE);
                    baseCell.setDislikeVisibility(View.GONE);
                }
            } else {
                if (view instanceof CommentCell) {
                    CommentItem item = commentItems.get(position - displayItems.size());
                    ((CommentCell) view).updateItem(item);
                    ((CommentCell) view).setChildListener(commentChildListener);
                } else if (view instanceof CommentLoadingCell) {
                    // The loading row gets a fresh item on each bind: state 4 at list end,
                    // otherwise 0 while loading and 1 when idle, and itemClickListener pages only
                    // on state 1.
                    CommentLoadingItem item = new CommentLoadingItem();
                    if (commentListEnd) {
                        item.setState(4);
                    } else {
                        item.setState(commentLoading
                                ? 0
                                : 1);
                    }
                    ((CommentLoadingCell) view).updateItem(item);
                } else if (view instanceof VideoDetailHeaderInfoCell) {
                    // Header info rows are read from displayItems at the same position and cast to
                    // RelateHeaderInfoItem.
                    FeedItem item = displayItems.get(position);
                    ((VideoDetailHeaderInfoCell) view).updateItem((RelateHeaderInfoItem) item);
                }
            }
        }
    }
}
