/*
 * Builds and drives the list shown under an article: related feed items first, then the article's
 * comments, then one footer row whose look depends on the comment-loading state. load() or
 * reload() decides from URL parameters which sections appear and starts background tasks on the
 * shared executor. Each task reports back through msgHandler, and handleEvent routes each result
 * into the adapter and the comment toolbar. The flags commentLoading, commentListEnd and
 * commentListState are shared by the scroll listener, click handling and the adapter's footer
 * logic to decide when the next comment page may be fetched. Download and install events update
 * both the adapter's ad items and any ad cells currently on screen.
 */
package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.raltarel.core.BLLog;
import com.raltarel.core.account.Account;
import com.raltarel.core.account.BLAccountManager;
import com.raltarel.core.android.BLDensity;
import com.raltarel.core.android.BLStringUtil;
import com.raltarel.core.download.BLDownloadManager;
import com.raltarel.core.msg.Messager;
import com.raltarel.core.msg.MsgHandler;
import com.raltarel.core.msg.SmartExecutor;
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
import com.raltarel.feed.database.DatabaseHelper;
import com.raltarel.feed.jubao.WkFeedReportHelper;
import com.raltarel.feed.model.AdItem;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.NewsItem;
import com.raltarel.feed.model.RelateTitleItem;
import com.raltarel.feed.preload.PreloadManager;
import com.raltarel.feed.report.ReportManager;
import com.raltarel.feed.task.RelativeFeedListTask;
import com.raltarel.feed.task.SimpleAsyncTask;
import com.raltarel.feed.ui.cells.BaseCell;
import com.raltarel.feed.ui.cells.ICell;
import com.raltarel.feed.ui.cells.IDownloadCell;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleBottomView {
   
    public Context mContext;
    public SmartExecutor executor;
    public DetailRecyclerView mListView;
    public ItemAdapter adapter;
    /**
     * Last comment page that came back with at least one item; the next page requested is always
     * currentPage + 1.
     */
    public int currentPage = 0;
    public CommentToolBar commentToolBar;
    public CommentEditView commentEditView;
    /**
     * True when the comment section, toolbar and footer row are shown; getItemCount adds the
     * comment rows and footer only while this is set.
     */
    public boolean commentBarVisible;
    /**
     * Set before every comment page request and cleared when its result is handled; while true the
     * footer shows the loading state and no further page is requested.
     */
    public boolean commentLoading;
    /**
     * Set from the list result's second parameter; once true, scrolling and footer taps stop
     * asking for more pages and the footer shows the end state.
     */
    public boolean commentListEnd;

    /**
     * -1 means no comment result yet, 0 means the last result was null (failure), 1 means a list
     * arrived; a value of 0 blocks scroll-triggered paging until a retry succeeds.
     */
    public int commentListState = -1;
    /**
     * Page number of the comment request in flight, or -1; results for any other page are dropped
     * in handleEvent.
     */
    private int mPendingCommentPage = -1;
    public NewsItem mItem;
    /**
     * Height of the surrounding container; compared with the list's top to work out how much of
     * the list is visible when it is pushed down.
     */
    public int mContainerHeight;
    public int mNativeMode;
    public String mSid;

    // download enqueue/update, app installed, app removed
    public static final int[] messageIds = new int[] {
            88801001,
            88801000,
            58000001,
            58000002
    };

    /**
     * Receives both the listed message ids and the results posted by this class's tasks, which
     * target this handler by its name; it only listens between load() and onDestroy().
     */
    public MsgHandler msgHandler = new MsgHandler(messageIds) {

        @Override
        public void handleMessage(Message msg) {
            handleEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
        }
    };

    /**
     * Adapter range of the related feed items (always 0 to feed count - 1), filled in by
     * getItemCount; -1 means no feed items have been counted, which disables show reporting.
     */
    public int visibleStart = -1;
    public int visibleEnd = -1;

    /**
     * One listener is set on every cell the adapter creates, so behaviour is chosen by the cell's
     * runtime type.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // BaseCell gets its own click hook first, and then still falls into the ICell branch
            // below.
            if (v instanceof BaseCell) {
                ((BaseCell) v).onClicked();
            }
            if (v instanceof ICell) {
                ICell c = (ICell) v;
                openItem(c.getItem());
            } else if (v instanceof CommentCell) {
                openComment(((CommentCell) v).getItem());
            } else if (v instanceof CommentEmptyCell) {
                if (FeedConfig.isCommentsEnable()) {
                    commentEditView.show();
                    ReportManager.reportWriteComment(mSid, mItem);
                }
            } else if (v instanceof CommentErrorCell) {
                // Tapping the error footer retries from page 1 and refetches the count; notifying
                // first redraws the footer in its loading state.
                commentLoading = true;
                loadCommentList(mItem, 1);
                requestCommentCount(mItem);
                adapter.notifyDataSetChanged();
            } else if (v instanceof CommentLoadingCell) {
                CommentLoadingItem item = (CommentLoadingItem) ((CommentLoadingCell) v).getItem();
                // Footer state 1 is the idle state set in bindCell, so a tap only fetches more
                // when nothing is loading and the list has not ended.
                if (!commentLoading && item.getState() == 1) {
                    commentLoading = true;
                    loadCommentList(mItem, currentPage + 1);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Handles taps on child views inside feed cells; only the attach-info area of an ad item does
     * anything.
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
     * Routes like, report and delete taps on a comment cell's buttons; delete asks for
     * confirmation before anything changes.
     */
    public ICommentCellChild commentChildListener = new ICommentCellChild() {

        @Override
        public void onCellChildClickListener(View view, ICommentCell cell) {
            if (view.getId() == R.id.feed_cmt_like) {
                likeComment(mItem, cell.getItem());
            } else if (view.getId() == R.id.feed_cmt_report) {
                reportComment4(cell.getItem());
            } else if (view.getId() == R.id.feed_cmt_delete) {
                showDeleteDialog(cell.getItem());
            }
        }
    };

    public ArticleBottomView(Context context, SmartExecutor executor) {
        this.mContext = context;
        this.executor = executor;
        init(context);
    }

    /**
     * Creates the list, its adapter and the comment toolbar and editor; the constructor runs this,
     * so every other method can assume these exist.
     */
    public void init(Context context) {
        mListView = new DetailRecyclerView(context);
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                BLLog.d("onScrollStateChanged:" + newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                BLLog.d("onScrolled:" + dx + " " + dy + " state:" + recyclerView.getScrollState());
                // Paging is only attempted when canLoadMoreNow allows it, so a request already in
                // flight or a finished list stops repeated requests while scrolling.
                if (canLoadMoreNow()) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int itemCount = recyclerView.getAdapter().getItemCount();
                    // When the last adapter position is visible, that row is the footer; e.g. with
                    // 3 feed items and 10 comments the footer is position 13, and seeing it
                    // triggers the next page.
                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    int childCount = recyclerView.getChildCount();
                    // reached the bottom: load the next comment page
                    if (lastVisiblePosition == itemCount - 1 && childCount > 0) {
                        BLLog.d("loadmore");
                        commentLoading = true;
                        loadCommentList(mItem, currentPage + 1);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        adapter = new ItemAdapter(context);
        mListView.setAdapter(adapter);
        commentToolBar = new CommentToolBar(context);
        commentEditView = new CommentEditView(context);
    }

    /**
     * Sums the measured heights of adapter positions 0 to start - 1, giving the y offset of
     * position start from the list's top; start 0 gives 0.
     */
    public final int getHeightBefore(int start) {
        int h = 0;
        int size = start;
        for (int i = 0; i < size; i++) {
            h += mListView.getItemHeight(i);
        }
        return h;
    }

    /**
     * Skips reporting when the visible window lies wholly before or after the feed range;
     * otherwise hands the visible positions on for per-item reports.
     */
    public final void reportVisibleItems() {
        if (visibleStart != -1 && visibleEnd != -1) {
            int first = getFirstVisiblePosition();
            if (first != -1) {
                if (first > visibleEnd) {
                    return;
                }
                int last = getLastVisiblePosition();
                if (last != -1) {
                    if (last < visibleStart) {
                        return;
                    }
                    reportRelateShow(first, last);
                }
            }
        }
    }

    /**
     * Converts adapter positions to indexes into feedItems and clamps them to the feed range; e.g.
     * with 5 feed items (range 0..4) and positions 2..7 visible, items 2, 3 and 4 are reported,
     * while positions 2..3 report only items 2 and 3.
     */
    public final void reportRelateShow(int start, int end) {
        BLLog.d("relate show report");
        if (adapter.feedItems != null && adapter.feedItems.size() > 0) {
            int i = start < visibleStart ? 0 : (start - visibleStart);
            int j = end > visibleEnd ? adapter.feedItems.size() : (end - visibleStart + 1);
            while (i < j) {
                FeedApp.callHostApp("reportItemShow", adapter.feedItems.get(i),
                        2000);
                ReportManager.getSingleton().reportItemShow(adapter.feedItems.get(i),
                        2000);
                i++;
            }
        }
    }

    public final void openComment(CommentItem item) {
        if (FeedConfig.isCommentsEnable()) {
            OpenHelper.openComment(mContext, 3000, mItem, item);
        }
    }

    public final void openItem(FeedItem item) {
        if (item instanceof RelateTitleItem) {
            return;
        }
        OpenHelper.open(mContext, 2000, item);
        FeedApp.callHostApp("reportItemClick", item, 2000);
    }

    public final void reportComment4(CommentItem item) {
        WkFeedReportHelper.getInstance().reportComment(mContext, mItem.getID(), mItem.getDocId(),
                item.getCmtId(), 1);
    }

    /**
     * Both removal and install update the stored ad first, so cells bound later show the new
     * state, and then refresh cells on screen without a full notify.
     */
    public final void onAppRemoved(String packageName) {
        adapter.updateItemInstallStatus(packageName, false);
        updateCellsInstallState(packageName, false);
    }

    public final void onAppInstalled2(String packageName) {
        adapter.updateItemInstallStatus(packageName, true);
        updateCellsInstallState(packageName, true);
    }

    /**
     * Same two-step update as install changes: ad data first, then visible download cells.
     */
    public final void onDownloadUpdated(BLDownloadManager.DownloadItem item) {
        adapter.updateDownloadItem(item);
        updateDownloadCells(item);
    }

    public final int getFirstVisiblePosition() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mListView.getLayoutManager();
        return linearLayoutManager.findFirstVisibleItemPosition();
    }

    /**
     * When the list sits at the top of the container the layout manager answers directly;
     * otherwise the list is partly below the container's bottom edge and the answer is computed
     * from item heights.
     */
    public final int getLastVisiblePosition() {
        if (mListView.getTop() == 0) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mListView.getLayoutManager();
            return linearLayoutManager.findLastVisibleItemPosition();
        } else {
            //listView被挤压到下方
            int h = mContainerHeight - mListView.getTop();
            // Finds the first position whose bottom reaches the visible height; e.g. container
            // 1000 and list top 700 give 300, and item heights 120, 150, 200 give totals 120, 270,
            // 470, so position 2 is returned; -1 if all items end above that height.
            int totalHeight = 0;
            int size = adapter.getItemCount();
            for (int i = 0; i < size; i++) {
                totalHeight += mListView.getItemHeight(i);
                if (h <= totalHeight) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Reports whether any part of the first comment row lies inside the container, using summed
     * item heights when the list is pushed down and the layout manager when it is scrolled up.
     */
    public boolean isCommentInScreen() {
        //listView被挤压到下方
        if (mListView.getTop() >= mContainerHeight) {
            return false;
        }
        int firstCommentPos = adapter.getFirstCommentPos();
        if (firstCommentPos < 0) {
            return false;
        }

        // getFirstCommentPos gives 0 when there are no comments, so this height is 0 in that case.
        int firstCommentTop = getHeightBefore(firstCommentPos);

        // If the first comment starts within one container height, compare with the visible span;
        // e.g. container 1000 and list top 600 give 400 visible pixels, so a comment starting at
        // 350 counts as on screen.
        if (firstCommentTop < mContainerHeight) {
            int topY = mContainerHeight - mListView.getTop();
            return topY > firstCommentTop;
        } else {
            // For a comment further down, only a list scrolled to or past the container top is
            // checked, by whether the last visible position has reached the first comment
            // position.
            if (mListView.getTop() <= 0) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mListView
                        .getLayoutManager();
                int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                int fp = adapter.getFirstCommentPos();
                if (lastVisiblePosition >= fp) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Registers the message listener, so each load() should be paired with onDestroy().
     */
    public void load(NewsItem item, int nativeMode, String sid) {
        this.mItem = item;
        this.mNativeMode = nativeMode;
        this.mSid = sid;
        Messager.addListener(msgHandler);
        // 含有comment=1参数，才显示评论
        commentBarVisible = isCommentUrl(item.getURL()) && FeedConfig.isCommentsShowEnable()
                && !"lockscreen".equals(item.mScene);
        // The loading flag is set before the page 1 request and the notify, so the footer renders
        // as loading straight away; the count and favourite state are only fetched when comments
        // are shown.
        if (commentBarVisible) {
            commentLoading = true;
            {
                loadCommentList(item, 1);
                adapter.notifyDataSetChanged();
            }
            requestCommentCount(item);
            loadFavoriteState(item);
        } else {
            Utils.setViewVisibale(commentToolBar, View.GONE);
            adapter.setCommentList(new ArrayList<CommentItem>(), true);
        }

        // Related items are fetched only for URLs with related=1; _wksspno=1 additionally lets the
        // task include ad items.
        if(isRelatedUrl(item.getURL())){
            loadRelativeList(mItem, nativeMode, isWksspnoUrl(mItem.getURL()));
        }else{
            adapter.setRelativeList(new ArrayList<FeedItem>(),true);
        }
        // Reset after the adapter updates above, so getItemCount must run again with feed items
        // before show reporting resumes.
        this.visibleStart = -1;
        this.visibleEnd = -1;
        commentListState = -1;
    }

    public void onDestroy() {
        Messager.removeListener(msgHandler);
    }

    public void onScrolled() {
        reportVisibleItems();
    }

    /**
     * Only the exact value "1" counts; a URL with comment=true or no comment parameter gives
     * false. The two methods below apply the same rule to their parameters.
     */
    public final boolean isCommentUrl(String url) {
        String pararm = BLStringUtil.getParamFromUrl(url, "comment");
        if (!TextUtils.isEmpty(pararm) && pararm.equals("1")) {
            return true;
        }
        return false;
    }

    public final boolean isWksspnoUrl(String url) {

        String pararm = BLStringUtil.getParamFromUrl(url, "_wksspno");
        if (!TextUtils.isEmpty(pararm) && pararm.equals("1")) {
            return true;
        } else {
            return false;
        }

    }
    public final boolean isRelatedUrl(String url) {

        String pararm = BLStringUtil.getParamFromUrl(url, "related");
        if (!TextUtils.isEmpty(pararm) && pararm.equals("1")) {
            return true;
        } else {
            return false;
        }

    }

    public void setContainerHeight(int containerHeight) {
        mContainerHeight = containerHeight;
    }

    /**
     * Unlike load(), this neither registers the listener nor requests the count or favourite
     * state, and it keeps the native mode from the last load(); both lists are emptied before
     * fresh requests go out.
     */
    public void reload(NewsItem item) {
        this.mItem = item;
        commentListEnd = false;
        adapter.setCommentList(new ArrayList<CommentItem>(), true);
        // 含有comment=1参数，才显示评论
        commentBarVisible = isCommentUrl(item.getURL()) && FeedConfig.isCommentsShowEnable()
                && !"lockscreen".equals(item.mScene);
        if (commentBarVisible) {
            commentLoading = true;
            loadCommentList(mItem, 1);
        }
        adapter.setRelativeList(new ArrayList<FeedItem>(), true);

        if (isRelatedUrl(mItem.getURL())) {
            loadRelativeList(mItem, mNativeMode, isWksspnoUrl(mItem.getURL()));
        }
        this.visibleStart = -1;
        this.visibleEnd = -1;
        commentListState = -1;

    }

    /**
     * Scrolls so the first comment row is at the very top; with no comments getFirstCommentPos is
     * 0, so the list goes back to its start.
     */
    public void showCommentList() {
        int fp = adapter.getFirstCommentPos();
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mListView.getLayoutManager();
        linearLayoutManager.scrollToPositionWithOffset(fp, 0);
    }

    public void submitComment(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // build the comment item
        com.raltarel.feed.comment.model.CommentItem item = new CommentItem();
        // The comment is added optimistically: it gets a random local id and goes to the top of
        // the list, and the counter is bumped before the submit task finishes. That task puts the
        // server's id (the answer's cmtId) on this same item, so a later delete sends that id.
        item.setCmtId(UUID.randomUUID().toString());
        item.setContent(content);
        item.setSelf(true);
        Account account = BLAccountManager.getInstance().getAccount();
        item.setUserId(account.getUserId());
        item.setUserAvatar(account.getAvatar());
        item.setUserName(account.getNickName());
        item.setDate(System.currentTimeMillis());

        // submit
        sendComment(mItem, item);

        // update counter
        commentToolBar.updateCommentCount(commentToolBar.getCommentCount() + 1);
        // The adapter is notified here, so the new comment appears immediately at position
        // feedItems.size().
        adapter.addCommentTop(item, true);
    }

    /**
     * Page 1 replaces the comment list and later pages append; an empty or null result keeps the
     * existing comments and currentPage.
     */
    public final void onCommentListLoaded(int page, ArrayList<CommentItem> items) {
        commentLoading = false;
        if (items != null && items.size() > 0) {
            currentPage = page;
            if (page == 1) {
                adapter.setCommentList(items, true);
            } else if (page > 1) {
                adapter.addCommentListBottom(items, true);
            }
        } else {
            // The notify still runs on empty results so the footer can switch from loading to its
            // idle, end or error look.
            adapter.notifyDataSetChanged();
            if(commentListEnd && adapter.commentItems.size()==0) {
                mListView.statItemHeight();
            }
        }
        // Only a null list marks failure; an empty list counts as a normal result with state 1.
        if (items == null) {
            commentListState = 0;
        } else {
            commentListState = 1;
        }
    }

    public final void onRelativeListLoaded(int page, ArrayList<FeedItem> items) {

        ReportManager.getSingleton().reportLoadUrl(items);
        adapter.setRelativeList(items, true);
    }

    /**
     * Walks only the child views currently attached to the list, matching ads by package name;
     * off-screen cells pick up the change from the ad item when they are next bound.
     */
    public final void updateCellsInstallState(String packageName, boolean installed) {
        final int childCount = mListView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View v = mListView.getChildAt(i);
            if (v instanceof ICell && v instanceof IDownloadCell) {
                FeedItem item = ((ICell) v).getItem();
                if (item instanceof AdItem) {
                    AdItem ad = (AdItem) item;
                    if (packageName.equals(ad.getPackageName())) {
                        if (installed) {
                            ((IDownloadCell) v).onAppInstalled();
                        } else {
                            ((IDownloadCell) v).onDownloadStatusChanged(ad.getDownloadItem());
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches visible ad cells by download id and passes them the ad's own stored download item.
     */
    public final void updateDownloadCells(BLDownloadManager.DownloadItem item) {
        final int childCount = mListView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View v = mListView.getChildAt(i);
            if (v instanceof ICell && v instanceof IDownloadCell) {
                FeedItem item_ = ((ICell) v).getItem();
                if (item_ instanceof AdItem) {
                    AdItem ad = (AdItem) item_;
                    if (item.mDownloadId == (ad.getDownloadId())) {
                        ((IDownloadCell) v).onDownloadStatusChanged(ad.getDownloadItem());
                    }
                }
            }
        }
    }

    /**
     * Single entry point for all results; casts of obj assume each message id carries the type its
     * task or sender posts.
     */
    public void handleEvent(int msg, int param1, int param2, Object obj) {
        switch (msg) {
            // download enqueued / updated
            case 88801001:
            case 88801000:
                onDownloadUpdated((BLDownloadManager.DownloadItem) obj);
                break;
            // app installed
            case 58000001:
                onAppInstalled2((String) obj);
                break;
            // app removed
            case 58000002:
                onAppRemoved((String) obj);
                break;
            // comment list loaded
            case MsgId.ID_FEED_LOAD_COMMENT_LIST:
                // Drops results for any page other than the one last requested, so a late reply
                // from before a reload or a later page request does not overwrite the current
                // list.
                if (param1 != mPendingCommentPage) {
                    break;
                }
                mPendingCommentPage = -1;
                if (obj == null) {
                    onCommentListLoaded(param1, null);
                } else {
                    // A second parameter of 1 marks the last page; it is read only for non-null
                    // results, so a failure leaves the end flag as it was.
                    commentListEnd = param2 == 1;
                    onCommentListLoaded(param1, (ArrayList<CommentItem>) obj);
                }
                break;
            // comment count loaded
            case MsgId.ID_FEED_UPDATE_COMMENT_COUNT:
                updateCommentBar(param1, param2);
                break;
            // favorite state loaded
            case MsgId.ID_FEED_LOAD_FAVORITE_STATUS:
                commentToolBar.setFavIcon((Boolean) obj);
                break;
            // relative feeds loaded
            case MsgId.ID_FEED_LOAD_RELATIVE_LIST:
                if (obj != null) {
                    onRelativeListLoaded(param1, (ArrayList<FeedItem>) obj);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Result arrives as ID_FEED_LOAD_RELATIVE_LIST; a null list is ignored in handleEvent, leaving
     * the related section as it was.
     */
    public final void loadRelativeList(FeedItem item, int nativeMode, boolean isContainAdItem) {
        executor.execute(new RelativeFeedListTask(msgHandler.getName(),
                MsgId.ID_FEED_LOAD_RELATIVE_LIST, item, nativeMode, isContainAdItem));
    }

    /**
     * The pending page is recorded before the task starts, so handleEvent accepts only this page's
     * reply.
     */
    public final void loadCommentList(FeedItem item, int page) {
        mPendingCommentPage = page;
        executor.execute(new CommentListTask(msgHandler.getName(),
                MsgId.ID_FEED_LOAD_COMMENT_LIST, item, page));
    }

    /**
     * Skipped when favourites are disabled; the task reads the favourite flag from the local
     * database and its Boolean result sets the toolbar icon.
     */
    public final void loadFavoriteState(final FeedItem item) {
        if (commentToolBar != null && FeedConfig.isFavoriteEnable()) {
            executor.execute(new SimpleAsyncTask<Boolean>(msgHandler.getName(),
                    MsgId.ID_FEED_LOAD_FAVORITE_STATUS) {
                @Override
                public Boolean doInBackground() {
                    return DatabaseHelper.syncQueryFavorite(item);
                }
            });
        }
    }

    public final void updateCommentBar(int commentCount, int listState) {

        // A list state of 1 from the count task hides the toolbar and also removes the comment
        // rows and footer, since getItemCount depends on commentBarVisible.
        if (listState == 1) {
            commentBarVisible = false;
            Utils.setViewVisibale(commentToolBar, View.GONE);
        } else {
            commentBarVisible = true;
            ReportManager.reportCommentBarShow(mSid, mItem);
            Utils.setViewVisibale(commentToolBar, View.VISIBLE);
            // Negative counts leave the displayed number unchanged while still showing the bar.
            if (commentCount >= 0) {
                commentToolBar.updateCommentCount(commentCount);
            }
        }

        adapter.notifyDataSetChanged();
    }

    public final void requestCommentCount(FeedItem item) {
        executor.execute(new CommentCountTask(msgHandler.getName(),
                MsgId.ID_FEED_UPDATE_COMMENT_COUNT, item));

    }

    public final void sendComment(FeedItem item, CommentItem comment) {
        executor.execute(new CommentSubmitTask(msgHandler.getName(),
                MsgId.ID_FEED_SUBMIT_COMMENT, item, comment));
    }

    /**
     * The counter and list change before the delete task runs; the adapter removes the item by
     * list equality, so it must be the same object shown in the list.
     */
    public final void deleteComment2(CommentItem comment) {

        commentToolBar.updateCommentCount(commentToolBar.getCommentCount() - 1);
        adapter.deleteComment(comment);
        executor.execute(new CommentDeleteTask(msgHandler.getName(),
                MsgId.ID_FEED_DELETE_COMMENT, mItem, comment));
    }

    public final void likeComment(FeedItem item, CommentItem comment) {
        executor.execute(new CommentLikeTask(msgHandler.getName(),
                MsgId.ID_FEED_LIKE_COMMENT, item, comment));
    }

    /**
     * Deletion only happens from the positive button; cancel just closes the dialog.
     */
    public final void showDeleteDialog(final CommentItem item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.araapp_feed_download_dlg_title);
        builder.setMessage(R.string.appara_feed_comment_del_msg);
        builder.setPositiveButton(R.string.araapp_browser_download_confirm,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteComment2(item);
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
     * All four must hold: comments shown, no page in flight, no end reached and the last result
     * not a failure.
     */
    public final boolean canLoadMoreNow() {
        return commentBarVisible && !commentLoading && !commentListEnd && commentListState!=0;
    }

    public DetailRecyclerView getListView() {
        return mListView;
    }

    public CommentEditView getCommentEditView() {
        return commentEditView;
    }

    public CommentToolBar getCommentToolBar() {
        return commentToolBar;
    }

    /**
     * Positions run feed items first, then comments, then one footer when comments are shown; e.g.
     * 3 feed items and 5 comments give 9 rows: 0-2 feed, 3-7 comments, 8 footer.
     */
    public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Replaced by reference in setRelativeList, so the list passed in becomes the adapter's
         * own.
         */
        public ArrayList<FeedItem> feedItems = new ArrayList<FeedItem>();
        public ArrayList<CommentItem> commentItems = new ArrayList<CommentItem>();

        public ItemAdapter(Context context) {
        }

        /**
         * The view type is either a feed item's template or one of the comment codes 1-4, and the
         * content manager builds the matching cell for it.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BLLog.d("onCreateViewHolder viewType:" + viewType);
            View v = FeedApp.getSingleton().getContentManager()
                            .createCell(parent.getContext(), viewType, 2);
            v.setOnClickListener(clickListener);
            return new ArticleViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BLLog.d("position:" + position + " " + holder.itemView);
            bindCell(holder.itemView, position);
        }

        /**
         * The cell's type, chosen from getItemViewType, decides which list the position indexes
         * into.
         */
        public final void bindCell(View v, int position) {

            if (v instanceof ICell) {
                FeedItem item = feedItems.get(position);
                ((ICell) v).updateItem(item);
                if(v instanceof  BaseCell){
                    BaseCell baseCell = (BaseCell) v;
                    baseCell.setChildListener(ArticleBottomView.this.cellChildListener);
                    baseCell.setDividerVisibility(View.INVISIBLE);
                    baseCell.setDislikeVisibility(View.GONE);
                }
                // Ad cells get 10dp added to their current top padding each time they are bound.
                if(item instanceof AdItem ){
                    v.setPadding(v.getPaddingLeft(),v.getPaddingTop()+BLDensity.dp2px(10.0F),v.getPaddingRight(),v.getPaddingBottom());
                }

                // Each bound related news item is handed to the preload manager.
                if (item instanceof NewsItem) {
                    PreloadManager.getSingleton().request((NewsItem) item);
                }
            }
            else if (v instanceof CommentCell) {
                // Comment rows come after the feed items, so the comment index is position minus
                // the feed count; e.g. position 5 with 3 feed items is comment 2.
                CommentItem c = commentItems.get(position - feedItems.size());
                ((CommentCell) v).updateItem(c);
                ((CommentCell) v).setChildListener(ArticleBottomView.this.commentChildListener);

            } else if (v instanceof CommentLoadingCell) {
                // A fresh footer item is built on every bind from the current flags, so calling
                // notifyDataSetChanged is enough to update the footer.
                CommentLoadingItem item = new CommentLoadingItem();

                // 4: list end, 0: loading, 1: idle
                if(commentListEnd){
                    item.setState(4);
                }else{
                    item.setState(commentLoading ? 0
                            : 1);
                }

                ((CommentLoadingCell) v).updateItem(item);
            }
        }

        // 1: comment, 2: empty, 3: error, 4: loading
        @Override
        public int getItemViewType(int position) {
            // With only comments, the row after the last comment is the footer; with only feed
            // items, the row after them is the footer, drawn as loading, empty or error.
            if(feedItems.size()==0 && commentItems.size()>0){
                if (position == commentItems.size()) {
                    return 4;
                }
                return 1;
            }else if(feedItems.size()>0 && commentItems.size()==0){
                if (position == feedItems.size()) {
                    if (commentLoading) {
                        return 4;
                    } else if (commentListEnd) {
                        return 2;
                    } else {
                        return 3;
                    }
                }
                return feedItems.get(position).getTemplate();
            }else if(feedItems.size()>0 && position < feedItems.size()){
                return feedItems.get(position).getTemplate();
            }else if(commentItems.size()> 0) {
                if (position == getItemCount() - 1) {
                    return 4;
                }
                return 1;
            }

            // With neither list filled the single footer row shows loading, empty (list ended with
            // nothing) or error.
            if (commentLoading) {
                return 4;
            } else if (commentListEnd) {
                return 2;
            } else {
                return 3;
            }
        }

        /**
         * Besides counting, this records the feed range into visibleStart and visibleEnd for show
         * reporting.
         */
        @Override
        public int getItemCount() {
            int feedCount = feedItems.size();
            if (feedCount > 0) {
                visibleStart = 0;
                visibleEnd = feedCount - 1;
            }
            // One extra row is the footer; without the comment section only feed items are
            // counted.
            return commentBarVisible ? (feedCount + commentItems.size() + 1) : feedCount;
        }

        public Object getItem(int position) {
            return feedItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A null list is ignored and the current one kept; updateUI notifies the list and calls
         * statItemHeight on it, as the comment setters below do.
         */
        public void setRelativeList(ArrayList<FeedItem> feedItems, boolean updateUI){

            if(feedItems!=null){
                this.feedItems=feedItems;
                if(updateUI){
                    notifyDataSetChanged();
                    mListView.statItemHeight();
                }
            }

        }

        public void setCommentList(ArrayList<CommentItem> items, boolean updateUI) {

            if(items!=null){
                commentItems = items;
                if(updateUI){
                    notifyDataSetChanged();
                    mListView.statItemHeight();
                }
            }

        }

        public void addCommentListBottom(ArrayList<CommentItem> items, boolean updateUI) {
            if (items != null) {
                commentItems.addAll(items);
                if (updateUI) {
                    notifyDataSetChanged();
                    mListView.statItemHeight();
                }
            }
        }

        public void addCommentListTop(ArrayList<CommentItem> items, boolean updateUI) {
            if (items != null) {
                commentItems.addAll(0, items);
                if (updateUI) {
                    notifyDataSetChanged();
                    mListView.statItemHeight();
                }
            }
        }

        public void addCommentTop(CommentItem item, boolean updateUI) {
            if (item != null) {
                commentItems.add(0, item);
                if (updateUI) {
                    notifyDataSetChanged();
                    mListView.statItemHeight();
                }
            }
        }

        /**
         * Removes by equality and redraws, without calling statItemHeight.
         */
        public void deleteComment(CommentItem item) {
            if (item != null) {
                commentItems.remove(item);
                notifyDataSetChanged();
            }
        }

        /**
         * Returns the adapter position of the first comment, which is the feed count; with no
         * comments it returns 0 rather than a negative value.
         */
        public int getFirstCommentPos() {
            if( commentItems==null || commentItems.size()==0){
                return 0;
            }
            return feedItems.size();
        }

        /**
         * Marks every related ad with this package name, so duplicates of the same app all change.
         */
        public void updateItemInstallStatus(String packageName, boolean installed) {
            for (int i = 0; i < feedItems.size(); i++) {
                FeedItem fi = feedItems.get(i);
                if (fi instanceof AdItem) {
                    AdItem ad = (AdItem) fi;
                    if (packageName.equals(ad.getPackageName())) {
                        ad.setInstalled(installed);
                    }
                }
            }
        }

        /**
         * Matching uses the download's extra JSON: an md5 wins outright; otherwise a channel id
         * that differs from the article's ignores the event; otherwise the news id, and failing
         * that the download id, picks the ads. Missing keys yield empty strings from optString and
         * so count as absent.
         */
        public void updateDownloadItem(BLDownloadManager.DownloadItem item) {

            String md5 = null;
            String channelId = null;
            String newsId = null;
            if (!TextUtils.isEmpty(item.mExtra)) {
                try {
                    JSONObject jsonObject = new JSONObject(item.mExtra);
                    md5 = jsonObject.optString("md5");
                    channelId = jsonObject.optString("cid");
                    newsId = jsonObject.optString("newsId");
                } catch (JSONException e) {
                    BLLog.e(e);
                }
            }

            // md5 matching ends the method whether or not any ad matched.
            if (!TextUtils.isEmpty(md5)) {
                for (int i = 0; i < feedItems.size(); i++) {
                    FeedItem fi = feedItems.get(i);
                    if (fi instanceof AdItem) {
                        AdItem ad = (AdItem) fi;
                        if (md5.equals(ad.getAppMd5())) {
                            ad.setDownloadItem(item);
                        }
                    }
                }
                return;
            } else if (!TextUtils.isEmpty(channelId)
                    && !mItem.mChannelId.equals(channelId)) {
                // Downloads that name another channel are left alone; an absent channel id passes
                // through.
                return;

            }
            // Unparseable extra JSON is only logged, leaving all three fields null, so such
            // downloads end up in the download-id branch.
            if (!TextUtils.isEmpty(newsId)) {
                for (int i = 0; i < feedItems.size(); i++) {
                    FeedItem fi = feedItems.get(i);
                    if (fi instanceof AdItem) {
                        AdItem ad = (AdItem) fi;
                        if (newsId.equals(ad.getID())) {
                            ad.setDownloadItem(item);
                        }
                    }
                }
            } else {
                long downloadId = item.mDownloadId;
                for (int i = 0; i < feedItems.size(); i++) {
                    FeedItem fi = feedItems.get(i);
                    if (fi instanceof AdItem) {
                        AdItem ad = (AdItem) fi;
                        if (downloadId == ad.getDownloadId()) {
                            ad.setDownloadItem(item);
                        }
                    }
                }
            }
        }
    }

    /**
     * Plain holder; the cell itself is the item view and carries all binding state.
     */
    public static class ArticleViewHolder extends RecyclerView.ViewHolder {

        public ArticleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
