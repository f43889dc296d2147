/*
 * Shows one channel's feed as a pull-to-refresh list, loads its pages through a background task,
 * and keeps the ad download and install state in visible cells up to date. Every load goes through
 * requestFeed to the executor. The result comes back as an ID_FEED_LOAD_FEED_LIST message, and
 * handleEvent passes it to onFeedLoaded, which merges the list into ItemAdapter according to the
 * page number and ref. mPullPageNo, mLoadMorePageNo and loadingMore are shared by the click,
 * scroll and result paths to pick the next page and to block duplicate load-more requests.
 * onCreate must run first: it registers msgHandler and sets the channel and scene that requests
 * depend on. Video playback is tracked in currentVideo from player events, and the lifecycle
 * callbacks pause, resume or stop it.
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
import com.raltarel.feed.task.FeedListTaskStandard;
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

public class ListPageStandard extends FrameLayout implements IPage {
    // 监听的消息：下载状态、安装、卸载
    public static final int[] messageIds = new int[]{
            88801001,
            88801000,
            58000001,
            58000002,
            58000006,
    };
    /**
     * Lowest page reached by pulling. getPullPageNo asks for one below it, so pulls walk into
     * negative pages: from 0 the first pull requests -1, a non-empty result stores -1, and the
     * next pull requests -2.
     */
    public int mPullPageNo = 0;
    /**
     * Highest page appended at the bottom. getLoadMorePageNo asks for one above it, so the first
     * load-more requests page 2. It goes back to 1 when a first page of six or more items replaces
     * the list.
     */
    public int mLoadMorePageNo = 1;
    public RecyclerView recyclerView;
    public ItemAdapter adapter;
    public DetailErrorView errorView;
    /**
     * Runs each FeedListTaskStandard built by requestFeed. The loaded list comes back as a message
     * to msgHandler, not as a return value.
     */
    public SmartExecutor executor = new SmartExecutor(1, 2);
    /**
     * Sent with every request. onCreate sets it to "default" when it is null or empty.
     */
    public String scene; // 场景
    /**
     * Must be set before any load, because the request paths call channel.getTabId() and getID()
     * without a null check. onCreate restores it from the "channelitem" entry of the saved state.
     */
    public ChannelItem channel;
    /**
     * Set on every cell in onCreateViewHolder. A view that is both a BaseCell and an ICell first
     * gets onClicked and then has its item routed through handleItemClick.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BLLog.d("onClick:"+v);
            if (v instanceof BaseCell) {
                ((BaseCell) v).onClicked();
            }
            if (v instanceof ICell) {
                handleItemClick(v, ((ICell) v).getItem());
            }
        }
    };
    /**
     * Set when a load-more request is sent and cleared only when a ref 2 result reaches
     * onFeedLoaded. Both the scroll trigger and a tap on the loading item check it, so only one
     * load-more request is in flight at a time.
     */
    public boolean loadingMore;
    /**
     * Single-line banner added after refreshLayout, so it is drawn above the list.
     */
    public TextView toastView;
    /**
     * Set on each BaseCell in bindCell and dispatches sub-view clicks by view id. The attach and
     * download buttons act only when the cell's item is an AdItem. The dislike button works for
     * any item that has dislike reasons.
     */
    public ICell.ICellChild cellChildListener = new ICell.ICellChild() {

        @Override
        public void onClick(View base, ICell cell) {
            if (base.getId() == R.id.feed_item_attach_info_layout) {
                FeedItem item = cell.getItem();
                if (item instanceof AdItem) {
                    OpenHelper.clickAttachButton(base.getContext(), 1003, (AdItem) item); // 附加按钮
                }
            } else if (base.getId() == R.id.feed_item_download) {
                FeedItem item = cell.getItem();
                if (item instanceof AdItem) {
                    OpenHelper.clickDownloadButton(base.getContext(), 1004, (AdItem) item); // 下载按钮
                }
            } else if (base.getId() == R.id.feed_item_dislike) {
                FeedItem item = cell.getItem();
                // cell 显示dislikeDialog
                showDislikeMenu(base, item);
            }
        }

    };
    /**
     * Last player that reported a start. It is reset through VideoViewEx.resetView on the next
     * start event and cleared in onDestroy.
     */
    public VideoInterface videoView; //  正在播放的视频界面
    /**
     * Player that started most recently and has not reported its end (msgid 104). pauseVideo,
     * resumeVideo, stopVideo and onBackPressed act only on this one.
     */
    public VideoInterface currentVideo;

    public ListPageStandard(Context context) {
        super(context);
        // Field initializers such as executor, msgHandler and the listeners run before this body,
        // so initViews can already use them. All three constructors build the same view tree.
        initViews(context);
    }

    public ListPageStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ListPageStandard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * 显示top toast
     *
     * @param text
     */
    public final void showTopToast(String text) {
        toastView.setText(text);
        toastView.setVisibility(VISIBLE);
        // Hiding is scheduled as a message, which handleEvent turns into hideTopToast(true). The
        // banner fades in over 300 ms and starts fading out 1700 ms after this call.
        msgHandler.sendEmptyMessageDelayed(MsgId.ID_FEED_DISMISS_UPDATE_TOAST, 1700);
        ObjectAnimator anim = ObjectAnimator.ofFloat(toastView, "alpha", 0f, 1f);
        anim.setDuration(300);
        anim.start();
    }

    /**
     * 隐藏top toast
     *
     * @param animate
     */
    public final void hideTopToast(boolean animate) {
        // With animation, GONE is set only when the 300 ms fade ends, so the banner stays in the
        // layout until then.
        if (animate) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(toastView, "alpha", 1f, 0f);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    toastView.setVisibility(GONE);
                }
            });
            anim.setDuration(300);
            anim.start();
        } else {
            toastView.setVisibility(GONE);
        }
    }

    /**
     * Recovery path from the error view. It hides the error view, shows the spinner and requests
     * page 1 whatever page counters are stored.
     */
    public final void reloadFeed() {
        Utils.setViewVisibale(errorView, GONE);
        startRefresh();
        requestFeed(channel.getTabId(), channel.getID(), 1, "reload");
    }

    /**
     * 显示不喜欢菜单
     *
     * @param v
     * @param item
     */
    public final void showDislikeMenu(View v, final FeedItem item) {

        // Without dislike reasons no popup is shown at all.
        if (item == null || item.getDislike() == null || item.getDislike().size() == 0) {
            return;
        }
        final FeedDislikePopWindow mFeedDislikeWindow = new FeedDislikePopWindow(getContext());
        mFeedDislikeWindow.bindListView(recyclerView);
        mFeedDislikeWindow
                .setOnDisLikeSubmitClickListener(new FeedDislikePopWindow.OnDisLikeSubmitClickListener() {

                    @Override
                    public void onSubmit(FeedItem item) {
                        // removeItem looks the item up with indexOf. If the item is no longer in
                        // the list, the index is -1 and the removal is skipped, but the toast
                        // still shows.
                        adapter.removeItem(item, true);
                        showTopToast(getResources().getString(R.string.appara_feed_dislike_tip));
                    }
                });

        mFeedDislikeWindow.show(v, item);
    }

    /**
     * 处理点击事件
     *
     * @param target
     * @param item
     */
    public final void handleItemClick(View target, FeedItem item) {
        // Type 100 is the adapter's tipItem and 101 its loadingItem, both set in the ItemAdapter
        // constructor. Tapping the tip does the same as a pull and is ignored while a refresh is
        // running.
        if (item.getType() == 100) { // tip view
            if (isRefreshing()) {
                return;
            }
            startRefresh();
            requestFeed(channel.getTabId(), channel.getID(), getPullPageNo(), "last");
        } else if (item.getType() == 101) { // load more
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            // Moves the loading item to the end with state 0 while the request runs. onFeedLoaded
            // later sets it to 1, 2 or 3.
            adapter.setLoadingState(0);
            requestFeed(channel.getTabId(), channel.getID(), getLoadMorePageNo(), "loadmore");
        } else {
            OpenHelper.open(getContext(), 1000, item);
        }

    }

    private int getPullPageNo() {
        return mPullPageNo - 1;
    }

    private int getLoadMorePageNo() {
        return mLoadMorePageNo + 1;
    }

    /**
     * 缓存过期时自动刷新
     */
    public final void refreshIfExpired(String action) {
        // Staleness is measured from the cache file <tabId>_<id>.json in the feed directory. If
        // that file is missing, File.lastModified returns 0, so passTime equals the current epoch
        // time and a refresh is started. For example, a file written 700000 ms ago with an expiry
        // of 600000 ms triggers a request for page 1.
        if (channel == null)
            return;
        // 如果错误界面可见，刷新
        if (errorView.getVisibility() != GONE) {
            reloadFeed();
            return;
        }
        File cacheFile = new File(FeedApp.getFeedDir(), channel.getTabId() + "_" + channel.getID() + ".json");
        long passTime = System.currentTimeMillis() - cacheFile.lastModified();
        BLLog.d("passtime:%s expired:%s", passTime, FeedConfig.getCacheExpired());
        if (!isRefreshing() && passTime >= FeedConfig.getCacheExpired()) {
            startRefresh();
            requestFeed(channel.getTabId(), channel.getID(), 1, action);
        }
    }

    /**
     * lastItem gives the task a reference point. Pulls (negative pages) and page 1 use the top
     * item, and page 0 sends none. For page 2 and above it uses count - 2: both load-more paths
     * call setLoadingState(0) first, so the loading item is last. With 20 feed items plus the
     * loading item (21 entries), index 19 is the last feed item.
     */
    public final void requestFeed(final int tabId, final String cid, int pageNo, String loadFrom) {
        FeedItem lastItem = null;
        if (adapter.getCount() > 0) {
            if (pageNo < 0) { // load last
                lastItem = (FeedItem) adapter.getItem(0);
            } else if (pageNo == 1) {
                lastItem = (FeedItem) adapter.getItem(0);
            } else if (pageNo > 1) { // loadmore
                lastItem = (FeedItem) adapter.getItem(adapter.getCount() - 2);
            }
        }
        // The handler name and result id send the loaded list back through handleEvent, with arg1
        // as the page number and arg2 as ref.
        executor.execute(new FeedListTaskStandard(msgHandler.getName(), MsgId.ID_FEED_LOAD_FEED_LIST, tabId, channel, pageNo, scene, loadFrom, lastItem));
    }

    public final void onFeedLoaded(int pageNo, int ref, ArrayList<FeedItem> list) {
        // Page 0 is loaded without the spinner, so stopping the spinner and reporting the refresh
        // apply only to the other pages.
        if (pageNo != 0) {
            stopRefresh();
        }
        if (pageNo != 0) {
            ReportManager.getSingleton().reportRefresh(pageNo, list);
        }
        int size = 0;
        if (list != null && list.size() > 0) {
            size = list.size();
            if (pageNo == 1) { // 第1页
                // ref 0 is the plain first page, 1 is a refresh that inserts at the top and 2 is a
                // load-more that appends.
                if (ref == 0) {
                    // A fresh first page of six or more items replaces the list, and load-more
                    // starts again from page 2. A shorter one is prepended, so the existing items
                    // stay.
                    if (list.size() >= 6) {
                        mLoadMorePageNo = 1;
                        adapter.setList(list, true);
                    } else {
                        adapter.addListTop(list, true);
                    }

                } else if (ref == 2) { // loadmore 往尾部加
                    adapter.addListBottom(list, true);
                } else if (ref == 1) { // 刷新 往头部加
                    adapter.addListTop(list, true);
                }
            } else if (pageNo == 0) { // 首次加载，替换整个列表
                // After the list shown on page 0 is replaced, refreshIfExpired asks for page 1
                // from the network when the cache file is older than the configured expiry.
                adapter.setList(list, true);
                refreshIfExpired("auto");
            } else if (pageNo > 1) { // loadmore 往尾部加
                // Stores the page that arrived, so the next load-more asks for pageNo + 1.
                mLoadMorePageNo = pageNo;
                adapter.addListBottom(list, true);
            } else if (pageNo < 0) { // lastpage 往头部加
                // Stores the negative page that arrived, so the next pull asks for one below it.
                mPullPageNo = pageNo;
                adapter.addListTop(list, true);
            }
        } else {
            // An empty page 0 means nothing is stored, so page 1 is requested right away with the
            // spinner showing.
            if (pageNo == 0) { // 无缓存，请求第1页
                startRefresh();
                requestFeed(channel.getTabId(), channel.getID(), 1, "auto");
            } else { // 显示错误界面
                // A failed or empty refresh keeps the items already shown. The error view appears
                // only when the list is empty.
                if (adapter.items == null || adapter.items.size() == 0) { // 仅当列表无数据
                    Utils.setViewVisibale(errorView, VISIBLE);
                }
            }
        }
        // 刷新时处理
        if (ref == 1) { // 刷新
            // Places the tip item directly after the size new items at the top. With 8 new items
            // the tip lands at index 8, between new and old content. Nothing moves when size is 0.
            adapter.updateTipItem(size);
            recyclerView.scrollToPosition(0);
        } else if (ref == 2) { // 更多
            loadingMore = false;
            // Maps the result to the loading item's state: a null list gives 1, an empty list 2
            // and any items 3.
            adapter.setLoadingState(list == null ? 1 : (list.size() == 0 ? 2 : 3));
        }
        // The banner reports pull and first-page results. A null list shows the failure text and
        // an empty one the no-news text. Otherwise the item count is formatted into the update
        // text, which uses the recommend wording when custom recommendation is on.
        if (pageNo != 0 && (ref == 0 || ref == 1)) { // tip
            String text = null;
            if (size <= 0) {
                text = list == null ? getResources().getString(R.string.araapp_feed_tip_failed) : getResources().getString(R.string.araapp_feed_tip_nonews);
            } else {
                text = FeedApp.isCustomRecommand() ? getResources().getString(R.string.araapp_feed_tip_update_recommend, size) : getResources().getString(R.string.araapp_feed_tip_update, size);
            }
            showTopToast(text);
        }
    }

    /**
     * initViews
     *
     * @param context
     */
    public final void initViews(Context context) {
        // View tree: this FrameLayout holds refreshLayout, which holds a FeedContentContainerView
        // stacking recyclerView and errorView. toastView is added on top last.
        refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.setColorSchemeColors(0xFF33B5E5, 0xFF99CC00, 0xFFFF4444, 0xFFFFBB33);
        FrameLayout refreshFrameLayout = new FeedContentContainerView(context);
        refreshLayout.addView(refreshFrameLayout);

        // Inflated without a parent, so the layout params come from the later addView into
        // refreshFrameLayout.
        recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.araapp_feed_vertical_recycler_view, null);
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                BLLog.d("onScrollStateChanged:" + newState);
                // When scrolling stops and auto-play is on, the first attached video cell whose
                // top edge is not clipped starts playing.
                if (FeedConfig.isVideoAutoPlay() && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View view = getTopVideoCell(recyclerView);
                    if (view != null) {
                        IVideoCell vc = (IVideoCell) view;
                        vc.startPlay();
                    }
                }
                reportVisibleItems(recyclerView);
                // The bottom is detected when the last visible position is past total - 3. With 20
                // items that means position 18 or 19. The child count check matters for an empty
                // list: there total is 0 and the last visible position is -1, which is still
                // greater than -3.
                LinearLayoutManager ll = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItem = ll.findLastVisibleItemPosition();

                // 判断是否滚动到底部
                boolean isBottom = lastVisibleItem > totalItemCount - 3;
                if (!loadingMore && isBottom && recyclerView.getChildCount() > 0) {
                    BLLog.d("loadmore");
                    loadingMore = true;
                    adapter.setLoadingState(0);
                    requestFeed(channel.getTabId(), channel.getID(), getLoadMorePageNo(), "loadmore");
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                BLLog.d("onScrolled:" + dx + " " + dy + " state:" + view.getScrollState());
                // Exposure is reported on every scroll step as well as on every scroll state
                // change.
                reportVisibleItems(view);
            }
        });

        // Only logs each child's visible rectangle on attach and detach. It changes no state.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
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
        });
        adapter = new ItemAdapter(context);
        recyclerView.setAdapter(adapter);
        refreshFrameLayout.addView(recyclerView);
        errorView = new DetailErrorView(context);
        errorView.setVisibility(GONE);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadFeed();
            }
        });
        refreshFrameLayout.addView(errorView);
        // SwipeRefreshLayout shows its own spinner on a pull, so only the request is sent here. It
        // asks for the page below mPullPageNo.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                requestFeed(channel.getTabId(), channel.getID(), getPullPageNo(), "pull");
            }
        });
        addView(refreshLayout);
        toastView = new TextView(context);
        toastView.setVisibility(GONE);
        toastView.setBackgroundColor(getResources().getColor(R.color.araapp_feed_top_toast_bg));
        toastView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.araapp_feed_text_size_top_toast));
        toastView.setTextColor(getResources().getColor(R.color.araapp_feed_top_toast_text));
        toastView.setMaxLines(1);
        toastView.setGravity(Gravity.CENTER);
        // Full width, with its height taken from a dimension resource. It is added to this
        // FrameLayout without a gravity, so it sits at the top-left edge.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.araapp_feed_height_top_toast));
        addView(toastView, lp);
    }

    /**
     * Ids 1, 101 and 200 all count as a start. Only 1 and 101 report a click, each with its own
     * code, while 200 just switches the current player. 104 ends playback. The player's parent
     * view is expected to be an ICell to find the item.
     */
    public VideoEventListener videoEventListener = new VideoEventListener() {

        @Override
        public void onEvent(VideoInterface who, int msgid, int what, String extra, Object obj) {
            // 播放事件
            BLLog.d("onEvent:" + who + " msgid:" + msgid + " obj:" + obj);
            if (msgid == 1 || msgid == 101 || msgid == 200) { // 开始播放
                ViewParent vp = ((View) who).getParent();
                if (vp instanceof ICell) {
                    FeedItem item = ((ICell) vp).getItem();
                    if (msgid == 1) {
                        ReportManager.getSingleton().reportItemClick(item, 1001);
                    } else if (msgid == 101) {
                        ReportManager.getSingleton().reportItemClick(item, 1002);
                    }
                }
                if (videoView instanceof VideoViewEx) {
                    ((VideoViewEx) videoView).resetView();
                }
                // When a different player starts, the old one is stopped before currentVideo
                // changes, so only one video plays at a time.
                if (currentVideo != who) { // 切换视频时停止之前的视频
                    stopVideo();
                    currentVideo = who;
                    videoView = currentVideo;
                }
            } else if (msgid == 104) { //视频播放结束
                if (currentVideo != null) {
                    ViewParent vp = ((View) who).getParent();
                    if (vp instanceof ICell) {
                        FeedItem item = ((ICell) vp).getItem();
                        long total = currentVideo.getDuration();
                        long progress = currentVideo.getCurrentPosition();
                        int timeProgress = 0;
                        if (total > 0) {
                            // Played fraction as a whole percent. Position 50000 of duration
                            // 200000 gives 25. It stays 0 when the duration is unknown (0 or
                            // less).
                            timeProgress = (int) (progress * 1f / total * 100);
                        }
                        ReportManager.getSingleton().reportItemExit(item, currentVideo.getPlayTime(), timeProgress, 1000);
                    }
                }
                // Cleared even when no exit report was sent, so later pause and resume calls do
                // nothing.
                currentVideo = null;
            }
        }
    };

    /**
     * Reports every attached ICell child, including ones that are only partly on screen. It is
     * static and reads no page state.
     */
    public static void reportVisibleItems(RecyclerView recyclerView) {
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            BLLog.d("i:%s view:%s", i, child);
            if (child instanceof ICell) {
                FeedItem item = ((ICell) child).getItem();
                ReportManager.getSingleton().reportItemShow(item, 1000);
            }
        }
    }

    /**
     * Holds the cell view only. All binding goes through bindCell on itemView.
     */
    public static class CellViewHolder extends RecyclerView.ViewHolder {

        public CellViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * items holds the feed items plus two synthetic entries: tipItem (type 100, template 299) and
     * loadingItem (type 101, template 298). Each is a single instance that is moved around, not
     * copied. The template value doubles as the RecyclerView view type.
     */
    public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public FeedItem tipItem;
        public LoadingItem loadingItem;
        public ArrayList<FeedItem> items;

        public ItemAdapter(Context context) {
            super();
            items = new ArrayList<FeedItem>();
            tipItem = new FeedItem();
            tipItem.setType(100);
            tipItem.setTemplate(299);
            loadingItem = new LoadingItem();
            loadingItem.setType(101);
            loadingItem.setTemplate(298);
        }

        /**
         * Leaves tipItem and loadingItem unset, so updateTipItem and setLoadingState depend on the
         * first constructor.
         */
        public ItemAdapter(Context context, ArrayList<FeedItem> items) {
            super();
            this.items = items;
        }

        public ArrayList<FeedItem> getData() {
            return items;
        }

        public void addItem(int position, FeedItem item, boolean refresh) {
            if (item != null) {
                items.add(position, item);
                if (refresh) {
                    // Reports everything from position to the end as changed, because inserting
                    // shifts every later item.
                    notifyItemRangeChanged(position, items.size() - position);
                }
            }
        }

        public void addItem(FeedItem item, boolean refresh) {
            if (item != null) {
                items.add(item);
                if (refresh) {
                    notifyItemRangeInserted(items.size() - 1, 1);
                }
            }
        }

        public void addListBottom(ArrayList<FeedItem> list, boolean refresh) {
            if (list != null) {
                int prev = items.size();
                items.addAll(list);
                if (refresh) {
                    // The inserted range starts at the old size, so with 10 existing items and 5
                    // new ones, positions 10 to 14 are inserted.
                    notifyItemRangeInserted(prev, list.size());
                }
            }
        }

        public void addListTop(ArrayList<FeedItem> list, boolean refresh) {
            if (list != null) {
                items.addAll(0, list);
                if (refresh) {
                    notifyItemRangeInserted(0, list.size());
                }
            }
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Keeps a reference to the given list instead of copying it, so later adapter edits change
         * the caller's list. A null list leaves the current items in place.
         */
        public void setList(ArrayList<FeedItem> list, boolean refresh) {
            if (list != null) {
                items = list;
                if (refresh) {
                    notifyDataSetChanged();
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BLLog.d("onCreateViewHolder viewType:" + viewType);
            // viewType is the item's template, so the content manager builds the cell type that
            // matches each template.
            View cell = FeedApp.getSingleton().getContentManager().createCell(parent.getContext(), viewType, 1);
            cell.setOnClickListener(itemClickListener);
            if (cell instanceof IVideoCell) {
                IVideoCell videoCell = (IVideoCell) cell;
                videoCell.setVideoViewEventListener(videoEventListener);
            }
            CellViewHolder holder = new CellViewHolder(cell);
            return holder;
        }

        /**
         * The divider is hidden when the next entry has template 299 (the tip) or 129. For
         * example, a cell at position 4 followed by the tip at 5 gets an invisible divider. Every
         * bind of a NewsItem also asks PreloadManager to preload it.
         */
        public final void bindCell(View cell, int position) {
            FeedItem item = items.get(position);
            // divider 是否后一条为tip
            boolean shouldHideDivider = false;
            if (items.size() > (position + 1)) {
                FeedItem nextItem = items.get(position + 1);
                if (nextItem != null && (nextItem.getTemplate() == 299 || nextItem.getTemplate() == 129)) {
                    shouldHideDivider = true;
                }
            }
            if (cell instanceof BaseCell) {
                BaseCell itemCell = (BaseCell) cell;
                itemCell.setChildListener(cellChildListener);
                itemCell.setDividerVisibility(shouldHideDivider ? View.INVISIBLE : View.VISIBLE);
            }
            if (item instanceof NewsItem) {
                PreloadManager.getSingleton().request((NewsItem) item);
            }
            if (cell instanceof ICell) {
                ((ICell) cell).updateItem(item);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder cellViewHolder, int position) {
            BLLog.d("position:" + position + " " + cellViewHolder.itemView);
            bindCell(cellViewHolder.itemView, position);
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getTemplate();
        }

        public void removeItem(FeedItem item, boolean refresh) {
            if (item != null) {
                // indexOf compares with equals and returns -1 when the item is absent, which the
                // position overload ignores.
                int index = items.indexOf(item);
                removeItem(index, refresh);
            }
        }

        public void removeItem(int position, boolean refresh) {
            if (position != -1) {
                items.remove(position);
                if (refresh) {
                    notifyItemRemoved(position);
                    // Positions after the removed one shift up by one, so they are reported as
                    // changed too.
                    notifyItemRangeChanged(position, items.size() - position);
                }
            }
        }

        public final void updateTipItem(int newCount) {
            if (newCount <= 0) {
                return;
            }
            // The tip is removed from its old place first, so it appears at most once. The index
            // newCount is then counted from the list without it.
            items.remove(tipItem);
            // The title is set to the current time in milliseconds each time the tip is placed.
            tipItem.setTitle(String.valueOf(System.currentTimeMillis()));
            addItem(newCount, tipItem, true);
        }

        public final void setLoadingState(int state) {
            // Removing and re-adding the same instance leaves the loading item as the last entry
            // after every call.
            removeItem(loadingItem, true);
            loadingItem.setState(state);
            addItem(loadingItem, true);
        }

        /**
         * 更新下载项
         *
         * @param item
         */
        public void updateDownloadItem(final BLDownloadManager.DownloadItem item) {
            String cid = null;
            String md5 = null;
            String id = null;
            try {
                // The download's extra JSON may carry md5, cid and newsId. On a parse error they
                // stay null, so matching falls through to the download id.
                if (!TextUtils.isEmpty(item.mExtra)) {
                    JSONObject json = new JSONObject(item.mExtra);
                    md5 = json.optString("md5");
                    cid = json.optString("cid");
                    id = json.optString("newsId");
                }
            } catch (JSONException e) {
                BLLog.e(e);
            }
            // Matching order: app md5 first, then newsId, then download id. The second and third
            // apply only when cid is empty or equals this channel's id, so a download tagged for
            // another channel and without an md5 matches nothing here. Only the models change;
            // visible cells are refreshed separately.
            if (!TextUtils.isEmpty(md5)) {
                for (int i = 0; i < items.size(); i++) {
                    FeedItem feedItem = items.get(i);
                    if (feedItem instanceof AdItem) {
                        AdItem adItem = (AdItem) feedItem;
                        if (md5.equals(adItem.getAppMd5())) {
                            adItem.setDownloadItem(item);
                        }
                    }
                }
            } else {
                // 无md5时，按cid和newsId判断
                if (TextUtils.isEmpty(cid) || channel.getID().equals(cid)) {
                    if (!TextUtils.isEmpty(id)) {
                        for (int i = 0; i < items.size(); i++) {
                            FeedItem feedItem = items.get(i);
                            if (feedItem instanceof AdItem) {
                                AdItem adItem = (AdItem) feedItem;
                                if (id.equals(adItem.getID())) {
                                    adItem.setDownloadItem(item);
                                }
                            }
                        }
                    } else {
                        final long downloadId = item.mDownloadId;
                        for (int i = 0; i < items.size(); i++) {
                            FeedItem feedItem = items.get(i);
                            if (feedItem instanceof AdItem) {
                                AdItem adItem = (AdItem) feedItem;
                                if (downloadId == adItem.getDownloadId()) {
                                    adItem.setDownloadItem(item);
                                }
                            }
                        }

                    }

                }
            }
        }

        /**
         * 更新安装状态
         *
         * @param packageName
         * @param installed
         */
        public void updateItemInstallStatus(String packageName, boolean installed) {
            // Updates every AdItem with the given package name. packageName must not be null,
            // since equals is called on it.
            for (int i = 0; i < items.size(); i++) {
                FeedItem item = items.get(i);
                if (item instanceof AdItem) {
                    AdItem adItem = (AdItem) item;
                    if (packageName.equals(adItem.getPackageName())) {
                        adItem.setInstalled(installed);
                    }
                }
            }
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

    public final void stopVideo() {
        if (currentVideo != null) {
            currentVideo.stop();
        }
    }

    /**
     * A local visible rect with top 0 means the child's top edge is not clipped. Children are
     * checked in layout order, and the first such child that is an IVideoCell is returned;
     * otherwise the result is null.
     */
    public static View getTopVideoCell(RecyclerView recyclerView) {
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = recyclerView.getChildAt(i);
            Rect rect = new Rect();
            view.getLocalVisibleRect(rect);
            if (rect.top == 0) {
                if (view instanceof IVideoCell) {
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * Registered with Messager in onCreate and removed in onDestroy. It forwards what, arg1, arg2
     * and obj unchanged to handleEvent.
     */
    public MsgHandler msgHandler = new MsgHandler(messageIds) {
        @Override
        public void handleMessage(Message msg) {
            handleEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
        }
    };

    public void handleEvent(int what, int arg1, int arg2, Object obj) {
        if (what == MsgId.ID_FEED_LOAD_FEED_LIST) { // 列表请求结果
            // For list results, arg1 is the page number and arg2 is ref.
            ArrayList<FeedItem> list = obj == null ? null : (ArrayList<FeedItem>) obj;
            onFeedLoaded(arg1, arg2, list);
        } else if (what == MsgId.ID_FEED_DISMISS_UPDATE_TOAST) { // 隐藏top toast
            hideTopToast(true);
        } else if (what == 88801001 || what == 88801000) { // 下载状态更新
            onDownloadUpdated((BLDownloadManager.DownloadItem) obj);
        } else if (what == 58000001) { // app安装
            onAppInstalled((String) obj);
        } else if (what == 58000002) { // app卸载
            onAppUninstalled((String) obj);
        } else if (what == 58000006) {
            onDownloadStatusChanged((FeedItem) obj);
        }
    }

    public final void onDownloadUpdated(final BLDownloadManager.DownloadItem downloadItem) {
        // The model is updated before the cells, because refreshDownloadCells hands each cell
        // ad.getDownloadItem(), which is the value stored by updateDownloadItem.
        adapter.updateDownloadItem(downloadItem);
        refreshDownloadCells(downloadItem);
    }

    /**
     * 处理下载
     *
     * @param item
     */
    public final void onDownloadStatusChanged(final FeedItem item) {
        String title = item.getTitle();
        // obj for this message must be an AdItem, or the cast throws.
        AdItem ad = (AdItem) item;
        BLLog.d("onDownloadStatusChanged " + title + " status:" + ad.getDownloadStatus());
        if (ad.isInstalled()) {
            notifyAppInstalled(item);
        } else {
            refreshDownloadCell(item);
        }

    }

    /**
     * 刷新下载cell
     *
     * @param downloadItem
     */
    public final void refreshDownloadCells(BLDownloadManager.DownloadItem downloadItem) {
        // Only attached children are walked. Cells that are off screen pick up the stored state
        // when they are bound again. Every cell whose download id matches is updated.
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            if (child instanceof ICell && child instanceof IDownloadCell) {
                ICell cell = (ICell) child;
                FeedItem item = cell.getItem();
                if (item instanceof AdItem) {
                    AdItem ad = (AdItem) item;
                    if (downloadItem.mDownloadId == ad.getDownloadId()) {
                        IDownloadCell downloadCell = (IDownloadCell) child;
                        downloadCell.onDownloadStatusChanged(ad.getDownloadItem());
                    }
                }
            }
        }

    }

    /**
     * 更新下载item
     *
     * @param item
     */
    public final void refreshDownloadCell(FeedItem item) {
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            if (child instanceof ICell && child instanceof IDownloadCell) {
                ICell cell = (ICell) child;
                FeedItem cellItem = cell.getItem();
                // Matches by identity and stops at the first matching cell.
                if (cellItem instanceof AdItem && cellItem == item) {
                    AdItem ad = (AdItem) cellItem;
                    IDownloadCell downloadCell = (IDownloadCell) child;
                    downloadCell.onDownloadStatusChanged(ad.getDownloadItem());
                    return;
                }
            }
        }
    }

    /**
     * app安装成功
     *
     * @param packageName
     */
    public final void onAppInstalled(String packageName) {
        adapter.updateItemInstallStatus(packageName, true);
        updateDownloadCells(packageName, true);
    }

    /**
     * app安装成功后，通知该view
     *
     * @param item
     */
    public final void notifyAppInstalled(FeedItem item) {
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            if (child instanceof ICell && child instanceof IDownloadCell) {
                ICell cell = (ICell) child;
                FeedItem cellItem = cell.getItem();
                if (cellItem instanceof AdItem && cellItem == item) {
                    IDownloadCell downloadCell = (IDownloadCell) child;
                    downloadCell.onAppInstalled();
                    return;
                }
            }
        }
    }

    public final void onAppUninstalled(String packageName) {
        // Clears the installed flag, and matching visible cells show their stored download state
        // again.
        adapter.updateItemInstallStatus(packageName, false);
        updateDownloadCells(packageName, false);
    }

    /**
     * 更新下载的cell信息
     *
     * @param packageName
     * @param installed   是否安装
     */
    public final void updateDownloadCells(String packageName, boolean installed) {
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            if (child instanceof ICell && child instanceof IDownloadCell) {
                ICell cell = (ICell) child;
                FeedItem item = cell.getItem();
                if (item instanceof AdItem) {
                    AdItem adItem = (AdItem) item;
                    // An installed app switches the cell to its installed look. An uninstalled one
                    // shows the item's stored download state again.
                    if (packageName.equals(adItem.getPackageName())) {
                        if (installed) {
                            IDownloadCell downloadCell = (IDownloadCell) child;
                            downloadCell.onAppInstalled();
                        } else {
                            IDownloadCell downloadCell = (IDownloadCell) child;
                            downloadCell.onDownloadStatusChanged(adItem.getDownloadItem());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration comes first, so results of the first request sent after this can reach
        // msgHandler.
        Messager.addListener(msgHandler);
        if (savedInstanceState != null) {
            channel = new ChannelItem(savedInstanceState.getString("channelitem"));
            scene = savedInstanceState.getString("scene");
        }
        if (scene == null || scene.length() == 0) {
            scene = "default";
        }
        BLLog.d("onCreate:" + channel);

    }

    @Override
    public void onPause() {
        pauseVideo();
    }

    @Override
    public void onResume() {
        // Coming back to the foreground also reloads when the cache file has gone stale.
        resumeVideo();
        refreshIfExpired("cacheexpired");
    }

    @Override
    public void onDestroy() {
        BLLog.d("onDestroy:" + channel);
        Messager.removeListener(msgHandler);
        stopVideo();
        videoView = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // 停止正在播放的视频
        if (hidden)
            stopVideo();
    }

    @Override
    public void onSelected() {

        BLLog.d("onSelected:" + channel);
        if (channel == null)
            return;
        BLLog.d("mPullPageNo:" + mPullPageNo + " mLoadMorePageNo:" + mLoadMorePageNo);
        // The first load is detected by both page counters still at their start values and an
        // empty list. It requests page 0 without the spinner; otherwise it only refreshes when the
        // cache has expired.
        if (mPullPageNo == 0 && mLoadMorePageNo == 1 && (adapter.items == null || adapter.items.size() == 0)) { // 首次加载
            Utils.setViewVisibale(errorView, GONE);
            requestFeed(channel.getTabId(), channel.getID(), 0, "auto");
        } else {
            refreshIfExpired("auto");
        }

    }

    @Override
    public void onUnSelected() {
        BLLog.d("onUnSelected:" + channel);
        stopVideo();
    }

    @Override
    public void onReSelected() {
        BLLog.d("onReSelected:" + channel);
        if (channel != null) {
            if (!isRefreshing()) {
                // Selecting the current tab again pulls fresh items unless a refresh is already
                // running.
                refreshFeed("reselect");
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        BLLog.d("onBackPressed:" + channel);
        // While a video is current, its player decides whether back is consumed.
        if (currentVideo != null) {
            return currentVideo.onBackPressed();
        }

        return false;
    }

    /**
     * pull刷新
     */
    public final void refreshFeed(String action) {
        // With the error view showing there is no top item to pull above, so a full page-1 reload
        // runs instead.
        if (errorView.getVisibility() != GONE) {
            reloadFeed();
            return;
        }
        startRefresh();
        requestFeed(channel.getTabId(), channel.getID(), getPullPageNo(), action);
    }

    @Override
    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    /**
     * Created in initViews. Its spinner state doubles as the "request running" flag read by
     * isRefreshing.
     */
    public SwipeRefreshLayout refreshLayout;

    public void setPullRefreshEnabled(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    public void startRefresh() {
        refreshLayout.setRefreshing(true);
    }

    public final boolean isRefreshing() {
        return refreshLayout.isRefreshing();
    }

    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    public static interface OnRefreshListener {

        void onRefresh(ChannelItem channelItem, int pullPageNo);
    }

}
