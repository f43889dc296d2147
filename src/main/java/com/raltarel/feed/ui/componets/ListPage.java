/*
 * Shows one channel's feed as a pull-to-refresh vertical list of cells, with a top toast bar, an
 * error view, and inline video and app-download handling. Loads go through loadFeed, which runs a
 * FeedListTask on the executor. The result comes back as a message to msgHandler, and handleEvent
 * hands it to handleFeedResult, which chooses where the items go in ItemAdapter by page id and
 * action. The same handler receives download and install messages; these first update the AdItem
 * data in the adapter and then the visible download cells. onCreate must run first, since it
 * registers msgHandler and reads channelItem and scene, and onSelected starts the first load from
 * page 0 (the cache) before page 1 from the network.
 */
package com.raltarel.feed.ui.componets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltarel.core.BLLog;
import com.raltarel.core.download.BLDownloadManager;
import com.raltarel.core.msg.Messager;
import com.raltarel.core.msg.MsgHandler;
import com.raltarel.core.msg.SmartExecutor;
import com.raltarel.feed.FeedApp;
import com.raltarel.feed.FeedConfig;
import com.raltarel.feed.MsgId;
import com.raltarel.feed.R;
import com.raltarel.feed.Utils;
import com.raltarel.feed.model.AdItem;
import com.raltarel.feed.model.ChannelItem;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.LoadingItem;
import com.raltarel.feed.model.NewsItem;
import com.raltarel.feed.preload.PreloadManager;
import com.raltarel.feed.report.ReportManager;
import com.raltarel.feed.task.FeedListTask;
import com.raltarel.feed.ui.cells.BaseCell;
import com.raltarel.feed.ui.cells.ICell;
import com.raltarel.feed.ui.cells.IDownloadCell;
import com.raltarel.feed.ui.cells.IVideoCell;
import com.raltarel.feed.ui.widget.FeedDislikePopWindow;
import com.raltarel.feed.ui.widget.VideoViewEx;
import com.raltarel.video.VideoEventListener;
import com.raltarel.video.VideoInterface;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ListPage extends FrameLayout implements IPage {

    /**
     * Both counters stay 0 until a page arrives from the network, and onSelected reads 0/0 with an
     * empty adapter as a page that has never loaded; getPullPageNo derives the next pull id from
     * pullPageNo.
     */
    public int pullPageNo = 0; // 当前拉取页码
    public int loadMorePageNo = 0; // 当前加载更多页码

    // 标记列表是否正在加载
    public boolean loadingMore;

    public RecyclerView recyclerView;
    public DetailErrorView errorView;
    public ItemAdapter adapter;
    public TextView toastView;

    // 下载与安装相关的消息
    public static final int[] messageIds = { 88801001, 88801000, 58000001, 58000002, 58000006 };

    // 当前播放的视频
    public VideoInterface activeVideo;

    // 当前播放的视频
    public VideoInterface currentVideo;

    // 栏目标识
    public ChannelItem channelItem;

    // 更新场景
    public String scene;

    public FeedView feedView;
    /**
     * Every loadFeed request runs here as a FeedListTask, and its result returns through
     * msgHandler rather than to the caller.
     */
    public SmartExecutor executor = new SmartExecutor(1, 2);
    /**
     * Added to Messager in onCreate and removed in onDestroy; handleEvent also handles the
     * feed-list result and the dismiss message that showToast posts to this handler.
     */
    public MsgHandler msgHandler = new MsgHandler(messageIds) {
        @Override
        public void handleMessage(Message msg) {
            // arg1 and arg2 become handleEvent's arg0 and arg1, which for a feed-list result are
            // the page id and the action.
            handleEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
        }
    };

    /**
     * BaseCell cells first record their own click report, then any ICell is routed to onItemClick
     * with its bound item, so a cell that is both does both in that order.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            BLLog.d("onClick:" + v);
            if (v instanceof BaseCell) {
                BaseCell cell = (BaseCell) v;
                // 触发cell的点击上报行为
                cell.onClicked();
            }
            if (v instanceof ICell) {
                ICell cell = (ICell) v;
                onItemClick(v, cell.getItem());
            }
        }
    };

    /**
     * Child views are told apart by id: the attach-info and download buttons act only when the
     * cell's item is an AdItem, while the dislike button passes any item to showDislikePopup.
     */
    public ICell.ICellChild cellChildListener = new ICell.ICellChild() {
        public void onClick(View child, ICell cell) {
            if (child.getId() == R.id.feed_item_attach_info_layout) {
                FeedItem item = cell.getItem();
                if (item instanceof AdItem) {
                    AdItem adItem = (AdItem) item;
                    OpenHelper.clickAttachButton(child.getContext(), 1003, adItem);
                }
            } else if (child.getId() == R.id.feed_item_download) {
                FeedItem item = cell.getItem();
                if (item instanceof AdItem) {
                    AdItem adItem = (AdItem) item;
                    OpenHelper.clickDownloadButton(child.getContext(), 1004, adItem);
                }
            } else if (child.getId() == R.id.feed_item_dislike) {
                FeedItem item = cell.getItem();
                showDislikePopup(child, item);
            }
        }
    };

    /**
     * On events 1, 101 and 200, activeVideo is reset if it is a VideoViewEx, and a video different
     * from currentVideo stops the old one and becomes both currentVideo and activeVideo. On 104
     * the exit progress is reported and currentVideo is cleared while activeVideo is kept, so the
     * next of those events can still reset that view.
     */
    public VideoEventListener videoEventListener = new VideoEventListener() {
        public void onEvent(VideoInterface video, int msgid, int arg1, String arg2, Object obj) {
            BLLog.d("onEvent:" + video + " msgid:" + msgid + " obj:" + obj);
            if (msgid == 1 || msgid == 101 || msgid == 200) {
                // The video view sits directly inside its cell, so the parent gives the feed item
                // for the click report; event 200 sends no report.
                ViewParent parent = ((View) video).getParent();
                if (parent instanceof ICell) {
                    FeedItem current = ((ICell) parent).getItem();
                    if (msgid == 1) {
                        ReportManager.getSingleton().reportItemClick(current, 1001);
                    } else if (msgid == 101) {
                        ReportManager.getSingleton().reportItemClick(current, 1002);
                    }
                }

                if (activeVideo instanceof VideoViewEx) {
                    // 重置其它视频
                    VideoViewEx view = (VideoViewEx) activeVideo;
                    view.resetView();
                }

                // 新的视频
                if (currentVideo != video) {
                    stopVideo();
                    currentVideo = video;
                    activeVideo = currentVideo;
                }
            } else if (msgid == 104) {
                // 上报退出时的播放进度
                if (currentVideo != null) {
                    ViewParent parent = ((View) video).getParent();
                    if (parent instanceof ICell) {
                        FeedItem current = ((ICell) parent).getItem();
                        long duration = currentVideo.getDuration();
                        long position = currentVideo.getCurrentPosition();
                        // Progress as a whole percent, for example 50000 ms played of 200000 ms
                        // gives 25; a duration of 0 or less reports 0 instead of dividing.
                        int percent = duration > 0L ? (int) (position * 1.0F / duration * 100.0F) : 0;
                        ReportManager.getSingleton()
                                .reportItemExit(current, currentVideo.getPlayTime(), percent, 1000);
                    }
                }
                // Cleared even when no cell was found, so the next event 1, 101 or 200 takes the
                // new-video branch.
                currentVideo = null;
            }
        }
    };

    /**
     * All three constructors build the same view tree through initViews, so recyclerView, adapter,
     * errorView, toastView and the swipe layout are set once construction ends.
     */
    public ListPage(Context context) {
        super(context);
        initViews(context);
    }

    public ListPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ListPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Callers check this to avoid starting a second pull or reselect refresh while the spinner is
     * showing.
     */
    public final boolean isRefreshing() {
        return mSwipeRefreshLayout.isRefreshing();
    }

    public SwipeRefreshLayout mSwipeRefreshLayout;

    public void startRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    public void stopRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }


    /**
     * Caches the enclosing FeedView on first success, expecting the page to sit in a ViewPager
     * whose parent is the FeedView; in any other layout feedView stays null and handleFeedResult
     * skips the first-page forced refresh.
     */
    public final void findFeedView() {
        if (feedView == null) {
            ViewParent vg = getParent();
            if (vg instanceof ViewPager) {
                vg = vg.getParent();
                if (vg instanceof FeedView) {
                    feedView = (FeedView) vg;
                }
            }
        }
    }

    /**
     * Queues one FeedListTask tagged with this handler's name and the feed-list message id,
     * passing the current scene and the reason; handleFeedResult later reads the page id back as 0
     * for cache, 1 for the first page, above 1 for load-more and below 0 for a pull.
     */
    public final void loadFeed(int tabid, String channelid, int pageid, String reason) {
        executor.execute(new FeedListTask(msgHandler.getName(), MsgId.ID_FEED_LOAD_FEED_LIST, tabid, channelid, pageid, scene, reason));
    }

    /**
     * Merges one loaded page into the list. Page 1 resets both counters and applies the action (0
     * replaces, 2 appends, 1 prepends); page 0 is cached data that replaces the list and may start
     * a network load; above 1 appends and records loadMorePageNo; below 0 prepends and records
     * pullPageNo. A null list means the request failed and an empty one means nothing new, and the
     * footer state and toast tell them apart.
     */
    public final void handleFeedResult(int pageid, int action, ArrayList<FeedItem> items) {

        int size = 0;
        // The page-0 cache load is started without the spinner, so only network pages stop it.
        if (pageid != 0) {
            stopRefresh();
        }

        if (pageid != 0) {
            // 缓存的列表不需要上报Start
            ReportManager.getSingleton().reportRefresh(pageid, items);
        }

        if (items != null && items.size() > 0) {
            size = items.size();
            if (pageid == 1) { // 搞定第一页情况
                pullPageNo = pageid;
                loadMorePageNo = pageid;
                if (action == 0) { // 刷新
                    adapter.setList(items, true);
                } else if (action == 2) { // 加载更多
                    adapter.addListBottom(items, true);
                } else if (action == 1) { // 下拉
                    adapter.addListTop(items, true);
                }
            } else if (pageid == 0) { // 缓存的不需要更新pageid
                loadMorePageNo = pageid;
                adapter.setList(items, true);
                // 如果是首页tab，不使用缓存数据
                if (feedView != null && feedView.isFirstPageForceRefresh() && !feedView.getFirstPageCreated()) {
                    startRefresh();
                    loadFeed(channelItem.getTabId(), channelItem.getID(), 1, "auto");
                    feedView.setFirstPageCreated(true);
                } else {
                    refreshIfExpired("auto");
                }
            } else {
                // Pages 0 and 1 were handled above, so pageid <= 1 here can only be a negative
                // pull page.
                if (pageid <= 1) {
                    if (pageid < 0) {
                        pullPageNo = pageid;
                        adapter.addListTop(items, true);
                    }
                } else {
                    loadMorePageNo = pageid;
                    adapter.addListBottom(items, true);
                }
            }
        } else {
            if (pageid == 0) {
                // 没有缓存的数据，直接去拉取第一页数据
                startRefresh();
                loadFeed(channelItem.getTabId(), channelItem.getID(), 1, "auto");
            } else {
                // 没有数据了，判断当前adapter是否有数据，来设置对应的显示
                if (adapter.items == null || adapter.items.size() == 0) {
                    Utils.setViewVisibale(errorView, View.VISIBLE);
                }
            }
        }

        // For a pull, the refresh header moves to just below the new rows, for example 8 new items
        // put it at position 8, and the list jumps to the top so they are visible.
        if (action == 1) {
            // 如果下拉刷新，则需要刷新刷新控件
            adapter.updateRefreshHeader(size);
            recyclerView.scrollToPosition(0);
        } else if (action == 2) {
            // Clears the guard set when load-more started; the footer state becomes 1 for a null
            // result, 2 for an empty one and 3 when items came back.
            loadingMore = false;
            int loadstatus = 2;
            if (items == null) {
                loadstatus = 1;
            } else if (items.size() != 0) {
                loadstatus = 3;
            }
            adapter.setLoadingState(loadstatus);
        }

        // Only network refreshes and pulls show a toast: the failed text when items is null, the
        // no-news text when empty, otherwise the count of new items, worded differently when
        // FeedApp.isCustomRecommand() is true.
        if (pageid != 0 && (action == 0 || action == 1)) {
            String tip = "";
            if (size <= 0) {
                if (items == null) {
                    tip = getResources().getString(R.string.araapp_feed_tip_failed);
                } else {
                    tip = getResources().getString(R.string.araapp_feed_tip_nonews);
                }
            } else {
                if (FeedApp.isCustomRecommand()) {
                    tip = getResources().getString(R.string.araapp_feed_tip_update_recommend, size);
                } else {
                    tip = getResources().getString(R.string.araapp_feed_tip_update, size);
                }
            }
            showToast(tip);
        }
    }

    /**
     * Type 100 is the refresh header (ItemAdapter gives refreshItem that type) and starts a pull
     * unless one is running; type 101 is the loading footer and retries load-more unless one is
     * pending; any other item is opened.
     */
    public final void onItemClick(View itemview, FeedItem item) {
        if (item.getType() == 100) {
            if (!isRefreshing()) {
                startRefresh();
                loadFeed(channelItem.getTabId(), channelItem.getID(), getPullPageNo(), "last");
            }
        } else if (item.getType() == 101) {
            if (!loadingMore) {
                loadingMore = true;
                adapter.setLoadingState(0);
                loadFeed(channelItem.getTabId(), channelItem.getID(), loadMorePageNo + 1, "loadmore");
            }
        } else {
            // If the tapped cell holds the playing video, its current position is passed so the
            // opened item can continue from there.
            if (currentVideo instanceof View && itemview == ((View) currentVideo).getParent()) {
                long position = currentVideo.getCurrentPosition();
                OpenHelper.open(getContext(), 1000, item, position);
            } else {
                OpenHelper.open(getContext(), 1000, item);
            }
        }
    }

    // 获取当前显示的视频eventcell
    public static View getVisibleVideoCell(RecyclerView recyclerView) {
        // Scans the attached children in layout order and returns the first video cell whose local
        // visible rect starts at its own top, meaning its top edge is not scrolled off; a cell
        // clipped only at the bottom still qualifies, and null means none matched.
        for (int i = 0, count = recyclerView.getChildCount(); i < count; ++i) {
            View child = recyclerView.getChildAt(i);
            Rect rect = new Rect();
            child.getLocalVisibleRect(rect);
            if ((rect.top == 0) && child instanceof IVideoCell) {
                return child;
            }
        }

        return null;
    }

    /**
     * 重新刷新
     */
    public final void reload() {
        // The error view must be hidden first, because refresh and refreshIfExpired go to reload
        // whenever it is visible; reload always asks for page 1.
        Utils.setViewVisibale(errorView, View.GONE);
        startRefresh();
        loadFeed(channelItem.getTabId(), channelItem.getID(), 1, "reload");
    }

    /**
     * Uses reload while the error view shows, otherwise asks for the next pull page from
     * getPullPageNo under the given scene.
     */
    public final void refresh(String scene) {
        if (errorView.getVisibility() != View.GONE) {
            reload();
        } else {
            startRefresh();
            loadFeed(channelItem.getTabId(), channelItem.getID(), getPullPageNo(), scene);
        }
    }

    /**
     * Loads page 1 only when no refresh is running and the cache file for this tab and channel is
     * at least FeedConfig.getCacheExpired() old; a missing file reports lastModified 0, so its age
     * is the whole current time. Returns early without a channel, and reloads regardless of age
     * while the error view is visible.
     */
    public final void refreshIfExpired(String scene) {
        if (channelItem == null) {
            return;
        }
        if (errorView.getVisibility() != View.GONE) {
            reload();
            return;
        }

        File file = new File(FeedApp.getFeedDir(), channelItem.getTabId() + "_" + channelItem.getID() + ".json");
        long ts = System.currentTimeMillis();
        if (!isRefreshing() && ts - file.lastModified() >= FeedConfig.getCacheExpired()) {
            startRefresh();
            loadFeed(channelItem.getTabId(), channelItem.getID(), 1, scene);
        }
    }

    /**
     * This FrameLayout holds the SwipeRefreshLayout and then the toast bar, which is added last so
     * it draws on top. The swipe layout holds a FeedContentContainerView that stacks the
     * RecyclerView and the hidden error view.
     */
    public final void initViews(Context context) {
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mSwipeRefreshLayout.setColorSchemeColors(0xFF33B5E5, 0xFF99CC00, 0xFFFF4444, 0xFFFFBB33); // 进度条颜色
        FrameLayout contentView = new FeedContentContainerView(context);
        mSwipeRefreshLayout.addView(contentView);
        recyclerView =
                (RecyclerView) LayoutInflater.from(context).inflate(R.layout.araapp_feed_vertical_recycler_view, null);
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        LinearLayoutManager lm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                BLLog.d("onScrollStateChanged:" + newState);
                // When autoplay is on and scrolling stops, the cell picked by getVisibleVideoCell
                // starts playing.
                if (FeedConfig.isVideoAutoPlay()) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        View videocell = getVisibleVideoCell(recyclerView);
                        if (videocell != null) {
                            ((IVideoCell) videocell).startPlay();
                        }
                    }
                }
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int amount = recyclerView.getAdapter().getItemCount();
                int last = lm.findLastVisibleItemPosition();
                int children = recyclerView.getChildCount();
                // Runs on every scroll-state change, not only at idle, and starts load-more once
                // the last visible position passes the count minus 3; for example, with 20 rows
                // including the footer, position 18 or 19 triggers it. loadingMore blocks further
                // requests until handleFeedResult clears it.
                if (last > (amount - 3) && children > 0 && !loadingMore) {
                    BLLog.d("loadmore");
                    loadingMore = true;
                    adapter.setLoadingState(0);
                    loadFeed(channelItem.getTabId(), channelItem.getID(), loadMorePageNo + 1, "loadmore");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                BLLog.d("onScrolled:" + dx + " " + dy + " state:" + recyclerView.getScrollState());
            }
        });
        // Only logs the visible rect of each cell as it attaches or detaches.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            public void onChildViewAttachedToWindow(View view) {
                Rect rect = new Rect();
                view.getLocalVisibleRect(rect);
                BLLog.d("onChildViewAttachedToWindow:" + view + " " + rect);
            }

            public void onChildViewDetachedFromWindow(View view) {
                Rect rect = new Rect();
                view.getLocalVisibleRect(rect);
                BLLog.d("onChildViewDetachedFromWindow:" + view + " " + rect);
            }
        });
        adapter = new ItemAdapter(context);
        recyclerView.setAdapter(adapter);
        contentView.addView(recyclerView);

        // Starts hidden; handleFeedResult shows it when a network load returns nothing and the
        // list is empty, and a tap on it reloads page 1.
        errorView = new DetailErrorView(context);
        errorView.setVisibility(View.GONE);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        contentView.addView(errorView);

        // A swipe already shows the spinner, so only the request for the next pull page is sent.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFeed(channelItem.getTabId(), channelItem.getID(), getPullPageNo(), "pull");
            }
        });

        addView(mSwipeRefreshLayout);

        toastView = new TextView(context);
        toastView.setVisibility(View.GONE);
        toastView.setBackgroundColor(getResources().getColor(R.color.araapp_feed_top_toast_bg));
        toastView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.araapp_feed_text_size_top_toast));
        toastView.setTextColor(getResources().getColor(R.color.araapp_feed_top_toast_text));
        toastView.setMaxLines(1);
        toastView.setGravity(Gravity.CENTER);
        // Full width at a fixed height; with no gravity given it sits at the top-left, over the
        // top of the list.
        LayoutParams lp =
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(
                        R.dimen.araapp_feed_height_top_toast));
        addView(this.toastView, lp);
    }

    /**
     * Does nothing for items without dislike reasons; on submit the item is removed from the
     * adapter with notification and a confirmation toast is shown.
     */
    public final void showDislikePopup(View child, FeedItem item) {
        if (item == null || item.getDislike() == null || item.getDislike().size() == 0)
            return;

        FeedDislikePopWindow pop = new FeedDislikePopWindow(getContext());
        pop.bindListView(recyclerView);
        pop.setOnDisLikeSubmitClickListener(new FeedDislikePopWindow.OnDisLikeSubmitClickListener() {
            @Override
            public void onSubmit(FeedItem item) {
                adapter.removeItem(item, true);
                showToast(getResources().getString(R.string.appara_feed_dislike_tip));
            }
        });
        pop.show(child, item);
    }

    /**
     * With animation the bar fades out over 300 ms and is hidden only when the fade ends; without
     * it, it is hidden at once.
     */
    public final void hideToast(boolean bAnimated) {
        if (bAnimated) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.toastView, "alpha", 1.0F, 0.0F).setDuration(300L);
            animator.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    toastView.setVisibility(GONE);
                }
            });
            animator.start();
        } else {
            toastView.setVisibility(GONE);
        }
    }

    /**
     * Shows the text with a 300 ms fade-in and posts the dismiss message 1700 ms later, which
     * handleEvent turns into an animated hide.
     */
    public final void showToast(String text) {
        toastView.setText(text);
        toastView.setVisibility(VISIBLE);
        msgHandler.sendEmptyMessageDelayed(MsgId.ID_FEED_DISMISS_UPDATE_TOAST, 1700);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.toastView, "alpha", 0.0F, 1.0F).setDuration(300L);
        animator.start();
    }

    /**
     * The order matters: the adapter first stores the download item on the matching AdItems, and
     * refreshDownloadCells then reads it back from those items for the visible cells.
     */
    public final void onDownloadUpdate(BLDownloadManager.DownloadItem item) {
        adapter.updateDownloadItem(item);
        refreshDownloadCells(item);
    }

    /**
     * Install and uninstall both update the model by package name before they update the visible
     * download cells.
     */
    public final void onAppInstalled(String pkgname) {
        adapter.updateItemInstallStatus(pkgname, true);
        updateDownloadCells(pkgname, true);
    }

    public final void onAppUninstalled(String pkgname) {
        adapter.updateItemInstallStatus(pkgname, false);
        updateDownloadCells(pkgname, false);
    }

    /**
     * Finds the visible download cell bound to this exact item instance, tells it the app is
     * installed, and stops at the first match.
     */
    public final void notifyAppInstalled(FeedItem item) {
        for (int i = 0, count = recyclerView.getChildCount(); i < count; ++i) {
            View child = recyclerView.getChildAt(i);
            if (child instanceof ICell && child instanceof IDownloadCell) {
                ICell cell = (ICell) child;
                FeedItem curItem = cell.getItem();
                if (curItem instanceof AdItem) {
                    if (curItem == item) {
                        IDownloadCell idlCell = (IDownloadCell) child;
                        idlCell.onAppInstalled();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Walks all visible download cells whose AdItem has this package name: on install they get
     * onAppInstalled, on uninstall they get the download state stored on the item.
     */
    public final void updateDownloadCells(String pkgname, boolean isInstalled) {
        for (int i = 0, count = recyclerView.getChildCount(); i < count; ++i) {
            View child = recyclerView.getChildAt(i);
            if (child instanceof ICell && child instanceof IDownloadCell) {
                ICell cell = (ICell) child;
                FeedItem item = cell.getItem();
                if (item instanceof AdItem) {
                    AdItem aItem = (AdItem) item;
                    if (pkgname.equals(aItem.getPackageName())) {
                        IDownloadCell idlCell = (IDownloadCell) child;
                        if (isInstalled) {
                            idlCell.onAppInstalled();
                        } else {
                            idlCell.onDownloadStatusChanged(aItem.getDownloadItem());
                        }
                    }
                }
            }
        }
    }

    /**
     * Routes messages by id to the feed-list result, the toast dismiss, the two download-update
     * ids, and the install, uninstall and download-status ids; obj is cast to the type each branch
     * expects.
     */
    public void handleEvent(int id, int arg0, int arg1, Object obj) {
        if (id == MsgId.ID_FEED_LOAD_FEED_LIST) {
            handleFeedResult(arg0, arg1, (ArrayList<FeedItem>) obj);
        } else if (id == MsgId.ID_FEED_DISMISS_UPDATE_TOAST) {
            hideToast(true);
        } else if (id == 88801001 || id == 88801000) {
            onDownloadUpdate((BLDownloadManager.DownloadItem) obj);
        } else if (id == 58000001) {
            onAppInstalled((String) obj);
        } else if (id == 58000002) {
            onAppUninstalled((String) obj);
        } else if (id == 58000006) {
            onDownloadStatusChanged((FeedItem) obj);
        }
    }

    /**
     * Holds the rows in one ArrayList plus two reusable marker items: refreshItem (type 100,
     * template 299) is the header placed below new pull rows, and loadingItem (type 101, template
     * 298) is the footer that setLoadingState re-appends at the end. The template doubles as the
     * view type, so onCreateViewHolder asks the content manager for a cell by template.
     */
    public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList<FeedItem> items;
        public FeedItem refreshItem;
        public LoadingItem loadingItem;

        /**
         * Only the Context-only constructor creates refreshItem and loadingItem, which
         * updateRefreshHeader and setLoadingState use.
         */
        public ItemAdapter(Context context, ArrayList<FeedItem> items) {
            this.items = items;
        }

        public ItemAdapter(Context context) {
            this.items = new ArrayList<FeedItem>();
            this.refreshItem = new FeedItem();
            this.refreshItem.setType(100);
            this.refreshItem.setTemplate(299);

            this.loadingItem = new LoadingItem();
            this.loadingItem.setType(101);
            this.loadingItem.setTemplate(298);
        }

        /**
         * Set the data of the list
         * 
         * @param items
         * @param isNotify
         *            : The flag whether to notify the adapter the data has changed
         */
        public void setList(ArrayList<FeedItem> items, boolean isNotify) {
            // Replaces the list reference itself, so the caller's list becomes the adapter's and
            // the header and footer rows are gone until re-added; a null list is ignored and the
            // old rows stay.
            if (null != items) {
                this.items = items;
                if (isNotify) {
                    notifyDataSetChanged();
                }
            }
        }

        public void addListTop(ArrayList<FeedItem> items, boolean isNotify) {
            if (null != items) {
                this.items.addAll(0, items);
                if (isNotify) {
                    notifyItemRangeInserted(0, items.size());
                }
            }
        }

        public void addListBottom(ArrayList<FeedItem> items, boolean isNotify) {
            if (null != items) {
                // The old size is the first inserted position; for example, 12 existing rows and
                // 10 new ones notify positions 12 to 21.
                int pos = this.items.size();
                this.items.addAll(items);
                if (isNotify) {
                    notifyItemRangeInserted(pos, items.size());
                }
            }
        }

        /**
         * Get the data of the list
         */
        public ArrayList<FeedItem> getData() {
            return this.items;
        }

        /**
         * Looks the item up by equals; an item not in the list gives -1, which the index overload
         * ignores.
         */
        public void removeItem(FeedItem item, boolean isNotify) {
            if (null != item) {
                int pos = this.items.indexOf(item);
                removeItem(pos, isNotify);
            }
        }

        public void removeItem(int pos, boolean isNotify) {
            if (pos != -1) {
                this.items.remove(pos);
                if (isNotify) {
                    notifyItemRemoved(pos);
                    // Rows after the removed one are marked changed so they rebind with their new
                    // positions.
                    notifyItemRangeChanged(pos, this.items.size() - pos);
                }
            }
        }

        public void addItem(FeedItem item, boolean isNotify) {
            if (null != item) {
                this.items.add(item);
                if (isNotify) {
                    notifyItemRangeInserted(this.items.size() - 1, 1);
                }
            }
        }

        public void addItem(int pos, FeedItem item, boolean isNotify) {
            if (null != item) {
                // Inserts at pos and marks pos through the end as changed rather than reporting an
                // insert.
                this.items.add(pos, item);
                if (isNotify) {
                    notifyItemRangeChanged(pos, this.items.size() - pos);
                }
            }
        }

        /**
         * Moves the header row so it sits after the count new rows just added at the top, with its
         * title set to the current time in milliseconds; a count of 0 leaves the header where it
         * was.
         */
        public final void updateRefreshHeader(int count) {
            if (count > 0) {
                this.items.remove(this.refreshItem);
                this.refreshItem.setTitle(String.valueOf(System.currentTimeMillis()));
                addItem(count, this.refreshItem, true);
            }
        }

        /**
         * Removes the footer wherever it is, sets its state and appends it again, so it is the
         * last row even after new rows were added at the bottom.
         */
        public final void setLoadingState(int state) {
            removeItem(this.loadingItem, true);
            this.loadingItem.setState(state);
            addItem(this.loadingItem, true);
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * Ids are positions, so an item's id changes when rows are inserted or removed before it.
         */
        public long getItemId(int position) {
            return position;
        }

        public int getItemCount() {
            return items.size();
        }

        /**
         * The row's template is its view type, and onCreateViewHolder passes it to createCell.
         */
        public int getItemViewType(int position) {
            FeedItem item = items.get(position);
            return item.getTemplate();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BLLog.d("position:" + position + " " + holder.itemView);
            bindCell(holder.itemView, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BLLog.d("onCreateViewHolder viewType:" + viewType);
            View cell =
                    FeedApp.getSingleton().getContentManager()
                            .createCell(parent.getContext(), viewType, 1);
            // Every cell gets the shared click listener, and video cells also send playback events
            // to videoEventListener.
            cell.setOnClickListener(itemClickListener);
            if (cell instanceof IVideoCell) {
                ((IVideoCell) cell).setVideoViewEventListener(videoEventListener);
            }
            CellViewHolder holder = new CellViewHolder(cell);
            return holder;
        }

        /**
         * Runs on every bind, so the show report and the NewsItem preload request repeat whenever
         * a row is rebound, including after notifyDataSetChanged.
         */
        public final void bindCell(View v, int pos) {
            FeedItem item = this.items.get(pos);

            // 上报信息展示
            ReportManager.getSingleton().reportItemShow(item, 1000);

            // The divider is hidden above the refresh header (template 299) or a template-129 row.
            boolean isTimeCell = false;
            if (items.size() > pos + 1) {
                FeedItem next = items.get(pos + 1);
                if (next != null
                        && (next.getTemplate() == 299 || next.getTemplate() == 129)) {
                    isTimeCell = true;
                }
            }

            if (v instanceof BaseCell) {
                BaseCell cell = (BaseCell) v;
                cell.setChildListener(cellChildListener);

                cell.setDividerVisibility(isTimeCell ? View.INVISIBLE : View.VISIBLE);
            }

            if (item instanceof NewsItem) {
                PreloadManager.getSingleton().request((NewsItem) item);
            }

            if (v instanceof ICell) {
                ((ICell) v).updateItem(item);
            }
        }

        /**
         * Attaches a download to matching AdItems using the JSON in mExtra. Matching uses the md5
         * first, over all rows whatever the channel; then a cid for another channel ends the
         * search; then the newsId is compared with item ids; otherwise the numeric download id is
         * used. Keys missing from the JSON come back as empty strings and are skipped, and
         * unparsable extra falls through to download-id matching.
         */
        public void updateDownloadItem(BLDownloadManager.DownloadItem downloadItem) {
            String md5 = null;
            String cid = null;
            String newsId = null;
            if (!TextUtils.isEmpty(downloadItem.mExtra)) {
                try {
                    JSONObject json = new JSONObject(downloadItem.mExtra);
                    md5 = json.optString("md5");
                    cid = json.optString("cid");
                    newsId = json.optString("newsId");
                } catch (JSONException e) {
                    BLLog.e(e);
                }
            }

            // first judge by app's md5
            if (!TextUtils.isEmpty(md5)) {
                for (int i = 0; i < items.size(); ++i) {
                    FeedItem item = items.get(i);
                    if (item instanceof AdItem) {
                        AdItem aItem = (AdItem) item;
                        if (md5.equals(aItem.getAppMd5())) {
                            aItem.setDownloadItem(downloadItem);
                        }
                    }
                }
                return;
            }

            // ignore downloads of other channels
            if (!TextUtils.isEmpty(cid) && !channelItem.getID().equals(cid)) {
                return;
            }

            // if has newsId, judge by newsId
            if (!TextUtils.isEmpty(newsId)) {
                for (int i = 0; i < items.size(); ++i) {
                    FeedItem item = items.get(i);
                    if (item instanceof AdItem) {
                        AdItem aItem = (AdItem) item;
                        if (newsId.equals(aItem.getID())) {
                            aItem.setDownloadItem(downloadItem);
                        }
                    }
                }
                return;
            }

            // otherwise, judge by download id
            long downloadId = downloadItem.mDownloadId;
            for (int i = 0; i < items.size(); ++i) {
                FeedItem item = items.get(i);
                if (item instanceof AdItem) {
                    AdItem aItem = (AdItem) item;
                    if (downloadId == aItem.getDownloadId()) {
                        aItem.setDownloadItem(downloadItem);
                    }
                }
            }
        }

        /**
         * Sets the installed flag on each AdItem with this package name; several rows can match.
         */
        public void updateItemInstallStatus(String pkgname, boolean isInstalled) {
            for (int i = 0; i < items.size(); ++i) {
                FeedItem item = items.get(i);
                if (item instanceof AdItem) {
                    AdItem aItem = (AdItem) item;
                    if (pkgname.equals(aItem.getPackageName())) {
                        aItem.setInstalled(isInstalled);
                    }
                }
            }
        }

    }

    public static class CellViewHolder extends RecyclerView.ViewHolder {

        /**
         * Plain holder; all binding works on itemView through bindCell.
         */
        public CellViewHolder(View v) {
            super(v);
        }
    }

    public interface OnRefreshListener {
        void onRefresh(ChannelItem channelItem, int pageno);
    }

    // /////////////////////////////////////////////////////////////////////////
    //
    // Other Methods
    //
    // /////////////////////////////////////////////////////////////////////////

    private int getPullPageNo() {
        // Steps the pull page id downward and never returns 0, which is the cache page: pullPageNo
        // 0 gives 1, 1 gives -1, -1 gives -2, and so on as negative pulls arrive.
        int pageid = pullPageNo - 1;
        if (pageid == 0) {
            pageid = -1;
        } else if (pageid == -1) {
            pageid = 1;
        }
        return pageid;
    }

    public final void stopVideo() {
        // Stop, pause and resume act only on currentVideo, which is null after its exit event.
        if (currentVideo != null) {
            currentVideo.stop();
        }
    }

    public final void pauseVideo() {
        if (currentVideo != null) {
            currentVideo.pause();
        }
    }

    public final void resumeVideo() {
        if (currentVideo != null) {
            currentVideo.resume();
        }
    }

    @Override
    public void onReSelected() {
        BLLog.d("onReSelected:" + channelItem);
        // Tapping the current tab again refreshes unless a refresh is already showing.
        if (channelItem != null && !isRefreshing()) {
            refresh("reselect");
        }
    }

    @Override
    public void onSelected() {
        // Has to follow onCreate, which sets channelItem. A page that has never loaded loads page
        // 0 without the spinner, and handleFeedResult then chains to page 1 or an expiry check;
        // otherwise only an expired cache reloads.
        findFeedView(); // 切换到对应tab的时候
        
        BLLog.d("onSelected:" + channelItem);
        if (channelItem == null) {
            return;
        }

        BLLog.d("mPullPageNo:" + this.pullPageNo + " mLoadMorePageNo:" + this.loadMorePageNo);

        if (this.pullPageNo == 0 && this.loadMorePageNo == 0 && (adapter.items == null || adapter.items.size() == 0)) {
            Utils.setViewVisibale(errorView, View.GONE);
            loadFeed(channelItem.getTabId(), channelItem.getID(), 0, "auto");
        } else {
            refreshIfExpired("auto");
        }
    }

    @Override
    public void onUnSelected() {
        BLLog.d("onUnSelected:" + channelItem);
        stopVideo();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebinds every row when the page is reattached, which also repeats the show reports in
        // bindCell.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Registers msgHandler so load results and download messages arrive; scene falls back to
        // "default" when the bundle gives none.
        Messager.addListener(this.msgHandler);
        if (bundle != null) {
            String item = bundle.getString("channelitem");
            // The channel is rebuilt from the string stored under channelitem.
            channelItem = new ChannelItem(item);
            scene = bundle.getString("scene");
        }
        this.scene = this.scene == null || this.scene.length() == 0 ? "default" : this.scene;
        BLLog.d("onCreate:" + channelItem);
    }

    @Override
    public void onDestroy() {
        BLLog.d("onDestroy:" + channelItem);
        // Unregistering first means no further results reach the page; then the video stops and
        // activeVideo is dropped.
        Messager.removeListener(this.msgHandler);
        stopVideo();
        activeVideo = null;
    }

    @Override
    public boolean onBackPressed() {
        BLLog.d("onBackPressed:" + channelItem);
        // The playing video decides whether it consumes back; with no current video, false lets
        // the caller handle it.
        return currentVideo != null ? currentVideo.onBackPressed() : false;
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        if (isHidden) {
            stopVideo();
        }
    }

    @Override
    public void onPause() {
        pauseVideo();
    }

    @Override
    public void onResume() {
        resumeVideo();
        // Resuming also checks the cache age, so a page left long in the background refreshes with
        // scene cacheexpired.
        refreshIfExpired("cacheexpired");
    }

    @Override
    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    // /////////////////////////////////////////////////////////////////////////
    //
    // Download Methods
    //
    // /////////////////////////////////////////////////////////////////////////

    public final void refreshDownloadCells(BLDownloadManager.DownloadItem item) {
        // Matches visible download cells by numeric download id and passes each one the download
        // item that updateDownloadItem stored on its AdItem.
        for (int i = 0, count = recyclerView.getChildCount(); i < count; ++i) {
            View child = recyclerView.getChildAt(i);
            if (child instanceof ICell && child instanceof IDownloadCell) {
                ICell cell = (ICell) child;
                FeedItem curItem = cell.getItem();
                if (curItem instanceof AdItem) {
                    AdItem aItem = (AdItem) curItem;
                    if (item.mDownloadId == aItem.getDownloadId()) {
                        IDownloadCell idlCell = (IDownloadCell) child;
                        idlCell.onDownloadStatusChanged(aItem.getDownloadItem());
                    }
                }
            }
        }
    }

    public final void onDownloadStatusChanged(FeedItem item) {
        // The status message's obj is cast to AdItem and the title is only logged; installed items
        // notify their cell of the install, others refresh its download state, and both look the
        // cell up by instance.
        AdItem feedItem = (AdItem) item;
        String appPackage = item.getTitle();
        BLLog.d("onDownloadStatusChanged " + appPackage + " status:" + feedItem.getDownloadStatus());
        if (feedItem.isInstalled()) {
            notifyAppInstalled(item);
        } else {
            refreshDownloadCell(item);
        }
    }

    public final void refreshDownloadCell(FeedItem item) {
        // Same identity lookup as notifyAppInstalled, stopping at the first match.
        for (int i = 0, count = recyclerView.getChildCount(); i < count; ++i) {
            View child = recyclerView.getChildAt(i);
            if (child instanceof ICell && child instanceof IDownloadCell) {
                ICell cell = (ICell) child;
                FeedItem curItem = cell.getItem();
                if (curItem instanceof AdItem) {
                    if (curItem == item) {
                        AdItem aItem = (AdItem) curItem;
                        IDownloadCell idlCell = (IDownloadCell) child;
                        idlCell.onDownloadStatusChanged(aItem.getDownloadItem());
                        break;
                    }
                }
            }
        }
    }

}
