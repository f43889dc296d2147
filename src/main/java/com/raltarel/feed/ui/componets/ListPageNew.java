/*
 * Shows one feed channel as a pull-to-refresh list that pages in more items, plays inline video
 * and tracks ad downloads. loadPage hands a FeedListTask to a background executor. handleEvent
 * sends ID_FEED_LOAD_FEED_LIST messages to onListLoaded, which merges the items into ItemAdapter
 * and moves the counters pullPageNo and loadMorePageNo. Page 0 is the cached copy, page 1 and
 * negative pages go on top of the list, and higher pages are appended at the bottom. Download and
 * install messages update both the adapter's AdItems and the cells now on screen. onCreate
 * registers msgHandler with Messager, and onDestroy removes it and stops any video.
 */
package com.raltarel.feed.ui.componets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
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

public class ListPageNew extends FrameLayout implements IPage {
    /**
     * Message ids passed to msgHandler. handleEvent treats the first two as download progress, the
     * next two as install and uninstall, and the last as a download status change.
     */
    public static final int[] messageIds = new int[]{
            88801001, 88801000, 58000001, 58000002, 58000006};
    /**
     * The video currently playing. It is set when a play event arrives and cleared when a stop
     * event (104) arrives; pause, resume, stop and back handling all act on it.
     */
    public VideoInterface currentVideo;

    public ChannelItem channelItem;
    public ListView listView;
    public DetailErrorView errorView;
    public TextView toastView;
    public ItemAdapter adapter;
    /**
     * True from the moment a load-more request is sent until a mode 2 result arrives in
     * onListLoaded. It stops both the scroll trigger and the loading-item tap from sending a
     * second request.
     */
    public boolean loadingMore;
    /**
     * Set when the last load-more returned null or an empty list, so scrolling no longer triggers
     * more requests. Tapping the loading item still loads more, and a mode 0 result on page 1
     * clears the flag.
     */
    private boolean loadMoreHalted;
    public String scene;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Last page number used for a pull. getPullPageNo derives the next pull page from it, so its
     * sign decides whether the next pull asks for page 1 or a negative page.
     */
    public int pullPageNo = 0;
    /**
     * Highest page merged at the bottom. The next load-more asks for this value plus one.
     */
    public int loadMorePageNo = 0;
    /**
     * The video that last received a play event. Its view is reset through resetView each time any
     * video reports a play event.
     */
    public VideoInterface pendingVideo;

