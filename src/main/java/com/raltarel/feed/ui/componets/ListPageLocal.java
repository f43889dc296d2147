/*
 * Shows one channel's feed as a pull-to-refresh list, with an empty view, and keeps ad download
 * and install state and inline video playback in step with app-wide events. onCreate registers the
 * message handler and reads the channel from the bundle. Selection, swipe and scroll then call
 * loadPage, which submits a FeedListTaskStandard to the executor. The task's result comes back as
 * a message, and handleEvent routes it to onListLoaded, which merges it into the adapter by page
 * number and type. Download and package messages update the AdItem models first and then the cells
 * on screen. videoEventListener tracks the one current video that the lifecycle methods stop,
 * pause and resume.
 */
package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.raltarel.core.BLLog;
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
import com.raltarel.feed.database.DatabaseHelper;
import com.raltarel.feed.model.AdItem;
import com.raltarel.feed.model.ChannelItem;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.LoadingItem;
import com.raltarel.feed.model.NewsItem;
import com.raltarel.feed.preload.PreloadManager;
import com.raltarel.feed.report.ReportManager;
import com.raltarel.feed.task.FeedListTaskStandard;
import com.raltarel.feed.ui.cells.BaseCell;
import com.raltarel.feed.ui.cells.ICell;
import com.raltarel.feed.ui.cells.IDownloadCell;
import com.raltarel.feed.ui.cells.IVideoCell;
import com.raltarel.feed.ui.widget.VideoViewEx;
import com.raltarel.video.VideoEventListener;
import com.raltarel.video.VideoInterface;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ListPageLocal extends FrameLayout implements IPage {

    /**
     * Message ids given to the MsgHandler: handleEvent treats the first two as download updates,
     * the third and fourth as package installed and removed, and the last as a single item's
     * download status change.
     */
    public static final int[] messageIds = {
            88801001,
            88801000,
            58000001,
            58000002,
            58000006
    };

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Shown when the list has nothing to show; while it is visible, pullRefresh and
     * refreshIfExpired reload page 1 instead of their usual request.
     */
    public DetailEmptyView emptyView;

    public ItemAdapter adapter;
    public VideoInterface videoView;
    /**
     * The video that last reported a start-type event to videoEventListener, cleared on event 104;
     * stop, pause, resume and back handling act only on it, while videoView keeps the last one
     * after it is cleared.
     */
    public VideoInterface currentVideo;

    public ChannelItem channel;
    public String scene;
    /**
     * Pull pages count downward: getPullPageNo asks for one below this, and onListLoaded stores
     * the page only when data came back. Example: 0 → request -1 → stored -1 → next pull requests
     * -2; an empty result leaves it at 0, so the same page is asked again.
     */
    public int pullPageNo = 0;
    /**
     * Load-more pages count upward from here: the first load more requests page 2, and a non-empty
     * page above 1 is stored, so the next request is page 3.
     */
    public int loadMorePageNo = 1;
    /**
     * Set when a load-more request is sent and cleared only when onListLoaded gets a type 2
     * result, so no second load more starts before then.
     */
    public boolean loadingMore;

    /**
     * All three constructors build the same view tree through initView; channel stays null until
     * onCreate reads it.
     */
    public ListPageLocal(Context context) {
        super(context);
        initView(context);
    }

    public ListPageLocal(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ListPageLocal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private int getPullPageNo() {
        return pullPageNo - 1;
    }

    private int getLoadMorePageNo() {
        return loadMorePageNo + 1;
    }

    /**
     * Runs the list-loading tasks; their results arrive later as messages to messageHandler, not
     * as return values.
     */
    public SmartExecutor executor = new SmartExecutor(1, 2);

    /**
     * Unpacks what, arg1, arg2 and obj into handleEvent; it is added to Messager in onCreate and
     * removed in onDestroy, so events reach this page only between those calls.
     */
    public MsgHandler messageHandler = new MsgHandler(messageIds) {
        public void handleMessage(final Message msg) {
            handleEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
        }
    };

    @Override
    public void onReSelected() {
        BLLog.d("onReSelected:" + channel);
        if (channel != null && !isRefreshing()) {
            pullRefresh("reselect");
        }
    }

    /**
     * With the empty view showing, this falls back to reload, which requests page 1 rather than a
     * negative pull page; otherwise it shows the spinner and asks for the next pull page. channel
     * must be set.
     */
    public final void pullRefresh(String via) {
        if (emptyView.getVisibility() != GONE) {
            reload();
            return;
        }
        startRefresh();
        loadPage(channel.getTabId(), channel.getID(), getPullPageNo(), via);
    }

    /**
     * The request runs on the executor and the caller does not wait for it. Page 0 gets no
     * reference item. For page > 1 the second to last item is used because load more appends the
     * loading row first. Example: [A, B, C, loading] gives C.
     */
    public final void loadPage(int tabId, String cid, int page, String via) {
        // Reference item passed to the task: the first item for pull/first page, else the second to last one
        FeedItem beforeItem = null;
        if (adapter.getCount() > 0) {
            if (page < 0 || page == 1) {
                beforeItem = (FeedItem) adapter.getItem(0);
            } else if (page > 1 && adapter.getCount() > 1) {
                beforeItem = (FeedItem) adapter.getItem(adapter.getCount() - 2);
            }
        }
        executor.execute(new FeedListTaskStandard(messageHandler.getName(), MsgId.ID_FEED_LOAD_FEED_LIST,
                tabId, channel, page, scene, via, beforeItem));
    }

    /**
     * Builds refreshLayout → FeedContentContainerView → recyclerView and emptyView, adds
     * refreshLayout to this view, and wires the scroll, attach and refresh listeners and the
     * adapter.
     */
    public final void initView(Context context) {
        refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.setColorSchemeColors(
                Color.argb(255, 51, 181, 229),
                Color.argb(255, 153, 204, 0),
                Color.argb(255, 255, 68, 68),
                Color.argb(255, 255, 187, 51));

        FrameLayout container = new FeedContentContainerView(context);
        refreshLayout.addView(container);

        // Inflated with no parent; the view gets its layout params only when added to the
        // container below.
        recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(
                R.layout.araapp_feed_vertical_recycler_view,
                null);
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                BLLog.d("onScrollStateChanged:" + newState);
                // With auto play on, each time scrolling stops the first video cell whose top edge
                // is visible starts playing.
                if (FeedConfig.isVideoAutoPlay() && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    final View view = findTopVideoView(recyclerView);
                    if (view != null) {
                        ((IVideoCell) view).startPlay();
                    }
                }
                // Load more runs on any scroll-state change, not only on idle. Example: with 10
                // items it triggers once position 8 or 9 is visible; count > 0 skips an empty
                // list.
                final LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItem = manager.findLastVisibleItemPosition();
                int count = recyclerView.getChildCount();
                if (!loadingMore && lastVisibleItem > totalItemCount - 3 && count > 0) {
                    BLLog.d("loadmore");
                    loadingMore = true;
                    // The loading row is moved to the end in state 0 before the request, so
                    // loadPage's second-to-last lookup finds the last real item.
                    adapter.updateLoadingState(0);
                    loadPage(channel.getTabId(), channel.getID(), getLoadMorePageNo(), "loadmore");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                BLLog.d("onScrolled:" + dx + " " + dy + " state:" + recyclerView.getScrollState());
            }
        });

        // These listeners only log each child's visible rect; they change no state.
        RecyclerView.OnChildAttachStateChangeListener childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                Rect rect = new Rect();
                view.getLocalVisibleRect(rect);
                BLLog.d("onChildViewAttachedToWindow:" + view + " " + rect);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Rect rect = new Rect();
                view.getLocalVisibleRect(rect);
                BLLog.d("onChildViewDetachedFromWindow:" + view + " " + rect);
            }
        };
        recyclerView.addOnChildAttachStateChangeListener(childAttachListener);

        adapter = new ItemAdapter(context);
        recyclerView.setAdapter(adapter);

        container.addView(recyclerView);

        emptyView = new DetailEmptyView(context);
        emptyView.setVisibility(GONE);
        container.addView(emptyView);
        // SwipeRefreshLayout shows its own spinner for the gesture, so this calls loadPage
        // directly; it does not check the empty view the way pullRefresh does.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage(channel.getTabId(), channel.getID(), getPullPageNo(), "pull");
            }
        });
        addView(refreshLayout);
    }

    public void setPullRefreshEnabled(boolean enable) {
        refreshLayout.setEnabled(enable);
    }

    /**
     * Loads page 1 only when the adapter is empty, so a tab that already has items keeps them on
     * reselection; no spinner is started here.
     */
    public void onSelected() {
        BLLog.d("onSelected:" + channel);
        if (channel == null) {
            return;
        }
        BLLog.d("mPullPageNo:" + pullPageNo + " mLoadMorePageNo:" + loadMorePageNo);
        if (adapter.items == null || adapter.items.size() == 0) {
            Utils.setViewVisibale(emptyView, View.GONE);
            loadPage(channel.getTabId(), channel.getID(), 1, "auto");
        }
    }

    /**
     * Stops the current video so it does not keep playing on a tab that is not selected.
     */
    public void onUnSelected() {
        BLLog.d("onUnSelected:" + channel);
        stopVideo();
    }

    /**
     * Passes back handling to the current video and returns its answer; with no current video the
     * press is not consumed.
     */
    @Override
    public boolean onBackPressed() {
        BLLog.d("onBackPressed:" + channel);
        if (currentVideo != null) {
            return currentVideo.onBackPressed();
        }
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            stopVideo();
        }
    }

    @Override
    public void onResume() {
        resumeVideo();
    }

    @Override
    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    /**
     * Must run before the selection and load methods, since they read channel and scene. The
     * channel is rebuilt from the "channelitem" string, and a missing or empty scene becomes
     * "default".
     */
    @Override
    public void onCreate(Bundle data) {
        Messager.addListener(messageHandler);
        if (data != null) {
            final String channelString = data.getString("channelitem");
            channel = new ChannelItem(channelString);
            scene = data.getString("scene");
        }
        if (scene == null || scene.length() == 0) {
            scene = "default";
        }
        BLLog.d("onCreate:" + channel);
    }

    @Override
    public void onDestroy() {
        BLLog.d("onDestroy:" + channel);
        // Removing the handler here stops late task results from reaching a destroyed page.
        Messager.removeListener(messageHandler);
        stopVideo();
        videoView = null;
    }

    @Override
    public void onPause() {
        pauseVideo();
    }

    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    public void startRefresh() {
        refreshLayout.setRefreshing(true);
    }

    public final boolean isRefreshing() {
        return refreshLayout.isRefreshing();
    }

    /**
     * Swaps in a new empty list, which also drops the loading row, and shows the empty view.
     * Stored data is cleared only for history and favorite channels; any other channel is cleared
     * on screen only.
     */
    public void deleteAllItems() {
        adapter.setList(new ArrayList<FeedItem>(), true);
        Utils.setViewVisibale(emptyView, View.VISIBLE);
        if (channel.isHistoryChannel()) {
            DatabaseHelper.asyncDeleteAllHistory();
        } else if (channel.isFavoriteChannel()) {
            DatabaseHelper.asyncDeleteAllFavorite();
        }
    }

    /**
     * page and type come from the message's arg1 and arg2. A page 0 result does not stop the
     * spinner, since its follow-up (refreshIfExpired or a page 1 load) may start one.
     */
    public final void onListLoaded(int page, int type, ArrayList<FeedItem> data) {
        if (page != 0) {
            stopRefresh();
        }
        if (data != null && data.size() > 0) {
            // On page 1, type 0 with 6 or more items replaces the whole list and fewer are put on
            // top. Example: 4 items land above the existing rows. Type 1 always goes on top and
            // type 2 at the bottom.
            if (page == 1) {
                if (type == 0) {
                    if (data.size() >= 6) {
                        adapter.setList(data, true);
                    } else {
                        adapter.addListTop(data, true);
                    }
                } else if (type == 1) {
                    adapter.addListTop(data, true);
                } else if (type == 2) {
                    adapter.addListBottom(data, true);
                }
            } else if (page == 0) {
                adapter.setList(data, true);
                refreshIfExpired("auto");
            } else if (page > 1) {
                loadMorePageNo = page;
                adapter.addListBottom(data, true);
            } else if (page < 0) {
                pullPageNo = page;
                adapter.addListTop(data, true);
            }
        } else {
            if (page == 0) {
                startRefresh();
                loadPage(channel.getTabId(), channel.getID(), 1, "auto");
            } else {
                if (adapter.items == null || adapter.items.size() == 0) {
                    Utils.setViewVisibale(emptyView, View.VISIBLE);
                }
            }
        }

        // Type 2 moves the loading row back to the end: state 1 for null data, 2 for empty and 3
        // otherwise. Example: [A, B, loading] plus [C, D] is appended as [A, B, loading, C, D] and
        // becomes [A, B, C, D, loading].
        if (type == 2) {
            loadingMore = false;
            adapter.updateLoadingState(data == null ? 1
                    : data.size() == 0 ? 2 : 3);
        } else if (type == 1) {
            // Type 1 data was inserted at position 0, so the list is scrolled there.
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * The adapter shows the empty view if this was the last item; history and favorite channels
     * also delete the stored record in the background.
     */
    public final void deleteItem(FeedItem item) {
        adapter.removeItem(item, true);
        if (channel.isHistoryChannel()) {
            DatabaseHelper.asyncDeleteHistory(item);
        } else if (channel.isFavoriteChannel()) {
            DatabaseHelper.asyncDeleteFavorite(item);
        }
    }

    /**
     * The model is updated first so cells bound later read the new state, then the cells now on
     * screen are updated directly.
     */
    public final void onPackageInstalled(String packageName) {
        adapter.updateItemInstallStatus(packageName, true);
        updateCellsByPackage(packageName, true);
    }

    public final void onPackageRemoved(String packageName) {
        adapter.updateItemInstallStatus(packageName, false);
        updateCellsByPackage(packageName, false);
    }

    /**
     * Only attached children are visited, so off-screen rows get the state on their next bind.
     * packageName must not be null. Install calls onAppInstalled; removal re-sends the ad's
     * current download item.
     */
    public final void updateCellsByPackage(String packageName, boolean installed) {
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = recyclerView.getChildAt(i);
            if (view instanceof ICell && view instanceof IDownloadCell) {
                FeedItem item = ((ICell) view).getItem();
                if (item instanceof AdItem) {
                    AdItem adItem = (AdItem) item;
                    if (packageName.equals(adItem.getPackageName())) {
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

    public final void handleItemClick(View view, FeedItem item) {
        // Type 101 is the loading row's type set in ItemAdapter, so tapping it retries load more
        // unless one is already running; any other item is opened through OpenHelper.
        if (item.getType() == 101) {
            if (!loadingMore) {
                loadingMore = true;
                adapter.updateLoadingState(0);
                loadPage(channel.getTabId(), channel.getID(), getLoadMorePageNo(), "loadmore");
            }
        } else {
            OpenHelper.open(getContext(), 1000, item);
        }
    }

    /**
     * Confirming dismisses the dialog and then deletes the item through deleteItem; cancel only
     * dismisses it.
     */
    public final void showDeleteDialog(View view, final FeedItem item) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.araapp_feed_download_dlg_title);
        builder.setMessage(R.string.araapp_feed_delete_item);
        builder.setPositiveButton(R.string.araapp_browser_download_confirm,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int which) {
                        dlg.dismiss();
                        deleteItem(item);
                    }
                });
        builder.setNegativeButton(R.string.araapp_browser_download_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int which) {
                        dlg.dismiss();
                    }
                });
        builder.create();
        builder.show();
    }

    /**
     * updateDownloadItem must run first, because updateDownloadCells passes each cell the download
     * item stored on its AdItem.
     */
    public final void onDownloadUpdated(BLDownloadManager.DownloadItem item) {
        adapter.updateDownloadItem(item);
        updateDownloadCells(item);
    }

    public final void updateDownloadCells(BLDownloadManager.DownloadItem item) {
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = recyclerView.getChildAt(i);
            if (view instanceof ICell && view instanceof IDownloadCell) {
                FeedItem feedItem = ((ICell) view).getItem();
                if (feedItem instanceof AdItem) {
                    AdItem adItem = (AdItem) feedItem;
                    // Matches on download id alone; every visible ad cell with that id is updated,
                    // not only the first.
                    if (item.mDownloadId == adItem.getDownloadId()) {
                        ((IDownloadCell) view).onDownloadStatusChanged(adItem.getDownloadItem());
                    }
                }
            }
        }
    }

    /**
     * The event object is cast to AdItem, so any other FeedItem type throws ClassCastException;
     * installed items get the installed call and all others a status refresh.
     */
    public final void handleDownloadStatus(FeedItem item) {
        String name = item.getTitle();
        AdItem adItem = (AdItem) item;
        BLLog.d("onDownloadStatusChanged " + name + " status:" + adItem.getDownloadStatus());
        if (adItem.isInstalled()) {
            notifyCellInstalled(item);
        } else {
            updateCellDownloadStatus(item);
        }
    }

    public final void updateCellDownloadStatus(FeedItem item) {
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = recyclerView.getChildAt(i);
            if (view instanceof ICell && view instanceof IDownloadCell) {
                FeedItem feedItem = ((ICell) view).getItem();
                // Matches the exact instance with ==, not equals, and stops at the first such
                // cell.
                if (feedItem instanceof AdItem && feedItem == item) {
                    AdItem adItem = (AdItem) feedItem;
                    ((IDownloadCell) view).onDownloadStatusChanged(adItem.getDownloadItem());
                    break;
                }
            }
        }
    }

    public final void notifyCellInstalled(FeedItem item) {
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = recyclerView.getChildAt(i);
            if (view instanceof ICell && view instanceof IDownloadCell) {
                FeedItem feedItem = ((ICell) view).getItem();
                if (feedItem instanceof AdItem && feedItem == item) {
                    ((IDownloadCell) view).onAppInstalled();
                    break;
                }
            }
        }
    }

    /**
     * The three video controls do nothing when no video is current.
     */
    public final void stopVideo() {
        if (currentVideo != null) {
            currentVideo.stop();
        }
    }

    public final void resumeVideo() {
        if (currentVideo != null) {
            currentVideo.resume();
        }
    }

    public final void pauseVideo() {
        if (currentVideo != null) {
            currentVideo.pause();
        }
    }

    /**
     * Hides the empty view and requests page 1 with the spinner showing; pullPageNo and
     * loadMorePageNo are left as they are.
     */
    public final void reload() {
        Utils.setViewVisibale(emptyView, View.GONE);
        startRefresh();
        loadPage(channel.getTabId(), channel.getID(), 1, "reload");
    }

    public final void refreshIfExpired(String via) {
        if (channel == null) {
            return;
        }

        if (emptyView.getVisibility() != GONE) {
            reload();
            return;
        }

        // The cache file is named "<tabId>_<id>.json". If it does not exist, lastModified returns
        // 0, so passTime is the whole epoch time and the check below passes.
        File file = new File(FeedApp.getFeedDir(), channel.getTabId() + "_" + channel.getID() + ".json");
        long passTime = System.currentTimeMillis() - file.lastModified();
        long expried = FeedConfig.getCacheExpired();
        BLLog.d("passtime:%s expired:%s", passTime, expried);

        // Example: an expiry of 600000 and a file modified 900000 ms ago requests page 1; nothing
        // is sent while a refresh is already running.
        if (!isRefreshing() && passTime >= expried) {
            startRefresh();
            loadPage(channel.getTabId(), channel.getID(), 1, via);
        }
    }

    public void handleEvent(int what, int arg1, int arg2, Object obj) {
        if (what == MsgId.ID_FEED_LOAD_FEED_LIST) {
            // A null obj is passed on as null, which onListLoaded marks with loading state 1,
            // unlike an empty list (state 2).
            ArrayList<FeedItem> list = null;
            if (obj != null) {
                list = (ArrayList<FeedItem>) obj;
            }
            onListLoaded(arg1, arg2, list);
        } else if (what == 88801001 || what == 88801000) {
            onDownloadUpdated((BLDownloadManager.DownloadItem) obj);
        } else if (what == 58000001) {
            String packageName = (String) obj;
            onPackageInstalled(packageName);
        } else if (what == 58000002) {
            final String packageName = (String) obj;
            onPackageRemoved(packageName);
        } else if (what == 58000006) {
            handleDownloadStatus((FeedItem) obj);
        }
    }

    /**
     * Returns the first child, in child order, whose local visible rect starts at 0 (its top edge
     * is not clipped) and that is an IVideoCell; null if none qualifies.
     */
    public static View findTopVideoView(RecyclerView recyclerView) {
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = recyclerView.getChildAt(i);
            Rect rect = new Rect();
            view.getLocalVisibleRect(rect);
            if (rect.top == 0 && view instanceof IVideoCell) {
                return view;
            }
        }
        return null;
    }

    /**
     * A view can be both a BaseCell and an ICell, so onClicked runs first and then the item click.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            BLLog.d("onClick:" + v);
            if (v instanceof BaseCell) {
                ((BaseCell) v).onClicked();
            }
            if (v instanceof ICell) {
                handleItemClick(v, ((ICell) v).getItem());
            }
        }
    };

    /**
     * Dispatches by the clicked child's id: the attach and download buttons act only for AdItem
     * rows, while dislike opens the delete dialog for any item.
     */
    public ICell.ICellChild cellChildListener = new ICell.ICellChild() {
        @Override
        public void onClick(View view, ICell cell) {
            if (view.getId() == R.id.feed_item_attach_info_layout) {
                FeedItem item = cell.getItem();
                if (item instanceof AdItem) {
                    AdItem adItem = (AdItem) item;
                    OpenHelper.clickAttachButton(view.getContext(), 1003, adItem);
                }
            } else if (view.getId() == R.id.feed_item_download) {
                FeedItem item = cell.getItem();
                if (item instanceof AdItem) {
                    AdItem adItem = (AdItem) item;
                    OpenHelper.clickDownloadButton(view.getContext(), 1004, adItem);
                }
            } else if (view.getId() == R.id.feed_item_dislike) {
                FeedItem item = cell.getItem();
                showDeleteDialog(view, item);
            }
        }
    };

    public VideoEventListener videoEventListener = new VideoEventListener() {
        @Override
        public void onEvent(VideoInterface video, int msgid, int arg1, String arg2, Object obj) {
            BLLog.d("onEvent:" + video + " msgid:" + msgid + " obj:" + obj);
            // Events 1, 101 and 200 make the reporting video current; only 1 and 101 report a
            // click, each with its own code, and only when the video sits directly inside a cell.
            if (msgid == 1
                    || msgid == 101
                    || msgid == 200) {
                ViewParent parent = ((View) video).getParent();
                if (parent instanceof ICell) {
                    FeedItem item = ((ICell) parent).getItem();
                    if (msgid == 1) {
                        ReportManager.getSingleton().reportItemClick(item, 1001);
                    } else if (msgid == 101) {
                        ReportManager.getSingleton().reportItemClick(item, 1002);
                    }
                }
                // The previous video view is reset before any switch, and the old current video is
                // stopped before the new one replaces it.
                if (videoView instanceof VideoViewEx) {
                    ((VideoViewEx) videoView).resetView();
                }
                if (currentVideo != video) {
                    stopVideo();
                    currentVideo = video;
                    videoView = currentVideo;
                }
            } else if (msgid == 104) {
                if (currentVideo != null) {
                    ViewParent viewParent = ((View) video).getParent();
                    if (viewParent instanceof ICell) {
                        FeedItem item = ((ICell) viewParent).getItem();
                        long duration = currentVideo.getDuration();
                        long playPos = currentVideo.getCurrentPosition();
                        int percent = duration > 0 ? (int) (playPos * 1.0f / duration * 100) : 0;
                        ReportManager.getSingleton().reportItemExit(item, currentVideo.getPlayTime(), percent, 1000);
                    }
                }
                currentVideo = null;
            }
        }
    };

    public interface OnRefreshListener {
        void onRefresh(ChannelItem channel, int type);
    }

    /**
     * Only holds the cell view; all binding goes through bindCell on itemView.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Inner class so it can reach emptyView, channel and the page's listeners. Each item's
     * template is its view type.
     */
    public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ArrayList<FeedItem> items;
        public FeedItem headItem;
        public LoadingItem loadingItem;

        /**
         * Starts with an empty list and builds the reusable loading row, type 101 with template
         * 298, which updateLoadingState places.
         */
        public ItemAdapter(Context context) {
            items = new ArrayList<FeedItem>();
            headItem = new FeedItem();
            headItem.setType(100);
            headItem.setTemplate(299);
            loadingItem = new LoadingItem();
            loadingItem.setType(101);
            loadingItem.setTemplate(298);
        }

        /**
         * Takes the caller's list as is and creates neither the head item nor the loading item.
         */
        public ItemAdapter(Context context, ArrayList<FeedItem> data) {
            items = data;
        }

        // Moves the loading row to the end of the list with the given state
        public final void updateLoadingState(int loadingtype) {
            // The row is removed with its own notification before being added at the end; if it is
            // not in the list it is only added.
            int index = items.indexOf(loadingItem);
            if (index != -1) {
                items.remove(index);
                notifyItemRemoved(index);
            }
            loadingItem.setState(loadingtype);
            addItem(loadingItem, true);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // The template returned here is the viewType that onCreateViewHolder passes to
            // createCell.
            FeedItem item = items.get(position);
            int viewType = item.getTemplate();
            return viewType;
        }

        public int getCount() {
            return items.size();
        }

        public ArrayList<FeedItem> getData() {
            return items;
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public final void bindCell(View view, int position) {
            FeedItem item = items.get(position);
            // The divider is hidden when the next item uses template 299 or 129
            boolean lastItem = false;
            if (items.size() > position + 1) {
                FeedItem next = items.get(position + 1);
                lastItem = next != null && (next.getTemplate() == 299 || next.getTemplate() == 129);
            }
            if (view instanceof BaseCell) {
                ((BaseCell) view).setChildListener(cellChildListener);
                ((BaseCell) view).setDividerVisibility(lastItem ? View.INVISIBLE : View.VISIBLE);
            }
            // Every bind of a NewsItem sends it to the preload manager, which includes rebinds of
            // recycled rows.
            if (item instanceof NewsItem) {
                PreloadManager.getSingleton().request((NewsItem) item);
            }
            // The item is set last, after the child listener and the divider.
            if (view instanceof ICell) {
                ((ICell) view).updateItem(item);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            BLLog.d("position:" + position + " " + holder.itemView);
            bindCell(holder.itemView, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BLLog.d("onCreateViewHolder viewType:" + viewType);
            // Click and video listeners are attached once per created view; recycled holders keep
            // them through rebinds.
            View view = FeedApp.getSingleton().getContentManager().createCell(parent.getContext(), viewType, 3);
            view.setOnClickListener(clickListener);
            if (view instanceof IVideoCell) {
                ((IVideoCell) view).setVideoViewEventListener(videoEventListener);
            }
            return new ItemViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * The parameter shadows the field, so this.items is the adapter's list. Rows below shift
         * down by the inserted count; null input is ignored.
         */
        public void addListTop(final ArrayList<FeedItem> items, boolean notify) {
            if (items != null) {
                this.items.addAll(0, items);
                if (notify) {
                    notifyItemRangeInserted(0, items.size());
                }
            }
        }

        public void addListBottom(final ArrayList<FeedItem> items, boolean notify) {
            if (items != null) {
                // The old size is the insert position. Example: 5 items plus 3 notifies the range
                // from 5, count 3.
                int preSize = this.items.size();
                this.items.addAll(items);
                if (notify) {
                    notifyItemRangeInserted(preSize, items.size());
                }
            }
        }

        public void addItem(FeedItem item, boolean notify) {
            if (item != null) {
                items.add(item);
                if (notify) {
                    notifyItemRangeInserted(items.size() - 1, 1);
                }
            }
        }

        /**
         * -1, as returned by a failed indexOf, is ignored. The empty view is shown when the list
         * empties, even with notify off. Example: removing position 2 of 6 leaves 5 rows and
         * rebinds from 2, count 3.
         */
        public void removeItem(int position, boolean notify) {
            if (position != -1) {
                items.remove(position);
                if (items.size() == 0) {
                    Utils.setViewVisibale(emptyView, VISIBLE);
                }
                if (notify) {
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, items.size() - position);
                }
            }
        }

        /**
         * Notifies a range change rather than an insert. Example: inserting at 1 into 4 items
         * rebinds from 1, count 4.
         */
        public void addItem(int position, FeedItem item, boolean notify) {
            if (item != null) {
                items.add(position, item);
                if (notify) {
                    notifyItemRangeChanged(position, items.size() - position);
                }
            }
        }

        /**
         * indexOf uses equals and removes only the first match.
         */
        public void removeItem(FeedItem item, boolean notify) {
            if (item != null) {
                int index = items.indexOf(item);
                removeItem(index, notify);
            }
        }

        /**
         * Adopts the caller's list object itself, so the caller's later changes show in the
         * adapter; any loading row not in the new list is gone. Null is ignored.
         */
        public void setList(ArrayList<FeedItem> items, boolean notify) {
            if (items != null) {
                this.items = items;
                if (notify) {
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * Sets the flag on every ad with that package, not just the first; cells are not touched
         * here.
         */
        public void updateItemInstallStatus(String packageName, boolean installd) {
            int count = items.size();
            for (int i = 0; i < count; i++) {
                FeedItem item = items.get(i);
                if (item instanceof AdItem) {
                    AdItem adItem = (AdItem) item;
                    if (packageName.equals(adItem.getPackageName())) {
                        adItem.setInstalled(installd);
                    }
                }
            }
        }

        // Matches ad items by app md5, else by news id or download id when the channel fits
        public void updateDownloadItem(BLDownloadManager.DownloadItem downloadItem) {
            String resMd5 = null;
            String cid = null;
            String newsId = null;
            // optString returns "" for a missing key, so isEmpty treats missing and empty alike.
            // Malformed JSON leaves all three null, which falls through to the download id match
            // below.
            if (!TextUtils.isEmpty(downloadItem.mExtra)) {
                try {
                    JSONObject jsonObject = new JSONObject(downloadItem.mExtra);
                    resMd5 = jsonObject.optString("md5");
                    cid = jsonObject.optString("cid");
                    newsId = jsonObject.optString("newsId");
                } catch (JSONException e) {
                    BLLog.e(e);
                }
            }
            int count = items.size();
            if (!TextUtils.isEmpty(resMd5)) {
                for (int i = 0; i < count; i++) {
                    FeedItem item = items.get(i);
                    if (item instanceof AdItem) {
                        AdItem adItem = (AdItem) item;
                        if (resMd5.equals(adItem.getAppMd5())) {
                            adItem.setDownloadItem(downloadItem);
                        }
                    }
                }
            } else if (TextUtils.isEmpty(cid) || channel.getID().equals(cid)) {
                if (!TextUtils.isEmpty(newsId)) {
                    for (int i = 0; i < count; i++) {
                        FeedItem item = items.get(i);
                        if (item instanceof AdItem) {
                            AdItem adItem = (AdItem) item;
                            if (newsId.equals(adItem.getID())) {
                                adItem.setDownloadItem(downloadItem);
                            }
                        }
                    }
                } else {
                    long downloadId = downloadItem.mDownloadId;
                    for (int i = 0; i < count; i++) {
                        FeedItem item = items.get(i);
                        if (item instanceof AdItem) {
                            AdItem adItem = (AdItem) item;
                            if (downloadId == adItem.getDownloadId()) {
                                adItem.setDownloadItem(downloadItem);
                            }
                        }
                    }
                }
            }
        }
    }
}