    public SmartExecutor executor = new SmartExecutor(1, 2);
    /**
     * Forwards each delivered Message to handleEvent, with what, arg1, arg2 and obj passed through
     * as they are.
     */
    public MsgHandler msgHandler = new MsgHandler(messageIds) {
        @Override
        public void handleMessage(Message m) {
            handleEvent(m.what, m.arg1, m.arg2, m.obj);
        }
    };
    public View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            BLLog.d("onClick:" + view);
            // BaseCell gets its own onClicked first. Then any ICell routes its bound item to
            // onItemClicked, so a view that is both gets both calls.
            if (view instanceof BaseCell) {
                ((BaseCell) view).onClicked();
            }
            if (view instanceof ICell) {
                ICell cell = (ICell) view;
                FeedItem data = cell.getItem();
                onItemClicked(view, data);
            }
        }
    };
    public ICell.ICellChild cellChildListener = new ICell.ICellChild() {

        @Override
        public void onClick(View view, ICell cell) {
            // Dispatches on the id of the child view inside a cell. The attach bar and download
            // button only act for AdItem data, and the dislike button works for any item.
            if (view.getId() == R.id.feed_item_attach_info_layout) {
                FeedItem item = cell.getItem();
                if (item instanceof AdItem) {
                    // 广告 附加栏点击
                    OpenHelper.clickAttachButton(view.getContext(), 1003, (AdItem) item);
                }
            } else if (view.getId() == R.id.feed_item_download) {
                FeedItem item = cell.getItem();
                if (item instanceof AdItem) {
                    // 广告 下载按钮点击
                    OpenHelper.clickDownloadButton(view.getContext(), 1004,
                            (AdItem) item);
                }
            } else if (view.getId() == R.id.feed_item_dislike) {
                // 不感兴趣按钮
                FeedItem item = cell.getItem();
                showDislikePopWindow(view, item);
            }
        }

    };
    public VideoEventListener videoEventListener = new VideoEventListener() {

        @Override
        public void onEvent(VideoInterface videoView, int msgId, int msgArg, String msgId2, Object obj) {
            BLLog.d("onEvent:" + videoView + " msgid:" + msgId + " obj:" + obj);
            // Events 1, 101 and 200 mark the start of play. Only 1 and 101 are reported as clicks,
            // with codes 1001 and 1002; 200 only switches the tracked video.
            if (msgId == 1 || msgId == 101 || msgId == 200) {
                // click play
                ViewParent parent = ((View) videoView).getParent();
                if (parent instanceof ICell) {
                    FeedItem item = ((ICell) parent).getItem();
                    if (msgId == 1) {
                        ReportManager.getSingleton().reportItemClick(item, 1001);
                    } else if (msgId == 101) {
                        ReportManager.getSingleton().reportItemClick(item, 1002);
                    }
                }

                // Resets the previously tracked video's view before this play event is handled,
                // including when the same video plays again.
                if (pendingVideo instanceof VideoViewEx) {
                    VideoViewEx backViewEx = (VideoViewEx) pendingVideo;
                    backViewEx.resetView();
                }
                // Only one video plays at a time. Starting a different one stops the old one
                // before tracking the new one.
                if (currentVideo != videoView) {
                    stopVideo();
                    currentVideo = videoView;
                    pendingVideo = currentVideo;
                }
            } else if (msgId == 104) {
                // video view stopped
                if (currentVideo != null) {
                    ViewParent parent = ((View) videoView).getParent();
                    if (parent instanceof ICell) {
                        FeedItem item = ((ICell) parent).getItem();
                        long totalTime = currentVideo.getDuration();
                        long leftTime = currentVideo.getCurrentPosition();
                        int per = 0;
                        if (totalTime > 0.0) {
                            // The playback percentage is position over duration, so 50000 ms into
                            // a 200000 ms video gives 25. The totalTime check leaves per at 0 when
                            // the duration is unknown, which avoids dividing by zero.
                            per = (int) ((1.0f * leftTime / totalTime) * 100);
                        }
                        ReportManager.getSingleton().reportItemExit(item, currentVideo.getPlayTime(), per,
                                1000);
                    }
                }
                // Cleared even when the stopped view's parent is not a cell, so a stopped video is
                // never resumed by onResume.
                currentVideo = null;
            }
        }
    };

    public final void onItemClicked(View view, FeedItem data) {
        // Type 100 is the refresh bar item and type 101 is the loading item, both created by
        // ItemAdapter. A tap on either starts the same load as a pull or a scroll, and it is
        // ignored while that load is already running. Any other item opens with code 1000.
        if (data.getType() == 100) {
            if (!isRefreshing()) {
                startRefresh();
                loadPage(channelItem.getTabId(), channelItem.getID(), getPullPageNo(), "last");
            }
        } else if (data.getType() == 101) {
            if (!loadingMore) {
                loadingMore = true;
                adapter.onLoadMore(0);
                loadPage(channelItem.getTabId(), channelItem.getID(), loadMorePageNo + 1, "loadmore");
            }
        } else {
            // normal click
            OpenHelper.open(getContext(), 1000, data);
        }
    }

    @Override
    public boolean onBackPressed() {
        BLLog.d("onBackPressed:" + channelItem);
        // Returns true only when a video is tracked and it consumes the back press itself.
        return currentVideo != null && currentVideo.onBackPressed();
    }

    @Override
    public void onResume() {
        resumeVideo();
        refreshIfExpired("cacheexpired");
    }

    /**
     * Reloads from page 1 when the cached list file is older than FeedConfig.getCacheExpired(). If
     * the error view is showing, it retries at once instead. A missing cache file has lastModified
     * 0, so its age always exceeds the limit and a refresh starts.
     */
    public final void refreshIfExpired(String reason) {
        if (channelItem == null) {
            return;
        }
        if (errorView.getVisibility() != (View.GONE)) {
            reloadPage();
            return;
        }
        File cacheFile = new File(FeedApp.getFeedDir(), channelItem.getTabId() + "_" + channelItem.getID() + ".json");
        if (!isRefreshing() && System.currentTimeMillis() - cacheFile.lastModified() >= FeedConfig.getCacheExpired()) {
            startRefresh();
            loadPage(channelItem.getTabId(), channelItem.getID(), 1, reason);
        }
    }

    @Override
    public void onPause() {
        pauseVideo();
    }

    @Override
    public void scrollToTop() {
        listView.setSelection(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Messager.addListener(msgHandler);
        if (savedInstanceState != null) {
            // Rebuilds the channel from the string stored under "channelitem" and restores scene.
            // Without saved state, channelItem stays as set by the caller.
            String channelItemStr = savedInstanceState.getString("channelitem");
            channelItem = new ChannelItem(channelItemStr);
            scene = savedInstanceState.getString("scene");
        }
        // Every FeedListTask is given the scene, so an empty or missing value falls back to
        // "default".
        if (scene == null || scene.length() == 0) {
            scene = "default";
        }
        BLLog.d("onCreate:" + channelItem);
    }

    @Override
    public void onDestroy() {
        BLLog.d("onDestroy:" + channelItem);
        // Must pair with the addListener in onCreate, or Messager keeps delivering messages to a
        // destroyed page.
        Messager.removeListener(msgHandler);
        stopVideo();
        pendingVideo = null;
    }

    public void handleEvent(int msgId, int arg1, int arg2, Object obj) {
        if (msgId == MsgId.ID_FEED_LOAD_FEED_LIST) {
            // arg1 carries the page number and arg2 the merge mode that onListLoaded expects, and
            // obj is the item list or null.
            onListLoaded(arg1, arg2, obj != null ? (ArrayList<FeedItem>) obj : null);
        } else if (msgId == MsgId.ID_FEED_DISMISS_UPDATE_TOAST) {
            hideToast(true);
        } else if (msgId == 88801001
                || msgId == 88801000) {
            onDownloadUpdate((BLDownloadManager.DownloadItem) obj);
        } else if (msgId == 58000001) {
            //安装完成
            String packageName = (String) obj;
            onAppInstalled(packageName);
        } else if (msgId == 58000002) {
            //卸载完成
            String packageName = (String) obj;
            onAppUninstalled(packageName);
        } else if (msgId == 58000006) {
            // 下载状态改变
            FeedItem item = (FeedItem) obj;
            onDownloadStatusChanged(item);
        }
    }

    public final void loadPage(int tabId, String channelId, int page, String reason) {
        // The task gets the handler's name and ID_FEED_LOAD_FEED_LIST, the message id that
        // handleEvent routes to onListLoaded.
        executor.execute(new FeedListTask(msgHandler.getName(), MsgId.ID_FEED_LOAD_FEED_LIST, tabId, channelId, page, scene, reason));
    }

    public ListPageNew(Context context) {
        super(context);
        initViews(context);
    }

    public ListPageNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ListPageNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Builds the view tree: this frame holds the SwipeRefreshLayout, which holds a content
     * container with the ListView and the error view on top of it. The toast is added to the frame
     * last, so it draws above the list along the top edge.
     */
    public final void initViews(Context context) {
        refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.setColorSchemeColors(-13388315, -6697984, -48060, -17613);
        FrameLayout contentView = new FeedContentContainerView(context);
        refreshLayout.addView(contentView);

        listView = new ListView(context);
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(true);
        listView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                BLLog.d("onScroll firstVisibleItem:%d visibleItemCount:%d totalItemCount:%d", firstVisibleItem, visibleItemCount, totalItemCount);
                // Starts a load-more when the last visible row is within three rows of the end.
                // For example, with 20 rows, first 12 and 6 visible, 18 > 17 triggers. The
                // visibleItemCount check stops an empty list from firing, since 0 + 0 > -3 is
                // true.
                if (!loadingMore && !loadMoreHalted && (firstVisibleItem + visibleItemCount > totalItemCount - 3 && visibleItemCount > 0)) {
                    BLLog.d("loadmore");
                    loadingMore = true;
                    adapter.onLoadMore(0);
                    loadPage(channelItem.getTabId(), channelItem.getID(), loadMorePageNo + 1, "loadmore");
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                BLLog.d("onScrollStateChanged:" + scrollState);
                // After scrolling stops with autoplay on, the first fully top-aligned video cell
                // starts playing.
                if (FeedConfig.isVideoAutoPlay() && scrollState == SCROLL_STATE_IDLE) {
                    View top = findTopVideoCell(view);
                    if (top != null) {
                        ((IVideoCell) top).startPlay();
                    }
                }
            }
        });
        listView.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                // A recycled row may still host the playing video, so the video is stopped before
                // its view is reused for another item.
                if (currentVideo != null && ((View) currentVideo).getParent() == view) {
                    // stop current video
                    currentVideo.stop();
                }
            }
        });
        adapter = new ItemAdapter(context);
        listView.setAdapter(adapter);
        contentView.addView(listView);

        errorView = new DetailErrorView(context);
        errorView.setVisibility(View.GONE);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error view retries a fresh page 1 load.
                reloadPage();
            }
        });
        contentView.addView(errorView);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // No startRefresh call is needed here because the swipe gesture already shows the
                // spinner. The page comes from getPullPageNo.
                loadPage(channelItem.getTabId(), channelItem.getID(), getPullPageNo(), "pull");
            }
        });
        addView(refreshLayout);

        toastView = new TextView(context);
        toastView.setVisibility(View.GONE);
        toastView.setBackgroundColor(getResources().getColor(R.color.araapp_feed_top_toast_bg));
        toastView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.araapp_feed_text_size_top_toast));
        toastView.setTextColor(getResources().getColor(R.color.araapp_feed_top_toast_text));
        toastView.setMaxLines(1);
        toastView.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(
                R.dimen.araapp_feed_height_top_toast));
        addView(toastView, lp);
    }

    /**
     * 展示dislike弹层
     */
    public final void showDislikePopWindow(View cell, FeedItem data) {
        // don't intresting
        if (data == null || data.getDislike() == null || data.getDislike().size() == 0) {
            return;
        }
        FeedDislikePopWindow popWindow = new FeedDislikePopWindow(getContext());
        popWindow.bindListView(listView);
        popWindow.setOnDisLikeSubmitClickListener(new FeedDislikePopWindow.OnDisLikeSubmitClickListener() {
            @Override
            public void onSubmit(final FeedItem feedItem) {
                adapter.removeItem(feedItem, true);
                showTip(getResources().getString(R.string.appara_feed_dislike_tip));
            }
        });
        popWindow.show(cell, data);
    }

    public final void hideToast(boolean animation) {
        if (animation) {
            // Fades alpha from 1 to 0 over 300 ms and sets GONE only when the animation ends, so
            // the toast stays laid out during the fade.
            ObjectAnimator anim = ObjectAnimator.ofFloat(toastView, "alpha", 1.0f, 0.0f);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    toastView.setVisibility(View.GONE);
                }
            });
            anim.setDuration(300);
            anim.start();
        } else {
            toastView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the toast with a 300 ms fade-in. After 1700 ms the delayed
     * ID_FEED_DISMISS_UPDATE_TOAST message comes back through handleEvent and fades it out.
     */
    public final void showTip(String tip) {
        toastView.setText(tip);
        toastView.setVisibility(View.VISIBLE);
        // hide toast
        msgHandler.sendEmptyMessageDelayed(MsgId.ID_FEED_DISMISS_UPDATE_TOAST, 1700);

        ObjectAnimator anim = ObjectAnimator.ofFloat(toastView, "alpha", 0.0f, 1.0f);
        anim.setDuration(300);
        anim.start();
    }

    /**
     * Merges a loaded page. pageNo 0 is cached data, 1 is a fresh first page, above 1 is a
     * load-more page and below 0 is an older pull page. mode 0 replaces the list, 1 inserts at the
     * top and 2 appends. A null result means failure and an empty list means no items.
     */
    public final void onListLoaded(int pageNo, int mode, ArrayList<FeedItem> result) {
        // A cache load runs without the spinner, so the spinner is stopped and the refresh
        // reported only for network pages.
        if (pageNo != 0) {
            stopRefresh();
        }

        if (pageNo != 0) {
            ReportManager.getSingleton().reportRefresh(pageNo, result);
        }

        int newsSize = 0;
        if (result != null && result.size() > 0) {
            // have result
            newsSize = result.size();
            // A fresh page 1 resets both counters, so the next pull asks for page -1 and the next
            // load-more asks for page 2.
            if (pageNo == 1) {
                pullPageNo = pageNo;
                loadMorePageNo = pageNo;
                if (mode == 0) {
                    loadMoreHalted = false;
                    // setList replaces the whole list, which also drops any refresh bar or loading
                    // item from the old list.
                    adapter.setList(result, true);
                } else if (mode == 2) {
                    adapter.addListBottom(result, true);
                } else if (mode == 1) {
                    adapter.addListTop(result, true);
                }
            } else if (pageNo == 0) {// cache data
                loadMorePageNo = pageNo;
                adapter.setList(result, true);
                // Cached items are shown first, and a network load follows only if the cache file
                // has expired.
                refreshIfExpired("auto");
            } else if (pageNo > 1) {
                loadMorePageNo = pageNo;
                adapter.addListBottom(result, true);
            } else if (pageNo < 0) {
                pullPageNo = pageNo;
                adapter.addListTop(result, true);
            }
        } else {
            // no result
            if (pageNo == 0) {
                // With no cache, the first page is fetched from the network with the spinner
                // shown.
                startRefresh();
                loadPage(channelItem.getTabId(), channelItem.getID(), 1, "auto");
            } else {
                // A failed or empty load shows the error view only when nothing is on screen, so
                // existing items stay visible.
                if (adapter.getData() == null || adapter.getData().size() == 0) {
                    Utils.setViewVisibale(errorView, View.VISIBLE);
                }
            }
        }

        if (mode == 1) {
            // Places the refresh bar right below the items just added on top and scrolls to the
            // top so they are seen.
            adapter.onPullToRefresh(newsSize);
            listView.smoothScrollToPosition(0);
        } else if (mode == 2) {
            loadingMore = false;
            // 1: failed, 2: empty result, 3: loaded
            int state = 3;
            if (result == null) {
                state = 1;
            } else if (result.size() == 0) {
                state = 2;
            }
            // For example, an empty list gives state 2, which halts scroll-triggered load-more
            // until a mode 0 page 1 result clears the flag.
            loadMoreHalted = state != 3;
            adapter.onLoadMore(state);
        }

        // The top tip is shown only for network replacements and pulls. It reports failure for a
        // null result, no news for an empty list, or the count of new items.
        if (pageNo != 0 && (mode == 0 || mode == 1)) {
            // top
            String text = null;
            if (newsSize <= 0) {
                if (result == null) {
                    text = getResources().getString(R.string.araapp_feed_tip_failed);
                } else {
                    text = getResources().getString(R.string.araapp_feed_tip_nonews);
                }
            } else {
                if (FeedApp.isCustomRecommand()) {
                    text = getResources().getString(R.string.araapp_feed_tip_update_recommend, newsSize);
                } else {
                    text = getResources().getString(R.string.araapp_feed_tip_update, newsSize);
                }
            }
            showTip(text);
        }
    }

    /**
     * The adapter update must come first, because updateDownloadCells pushes each AdItem's stored
     * download item, which updateDownloadItem has just replaced.
     */
    public final void onDownloadUpdate(BLDownloadManager.DownloadItem item) {
        adapter.updateDownloadItem(item);
        updateDownloadCells(item);
    }

    /**
     * Only the rows now attached to the ListView are touched. Off-screen rows pick up the new
     * state from their AdItem when bindCell runs again.
     */
    public final void updateDownloadCells(BLDownloadManager.DownloadItem item) {
        int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {
            View cell = listView.getChildAt(i);
            if (cell instanceof ICell && cell instanceof IDownloadCell) {
                ICell child = (ICell) cell;
                FeedItem data = child.getItem();
                if (data instanceof AdItem) {
                    AdItem adItem = (AdItem) data;
                    // Matches on the download id, and every matching visible cell is updated, not
                    // just the first.
                    if (item.mDownloadId == adItem.getDownloadId()) {
                        IDownloadCell downloadCell = (IDownloadCell) cell;
                        downloadCell.onDownloadStatusChanged(adItem.getDownloadItem());
                    }
                }
            }
        }
    }

    /**
     * The message object must be an AdItem because it is cast without a check. An installed app
     * switches its cell to the installed state; otherwise only the download state is refreshed.
     */
    public final void onDownloadStatusChanged(FeedItem item) {
        BLLog.d("onDownloadStatusChanged " + item.getTitle() + " status:" + ((AdItem) item).getDownloadStatus());
        if (((AdItem) item).isInstalled()) {
            notifyAppInstalled(item);
        } else {
            updateDownloadCell(item);
        }
    }

    public final void updateDownloadCell(FeedItem item) {
        int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {
            View cell = listView.getChildAt(i);
            if (cell instanceof ICell && cell instanceof IDownloadCell) {
                ICell child = (ICell) cell;
                FeedItem data = child.getItem();
                // Matches by identity with the exact item object and stops at the first hit.
                if (data instanceof AdItem && data == item) {
                    AdItem adItem = (AdItem) data;
                    IDownloadCell downloadCell = (IDownloadCell) cell;
                    downloadCell.onDownloadStatusChanged(adItem.getDownloadItem());
                    break;
                }
            }
        }
    }

    public final void notifyAppInstalled(FeedItem item) {
        int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {
            View cell = listView.getChildAt(i);
            if (cell instanceof ICell && cell instanceof IDownloadCell) {
                ICell child = (ICell) cell;
                FeedItem data = child.getItem();
                if (data instanceof AdItem && data == item) {
                    IDownloadCell downloadCell = (IDownloadCell) cell;
                    downloadCell.onAppInstalled();
                    break;
                }
            }
        }
    }

    /**
     * Updates the flag on every AdItem in the adapter with this package, then updates the visible
     * cells.
     */
    public final void onAppInstalled(String packageName) {
        adapter.updateItemInstallStatus(packageName, true);
        updateInstallStatus(packageName, true);
    }

    public final void onAppUninstalled(String packageName) {
        adapter.updateItemInstallStatus(packageName, false);
        updateInstallStatus(packageName, false);
    }

    public final void updateInstallStatus(String packageName, boolean installed) {
        int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {
            View cell = listView.getChildAt(i);
            if (cell instanceof ICell && cell instanceof IDownloadCell) {
                ICell child = (ICell) cell;
                FeedItem data = child.getItem();
                if (data instanceof AdItem) {
                    AdItem adItem = (AdItem) data;
                    IDownloadCell downloadCell = (IDownloadCell) cell;
                    // When an app is installed the cell shows the installed state. When it is
                    // uninstalled the cell falls back to the item's current download status.
                    if (packageName.equals(adItem.getPackageName())) {
                        if (installed) {
                            downloadCell.onAppInstalled();
                        } else {
                            downloadCell.onDownloadStatusChanged(adItem.getDownloadItem());
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first child whose top edge is not clipped, that is, whose local visible rect
     * starts at 0, and that is a video cell. A row scrolled partly above the list has r.top above
     * 0 and is skipped. Returns null when no such row exists.
     */
    public static View findTopVideoCell(ViewGroup listView) {
        int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = listView.getChildAt(i);
            Rect r = new Rect();
            child.getLocalVisibleRect(r);
            if (r.top == 0 && (child instanceof IVideoCell)) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void onSelected() {
        BLLog.d("onSelected:" + channelItem);
        if (channelItem == null) {
            return;
        }
        BLLog.d("mPullPageNo:" + pullPageNo + " mLoadMorePageNo:" + loadMorePageNo);
        // If any page was loaded or items exist, only an expired cache triggers a reload.
        // Otherwise the cache is read first as page 0, which onListLoaded treats as cached data.
        if (pullPageNo != 0 || loadMorePageNo != 0 || adapter.getData() != null && adapter.getData().size() != 0) {
            refreshIfExpired("auto");
            return;
        }
        Utils.setViewVisibale(errorView, View.GONE);
        loadPage(channelItem.getTabId(), channelItem.getID(), 0, "auto");
    }

    @Override
    public void onUnSelected() {
        BLLog.d("onUnSelected:" + channelItem);
        stopVideo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only hiding stops the video. Showing the page again does not resume it.
        if (hidden) {
            stopVideo();
        }
    }

    @Override
    public void onReSelected() {
        BLLog.d("onReSelected:" + channelItem);
        // Reselecting the tab while a load is running does nothing. Otherwise it starts a pull, or
        // a full reload if the error view is showing.
        if (channelItem == null || isRefreshing()) {
            return;
        }
        refreshOnReselect("reselect");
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

    public final void stopVideo() {
        if (currentVideo != null) {
            currentVideo.stop();
        }
    }

    /**
     * Hides the error view and fetches page 1 with the spinner shown. onListLoaded shows the error
     * view again if nothing loads.
     */
    public final void reloadPage() {
        Utils.setViewVisibale(errorView, View.GONE);
        startRefresh();
        loadPage(channelItem.getTabId(), channelItem.getID(), 1, "reload");
    }

    public final void refreshOnReselect(String reason) {
        if (errorView.getVisibility() != (View.GONE)) {
            reloadPage();
            return;
        }
        startRefresh();
        loadPage(channelItem.getTabId(), channelItem.getID(), getPullPageNo(), reason);
    }

    public final boolean isRefreshing() {
        return refreshLayout.isRefreshing();
    }

    public void startRefresh() {
        refreshLayout.setRefreshing(true);
    }

    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * 获取下拉刷新使用的page
     */
    private int getPullPageNo() {
        int pullPageNo = this.pullPageNo;
        int loadPageNo = pullPageNo - 1;
        int pageNo = loadPageNo == 0 ? -1 : (loadPageNo == -1 ? 1 : loadPageNo);
        return pageNo;
    }

    public interface OnRefreshListener {
        void onRefresh(ChannelItem channelItem, int pageNo);
    }

    /**
     * Holds the shared list of feed items plus two synthetic rows: a refresh bar (type 100,
     * template 299) and a loading row (type 101, template 298). Each row moves to its new position
     * whenever a pull or load-more happens.
     */
    public class ItemAdapter extends BaseAdapter {
        public FeedItem refreshItem;
        public LoadingItem loadingItem;
        public ArrayList<FeedItem> items;

        /**
         * This constructor leaves refreshItem and loadingItem unset. initViews uses the
         * one-argument constructor.
         */
        public ItemAdapter(Context context, ArrayList<FeedItem> items) {
            super();
            this.items = items;
        }

        public ItemAdapter(Context context) {
            super();
            items = new ArrayList<>();
            refreshItem = new FeedItem();
            refreshItem.setType(100);
            refreshItem.setTemplate(299);
            loadingItem = new LoadingItem();
            loadingItem.setType(101);
            loadingItem.setTemplate(298);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // View types are the template minus 100, so this count allows templates 100 to 299.
            // For example, template 299 gives type 199. A template outside that range yields a
            // type ListView cannot recycle.
            return 200;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getTemplate() - 100;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled convertView already matches the row's view type, so only a new view
                // must be created. Every row, new or recycled, is bound again.
                convertView = onCreateViewHolder(parent, getItemViewType(position));
            }
            bindCell(convertView, position);
            return convertView;
        }

        public View onCreateViewHolder(ViewGroup parent, int viewType) {

            BLLog.d("onCreateViewHolder viewType:" + viewType);
            // Adds 100 back to get the template id from getItemViewType. Every created cell gets
            // the shared click listener, and video cells also get the video event listener.
            View view = FeedApp.getSingleton().getContentManager().createCell(parent.getContext(), viewType + 100, 1);
            view.setOnClickListener(itemClickListener);
            if (view instanceof IVideoCell) {
                ((IVideoCell) view).setVideoViewEventListener(videoEventListener);
            }
            return view;
        }

        public void setList(ArrayList<FeedItem> items, boolean notifyDataChanged) {
            if (items != null) {
                // Keeps the caller's list object itself, so later changes made through this
                // adapter also change that list.
                this.items = items;
                if (notifyDataChanged) {
                    this.notifyDataSetChanged();
                }
            }
        }

        public void addItem(FeedItem item, boolean notifyDataChanged) {
            if (item != null) {
                this.items.add(item);
                if (notifyDataChanged) {
                    this.notifyDataSetChanged();
                }
            }
        }

        public void addItem(int index, FeedItem item, boolean notifyDataChanged) {
            if (item != null) {
                this.items.add(index, item);
                if (notifyDataChanged) {
                    this.notifyDataSetChanged();
                }
            }
        }

        public void removeItem(FeedItem item, boolean notifyDataChanged) {
            if (item != null) {
                // indexOf compares with equals, and an item not in the list gives -1, which the
                // index overload ignores.
                int index = this.items.indexOf(item);
                removeItem(index, notifyDataChanged);
            }
        }

        public void removeItem(int index, boolean notifyDataChanged) {
            if (index != -1) {
                this.items.remove(index);
                if (notifyDataChanged) {
                    this.notifyDataSetChanged();
                }
            }
        }

        public void addListTop(ArrayList<FeedItem> items, boolean notifyDataChanged) {
            if (items != null) {
                // Inserts the whole batch before the first row, keeping the batch's order.
                this.items.addAll(0, items);
                if (notifyDataChanged) {
                    this.notifyDataSetChanged();
                }
            }
        }

        public void addListBottom(ArrayList<FeedItem> items, boolean notifyDataChanged) {
            if (items != null) {
                this.items.addAll(items);
                if (notifyDataChanged) {
                    this.notifyDataSetChanged();
                }
            }
        }

        /**
         * Moves the refresh bar to index newsSize, just below the newly inserted top items. For
         * example, 8 new items put it at index 8. Its title is set to the current time in
         * milliseconds. A pull with no new items leaves the bar where it was.
         */
        public void onPullToRefresh(int newsSize) {
            if (newsSize <= 0) {
                return;
            }
            this.items.remove(refreshItem);
            refreshItem.setTitle(String.valueOf(System.currentTimeMillis()));
            this.addItem(newsSize, refreshItem, true);
        }

        public void onLoadMore(int state) {
            // Moves the loading row to the end, so it always follows the newest bottom page. The
            // state is 0 while loading, 1 failed, 2 empty and 3 loaded.
            this.items.remove(loadingItem);
            loadingItem.setState(state);
            this.addItem(loadingItem, true);
        }

        public ArrayList<FeedItem> getData() {
            return items;
        }

        /**
         * Finds the AdItems this download belongs to by using the JSON in mExtra. An md5 matches
         * on the app md5 alone. A cid for another channel is ignored. Otherwise a newsId matches
         * on item id, and if there is none, the download id is used. Unparseable JSON leaves all
         * keys null, so matching falls through to the download id.
         */
        public void updateDownloadItem(BLDownloadManager.DownloadItem item) {
            String md5 = null;
            String cid = null;
            String newsId = null;
            if (!TextUtils.isEmpty(item.mExtra)) {
                try {
                    JSONObject json = new JSONObject(item.mExtra);
                    // optString gives an empty string for a missing key, which the
                    // TextUtils.isEmpty checks below treat the same as null.
                    md5 = json.optString("md5");
                    cid = json.optString("cid");
                    newsId = json.optString("newsId");
                } catch (JSONException e) {
                    BLLog.e(e);
                }
            }
            if (!TextUtils.isEmpty(md5)) {
                for (int i = 0; i < items.size(); i++) {
                    FeedItem e = items.get(i);
                    if (e instanceof AdItem) {
                        AdItem adItem = (AdItem) e;
                        if (md5.equals(adItem.getAppMd5())) {
                            adItem.setDownloadItem(item);
                        }
                    }
                }
                return;
            } else if (!TextUtils.isEmpty(cid) && !channelItem.getID().equals(cid)) {
                return;
            } else {
                if (!TextUtils.isEmpty(newsId)) {
                    for (int i = 0; i < items.size(); i++) {
                        FeedItem e = items.get(i);
                        if (e instanceof AdItem) {
                            AdItem adItem = (AdItem) e;
                            if (newsId.equals(adItem.getID())) {
                                adItem.setDownloadItem(item);
                            }
                        }
                    }
                } else {
                    long downloadId = item.mDownloadId;
                    for (int i = 0; i < items.size(); i++) {
                        FeedItem e = items.get(i);
                        if (e instanceof AdItem) {
                            AdItem adItem = (AdItem) e;
                            if (downloadId == adItem.getDownloadId()) {
                                adItem.setDownloadItem(item);
                            }
                        }
                    }
                }
            }

        }

        /**
         * Every AdItem with the same package name is updated, so repeated ads for one app stay
         * consistent.
         */
        public void updateItemInstallStatus(String packageName, boolean installed) {
            for (int i = 0; i < items.size(); i++) {
                FeedItem e = items.get(i);
                if (e instanceof AdItem) {
                    AdItem adItem = (AdItem) e;
                    if (packageName.equals(adItem.getPackageName())) {
                        adItem.setInstalled(installed);
                    }
                }
            }
        }

        public final void bindCell(View view, int position) {
            FeedItem data = items.get(position);
            // Reports an item shown each time the row is bound, including when a recycled row is
            // bound again while scrolling.
            ReportManager.getSingleton().reportItemShow(data, 1000);
            int size = items.size();
            // the divider is hidden above the refresh bar and above template 129
            boolean hideDivider = false;
            // The last row has no next item, so its divider always stays visible.
            if (size > position + 1) {
                FeedItem nextItem = items.get(position + 1);
                if (nextItem != null && (nextItem.getTemplate() == 299
                        || nextItem.getTemplate() == 129)) {
                    hideDivider = true;
                }
            }
            if (view instanceof BaseCell) {
                ((BaseCell) view).setChildListener(cellChildListener);
                ((BaseCell) view).setDividerVisibility(hideDivider ? INVISIBLE : VISIBLE);
            }
            if (data instanceof NewsItem) {
                // News items are handed to the preload manager as soon as they are bound.
                PreloadManager.getSingleton().request((NewsItem) data);
            }
            if (view instanceof ICell) {
                ((ICell) view).updateItem(data);
            }
        }
    }
}
