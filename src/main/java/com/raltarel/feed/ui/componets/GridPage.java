/*
 * Shows one channel's feed as a two-column grid of small-video and ad items, inside a
 * swipe-to-refresh layout with an error view underneath and a fading tip bar on top. Each load
 * runs as a FeedListTask on the page's executor, and its result comes back through msgHandler into
 * handleEvent and then onDataLoaded, which filters the items and then replaces, prepends or
 * appends them in ItemAdapter. Two counters track paging: pullPageNo moves into negative pages as
 * pulls return, and loadMorePageNo climbs as scrolling nears the end. The same handler also
 * applies download and install events to ad items and handles requests to scroll to a given
 * position. onCreate registers msgHandler and reads channelItem, which the load paths use, and
 * onDestroy unregisters it.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltarel.core.BLCallback;
import com.raltarel.core.BLLog;
import com.raltarel.core.android.BLDensity;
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
import com.raltarel.feed.model.ExtFeedItem;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.SmallVideoItem;
import com.raltarel.feed.report.ReportManager;
import com.raltarel.feed.task.FeedListTask;
import com.raltarel.feed.ui.cells.BaseCell;
import com.raltarel.feed.ui.cells.ICell;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GridPage extends FrameLayout implements IPage {

    // download update, download cancel, package installed, package removed, load-more callback, set-top
    public static final int[] messageIds = new int[] {
            88801001,
            88801000,
            58000001,
            58000002,
            MsgId.ID_FEED_UPDATE_SMALL_VIDEO_LIST,
            MsgId.ID_FEED_SCROLL_SMALL_VIDEO_LIST
    };

    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public DetailErrorView errorView;
    public ItemAdapter adapter;
    public TextView toastView;
    /**
     * Set when scrolling starts a load-more request and cleared only when a result with request
     * type 2 arrives, so the scroll listener cannot start a second load-more while one is pending.
     */
    public boolean loadingMore;
    /**
     * Lowest page reached by pulls: 0 before any load, 1 after a page-1 result, then -1, -2 and so
     * on as pull results arrive.
     */
    public int pullPageNo = 0;
    /**
     * Highest page appended at the bottom; handleCallback can also overwrite it from outside.
     */
    public int loadMorePageNo = 0;

    public ChannelItem channelItem;
    public String channelId;
    public String scene;
    public SmartExecutor executor = new SmartExecutor(1, 2);

    /**
     * Read by initViews to pick the layout manager; the two XML constructors never set it, so they
     * always get a plain grid.
     */
    public boolean staggered;
    public GridPage(Context context, boolean staggered){
        super(context);
        // Must be assigned before initViews runs, since initViews reads it.
        this.staggered = staggered;
        this.initViews(context);
    }

    public GridPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public GridPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Calls made with a callback go to handleCallback, while posted messages go to handleEvent.
     */
    public MsgHandler msgHandler = new MsgHandler(messageIds) {

        public void handleCall(int what, int arg1, int arg2, Object data, BLCallback callback) {
            handleCallback(what, arg1, arg2, data, callback);
        }

        public void handleMessage(Message msg) {
            handleEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
        }

    };

    public OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // A view can be both a BaseCell and an ICell, in which case its own click hook runs
            // first and then the item is opened.
            if(v instanceof BaseCell) {
                ((BaseCell)v).onClicked();
            }
            if (v instanceof ICell) {
                openItem(((ICell) v).getItem());
            }
        }
    };

    @Override
    public void onCreate(Bundle arg) {
        // Events reach this page only between this call and the matching removeListener in
        // onDestroy.
        Messager.addListener(msgHandler);
        if(arg != null) {
            // The channel arrives as a JSON string under the channelitem key; with no bundle,
            // channelItem stays null and onSelected, onReSelected and refreshIfExpired return
            // early.
            String json = arg.getString("channelitem");
            channelItem = new ChannelItem(json);
            channelId = channelItem.getID();
            scene = arg.getString("scene");
        }
        // A missing or empty scene becomes default, so every FeedListTask gets a non-empty scene.
        if(scene == null || scene.length() == 0) {
            scene = "default";
        }
        BLLog.d("onCreate:"+channelItem);
    }

    @Override
    public boolean onBackPressed() {
        BLLog.d("onBackPressed:"+channelItem);
        return false;
    }

    @Override
    public void onDestroy() {
        BLLog.d("onDestroy:"+channelItem);
        Messager.removeListener(msgHandler);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
        // Returning to the page reloads page 1 if the cached channel file is older than the
        // configured expiry.
        refreshIfExpired("cacheexpired");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void onSelected() {
        BLLog.d("onSelected:"+channelItem);
        if(channelItem == null) {
            return;
        }
        BLLog.d("mPullPageNo:"+pullPageNo+" mLoadMorePageNo:"+loadMorePageNo);
        // Nothing has been fetched and the list is empty, so page 0 is requested with the error
        // view hidden; onDataLoaded then either shows that data and checks expiry, or asks for
        // page 1 if it came back empty.
        if(pullPageNo == 0 && loadMorePageNo == 0 && (adapter.getItems() == null || adapter.getItems().size() == 0)) {
            Utils.setViewVisibale(errorView, View.GONE);
            loadPage(channelItem.getTabId(), channelItem.getID(), 0, "auto");
        } else {
            refreshIfExpired("auto");
        }
    }

    @Override
    public void onReSelected() {
        BLLog.d("onReSelected:"+channelItem);
        if(channelItem == null) {
            return;
        }
        // A reselect while the spinner is already showing is ignored, so repeated taps do not
        // queue extra pulls.
        if(!isRefreshing()) {
            pullRefresh("reselect");
        }
    }

    @Override
    public void onUnSelected() {
        BLLog.d("onUnSelected:"+channelItem);
    }

    @Override
    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    private int getPullPageNo() {
        // The next pull page is one below the current lowest, skipping 0: pullPageNo 1 gives -1,
        // -1 gives -2, and 0 (nothing loaded) gives -1 and is turned into 1.
        int pageNo = pullPageNo - 1;
        if(pageNo == 0) {
            pageNo = -1;
        } else if(pageNo == -1) {
            pageNo = 1;
        }
        return pageNo;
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

    public final void initViews(Context context) {
        refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.setColorSchemeColors(0xff33b5e5, 0xff99cc00, 0xffff4444, 0xffffbb33);
        // This container stacks the list and the error view and is the single child the refresh
        // layout wraps.
        FrameLayout parent = new FeedContentContainerView(context);
        refreshLayout.addView(parent);

        recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.araapp_feed_vertical_recycler_view, null);
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Both managers lay items out in two vertical columns; the staggered one lets cells in the
        // two columns differ in height.
        if(staggered) {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        }
        // Gives each cell 1dp below and, outside the first column, 1dp on its left.
        recyclerView.addItemDecoration(new SpacingDecoration(BLDensity.dp2px(1f),2));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                BLLog.d("onScrolled:"+dx+" "+dy+" state:"+recyclerView.getScrollState());
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                BLLog.d("onScrollStateChanged:"+newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItemIndex = getLastVisiblePosition(layoutManager);
                int childCount = recyclerView.getChildCount();
                // Triggers when the last visible index is within the final two items: with 20
                // items, index 18 passes since 18 > 17. The childCount check keeps an empty list
                // from triggering.
                if(!loadingMore && lastVisibleItemIndex > totalItemCount - 3 && childCount>0){
                    BLLog.d("loadmore");
                    loadingMore = true;
                    // Asks for the page after the highest one appended; the result arrives with
                    // request type 2, which clears loadingMore.
                    loadPage(channelItem.getTabId(), channelItem.getID(), loadMorePageNo + 1, "loadmore");
                }
            }

        });
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                BLLog.d("onChildViewAttachedToWindow:"+view);
                if(view instanceof ICell) {
                    ICell cell = (ICell)view;
                    // Reports a show every time a cell is attached, so a cell scrolled away and
                    // back is reported again.
                    ReportManager.getSingleton().reportItemShow(cell.getItem(), 1000);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                BLLog.d("onChildViewDetachedFromWindow:"+view);
            }

        });
        adapter = new ItemAdapter(context);
        recyclerView.setAdapter(adapter);
        parent.addView(recyclerView);

        errorView = new DetailErrorView(context);
        errorView.setVisibility(View.GONE);
        errorView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the error view reloads page 1.
                reload();
            }
        });
        parent.addView(errorView);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // With no channel there is nothing to load, so the spinner the swipe started is
                // stopped at once.
                if(channelItem == null) {
                    stopRefresh();
                    return;
                }
                loadPage(channelItem.getTabId(), channelItem.getID(), pullPageNoOf(GridPage.this), "pull");
            }
        });

        // The tip bar is added after the refresh layout, so the FrameLayout draws it on top,
        // across the full width at the top edge.
        addView(refreshLayout);

        toastView = new TextView(context);
        toastView.setVisibility(View.GONE);
        toastView.setBackgroundColor(getResources().getColor(R.color.araapp_feed_top_toast_bg));
        toastView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.araapp_feed_text_size_top_toast));
        toastView.setTextColor(getResources().getColor(R.color.araapp_feed_top_toast_text));
        toastView.setMaxLines(1);
        toastView.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.araapp_feed_height_top_toast));
        addView(toastView, params);
    }

    /**
     * Returns the adapter index of the last visible item for the supported managers and throws for
     * any other.
     */
    public static int getLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // Each staggered span reports its own last visible item, so the largest is taken:
            // spans reporting 7 and 9 give 9.
            int[] lastVisiblePositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastVisiblePositions);
            return maxValue(lastVisiblePositions);
        } else {
            throw new RuntimeException("Unsupported LayoutManager used");
        }
    }

    public static int maxValue(int[] arr) {
        // The array must not be empty, since arr[0] is read first; a staggered manager always has
        // at least one span.
        int maxValue = arr[0];
        for (int value : arr) {
            if (value > maxValue) {
                maxValue = value;
            }
        }
        return maxValue;
    }

    /**
     * Scrolls so that the item at adapter position offset sits y pixels from the top; throws for
     * an unsupported manager.
     */
    public static void scrollToOffset(RecyclerView.LayoutManager layoutManager, int offset, int y) {
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(offset, y);
        } else if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).scrollToPositionWithOffset(offset, y);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // set the pending scroll position and offset, then lay out again
            staggeredGridLayoutManager.scrollToPositionWithOffset(offset, y);
        } else {
            throw new RuntimeException("Unsupported LayoutManager used");
        }
    }

    /**
     * Holds the grid's items in one list that the page's load, download and install paths all
     * change in place.
     */
    public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ArrayList<FeedItem> items;

        public ItemAdapter(Context context) {
            items = new ArrayList<FeedItem>();
        }

        public ItemAdapter(Context context, ArrayList<FeedItem> items) {
            this.items = items;
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getItemViewType(int position) {
            // The item's template number is its view type, so onCreateViewHolder builds a cell for
            // that template.
            return items.get(position).getTemplate();
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they change whenever items are prepended.
            return position;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public final void bindItem(View view, int position) {
            FeedItem item = items.get(position);
            if(view instanceof ICell) {
                ICell cell = (ICell)view;
                cell.updateItem(item);
            }
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BLLog.d("position:"+position+" "+holder.itemView);
            bindItem(holder.itemView, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup view, int type) {
            BLLog.d("onCreateViewHolder viewType:"+type);
            // The content manager builds the cell for this template, and every cell shares the
            // page's click listener.
            View cell = FeedApp.getSingleton().getContentManager().createCell(view.getContext(), type, 4);
            cell.setOnClickListener(clickListener);
            CellHolder holder = new CellHolder(cell);
            return holder;
        }

        /**
         * Takes the given list itself as the backing list, with no copy; a null list is ignored
         * and leaves the old items in place.
         */
        public void setList(ArrayList<FeedItem> items, boolean notify) {
            if (items != null) {
                this.items = items;
                if(notify) {
                    notifyDataSetChanged();
                }
            }
        }

        public void addListBottom(ArrayList<FeedItem> items, boolean notify) {
            if (items != null) {
                this.items.addAll(items);
                if(notify) {
                    notifyDataSetChanged();
                }
            }
        }

        public void addListTop(ArrayList<FeedItem> items, boolean notify) {
            if (items != null) {
                // Inserts the new items ahead of the old ones, keeping their own order.
                this.items.addAll(0, items);
                if(notify) {
                    notifyDataSetChanged();
                }
            }
        }

        public void addItem(FeedItem item, boolean notify) {
            if (item != null) {
                items.add(item);
                if(notify) {
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * Returns the live backing list, which openItem hands on and later loads may still change.
         */
        public ArrayList<FeedItem> getData() {
            return items;
        }

        public int findPosition(FeedItem item) {
            // Uses equals, and returns -1 when the item is not in the list.
            return items.indexOf(item);
        }

        public ArrayList<FeedItem> getItems() {
            return items;
        }

        /**
         * Matches a download event to ad items, trying md5 first, then the item id, then the
         * download id; an event whose cid names a different channel is dropped.
         */
        public void updateDownloadItem(BLDownloadManager.DownloadItem item) {
            String md5 = null;
            String cid = null;
            String newsId = null;
            // optString returns an empty string for a missing key, which the isEmpty checks below
            // treat like no value.
            if(!TextUtils.isEmpty(item.mExtra)) {
                try {
                    JSONObject jsonObject = new JSONObject(item.mExtra);
                    md5 = jsonObject.optString("md5");
                    cid = jsonObject.optString("cid");
                    newsId = jsonObject.optString("newsId");
                } catch (JSONException e) {
                    BLLog.e(e);
                }
            }
            // When an md5 is present it decides the match alone, and the method returns even if no
            // item had that md5.
            if(!TextUtils.isEmpty(md5)) {
                for (int i = 0; i < items.size(); i++) {
                    FeedItem feedItem = items.get(i);
                    if(feedItem instanceof AdItem && md5.equals(((AdItem)feedItem).getAppMd5())) {
                        ((AdItem)feedItem).setDownloadItem(item);
                    }
                }
                return;
            } else if(!TextUtils.isEmpty(cid) && !channelItem.getID().equals(cid)) {
                return;
            }
            // Reached only with no md5 and with a cid that is empty or equals this channel's id.
            if(!TextUtils.isEmpty(newsId)) {
                for (int i = 0; i < items.size(); i++) {
                    FeedItem feedItem = items.get(i);
                    if(feedItem instanceof AdItem && newsId.equals(((AdItem)feedItem).getID())) {
                        ((AdItem)feedItem).setDownloadItem(item);
                    }
                }
                return;
            }

            // With neither md5 nor newsId, items are matched on the numeric download id.
            long downloadID = item.mDownloadId;
            for (int i = 0; i < items.size(); i++) {
                FeedItem feedItem = items.get(i);
                if(feedItem instanceof AdItem && downloadID == ((AdItem)feedItem).getDownloadId()) {
                    ((AdItem)feedItem).setDownloadItem(item);
                }
            }
        }

        /**
         * Marks each ad item whose package name equals pkg; pkg must not be null, since equals is
         * called on it.
         */
        public void updateItemInstallStatus(String pkg, boolean installed) {
            for (int i = 0; i < items.size(); i++) {
                FeedItem item = items.get(i);
                if(item instanceof AdItem && pkg.equals(((AdItem)item).getPackageName())) {
                    ((AdItem)item).setInstalled(installed);
                }
            }
        }

    }

    public static class CellHolder extends RecyclerView.ViewHolder {

        public CellHolder(View view) {
            super(view);
        }
    }

    public interface OnRefreshListener {

        void onRefresh(final ChannelItem channelItem, final int pageNo);
    }

    /**
     * Hides the error view and reloads from page 1 with the spinner shown; channelItem must be
     * set.
     */
    public final void reload() {
        Utils.setViewVisibale(errorView, View.GONE);
        startRefresh();
        loadPage(channelItem.getTabId(), channelItem.getID(), 1, "reload");
    }

    public final void pullRefresh(String from) {
        // While the error view is showing, a pull restarts from page 1; otherwise it asks for the
        // next page above the list.
        if(errorView.getVisibility() != View.GONE) {
            reload();
        } else {
            startRefresh();
            loadPage(channelItem.getTabId(), channelItem.getID(), getPullPageNo(), from);
        }
    }

    /**
     * Only queues the task; the result comes back through msgHandler under ID_FEED_LOAD_FEED_LIST
     * and is applied in onDataLoaded.
     */
    public final void loadPage(int tabId, String channelId, int pageNo, String from) {
        executor.execute(new FeedListTask(msgHandler.getName(), MsgId.ID_FEED_LOAD_FEED_LIST, tabId, channelId, pageNo, scene, from));
    }

    public final void refreshIfExpired(String from) {
        if(channelItem == null) {
            return;
        }
        if(errorView.getVisibility() != View.GONE) {
            reload();
        } else {
            // Expiry is judged by the age of this channel's cached JSON file in the feed
            // directory.
            File mFile = new File(FeedApp.getFeedDir(), channelItem.getTabId()+"_"+channelItem.getID()+".json");
            // File.lastModified returns 0 when the file does not exist, so a missing cache counts
            // as expired and page 1 is loaded.
            if(!isRefreshing() && System.currentTimeMillis() - mFile.lastModified() >= FeedConfig.getCacheExpired()) {
                startRefresh();
                loadPage(channelItem.getTabId(), channelItem.getID(), 1, from);
            }
        }
    }

    /**
     * Static accessors that the inner listeners use to reach the page's private helper and the tip
     * bar.
     */
    public static int pullPageNoOf(GridPage basePage) {
        return basePage.getPullPageNo();
    }

    public static TextView getToastView(GridPage basePage){
        return basePage.toastView;
    }

    public final void openItem(FeedItem item) {
        // Passes the item's index in the live list, the current load-more page and the list itself
        // to OpenHelper.
        OpenHelper.open(getContext(), 1000, item, adapter.findPosition(item), loadMorePageNo, adapter.getData());
    }

    /**
     * Passing true fades the tip bar out over 300 ms and then hides it; passing false hides it at
     * once.
     */
    public final void setToastVisible(boolean visible) {
        if(visible) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(toastView, "alpha", 1f, 0f);
            anim.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    getToastView(GridPage.this).setVisibility(GONE);
                }
            });
            anim.setDuration(300);
            anim.start();
        } else {
            toastView.setVisibility(GONE);
        }
    }

    /**
     * Fades the tip in over 300 ms, and 1700 ms later the dismiss message arrives in handleEvent,
     * which fades it out.
     */
    public final void showTip(String tip) {
        this.toastView.setText(tip);
        this.toastView.setVisibility(VISIBLE);
        msgHandler.sendEmptyMessageDelayed(MsgId.ID_FEED_DISMISS_UPDATE_TOAST, 1700);
        ObjectAnimator anim = ObjectAnimator.ofFloat(this.toastView, "alpha", 0f, 1f);
        anim.setDuration(300);
        anim.start();
    }

    /**
     * When another component reports an updated small-video list, this adopts its page number as
     * loadMorePageNo, redraws the adapter and replies through the callback with 1.
     */
    public void handleCallback(int what, int arg1, int arg2, Object obj, BLCallback callback) {
        if(what == MsgId.ID_FEED_UPDATE_SMALL_VIDEO_LIST) {
            BLLog.d("count:"+ adapter.getItemCount());
            loadMorePageNo = arg1;
            adapter.notifyDataSetChanged();
            if(callback != null) {
                callback.run(1, null, null);
            }
        }
    }

    public void handleEvent(int what, int arg1, int arg2, Object obj) {
        BLLog.d("what:%s arg1:%s arg2:%s data:%s", what, arg1, arg2, obj);
        if (what == MsgId.ID_FEED_LOAD_FEED_LIST) {
            // arg1 is the page number and arg2 the request type; type 2 marks a load-more result,
            // so another load-more may start.
            if(arg2 == 2) {
                loadingMore = false;
            }
            // A null result is kept as null, which onDataLoaded treats as a failed load, unlike an
            // empty list.
            final ArrayList<FeedItem> items = obj!=null? (ArrayList<FeedItem>)obj : null;
            onDataLoaded(arg1, arg2, items);
            return;
        }

        if (what == MsgId.ID_FEED_SCROLL_SMALL_VIDEO_LIST) {
            // Only requests naming this page's channel id are applied; arg2 is the adapter
            // position to put at the top.
            if(obj == null || !obj.equals(channelId)) {
                return;
            }
            scrollToOffset(recyclerView.getLayoutManager(), arg2, 0);
            return;
        }

        if (what == MsgId.ID_FEED_DISMISS_UPDATE_TOAST) {
            setToastVisible(true);
            return;
        }

        // Both download ids carry a DownloadItem; the install and removal ids carry a package name
        // string.
        if(what == 88801001 || what == 88801000) {
            BLDownloadManager.DownloadItem item  = (BLDownloadManager.DownloadItem)obj;
            adapter.updateDownloadItem(item);
        } else if(what == 58000001) {
            adapter.updateItemInstallStatus((String)obj, true);
        } else if(what == 58000002) {
            adapter.updateItemInstallStatus((String)obj, false);
        }
    }

    /**
     * Keeps only small-video and ad items and numbers each kept item by its place in the result:
     * input [video, other, ad] gives the video position 0 and the ad position 1. Returns null only
     * when given null, and an empty list for an empty input.
     */
    public final ArrayList<FeedItem> filterItems(ArrayList<FeedItem> items) {
        ArrayList<FeedItem> filterItems = null;
        if(items != null) {
            filterItems = new ArrayList<FeedItem>();
            if(items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    FeedItem item = items.get(i);
                    if(!(item instanceof SmallVideoItem) && !(item instanceof AdItem)) {
                        continue;
                    }
                    if(item instanceof AdItem) {
                        // Every ad is forced to template 123, which then becomes its view type.
                        item.setTemplate(123);
                    }
                    ((ExtFeedItem)item).mPos = filterItems.size();
                    filterItems.add(item);
                }
            }
        }
        return filterItems;
    }

    /**
     * Applies one load result: pageNo 1 sets both counters to 1 and replaces, appends or prepends
     * by request type; page 0 replaces the list and checks expiry; pages above 1 append; negative
     * pages prepend.
     */
    public final void onDataLoaded(int pageNo, int requestType, ArrayList<FeedItem> items) {
        // Page 0 requests never start the spinner, so only other pages stop it and are reported.
        if(pageNo != 0) {
            stopRefresh();
        }
        items = filterItems(items);
        if(pageNo != 0) {
            ReportManager.getSingleton().reportRefresh(pageNo, items);
        }

        int count = 0;
        if (items != null && items.size() > 0) {
            count = items.size();
            // For example, a reload returns pageNo 1 with type 0 and replaces the list, resetting
            // a pullPageNo of -3 and a loadMorePageNo of 5 both to 1.
            if (pageNo == 1) {
                pullPageNo = loadMorePageNo = pageNo;
                if (requestType == 0) {
                    adapter.setList(items, true);
                } else if (requestType == 2) {
                    adapter.addListBottom(items, true);
                } else if (requestType == 1) {
                    adapter.addListTop(items, true);
                }
            } else if(pageNo == 0) {
                loadMorePageNo = pageNo;
                adapter.setList(items, true);
                // After showing page-0 data, page 1 is fetched too if the cache file has expired.
                refreshIfExpired("auto");
            } else if(pageNo > 1) {
                loadMorePageNo = pageNo;
                adapter.addListBottom(items, true);
            } else if(pageNo < 0) {
                pullPageNo = pageNo;
                adapter.addListTop(items, true);
            }
            // Tells listeners which page the list now reaches.
            Messager.call(MsgId.ID_FEED_UPDATE_SMALL_VIDEO_DETAIL, loadMorePageNo, 0, null, null);
        } else {
            // An empty or failed page 0 falls through to a page 1 request; any other empty page
            // shows the error view, but only when the list has nothing to show.
            if(pageNo == 0) {
                startRefresh();
                loadPage(channelItem.getTabId(), channelItem.getID(), 1, "auto");
            } else {
                if(adapter.getItems() == null || adapter.getItems().size() == 0) {
                    Utils.setViewVisibale(errorView, View.VISIBLE);
                }
            }
        }

        // Prepended results scroll back to the top so the new items are in view.
        if(requestType == 1) {
            recyclerView.scrollToPosition(0);
        }
        // Only pull-style results on a non-zero page show a tip: a null result gives the failed
        // text, an empty one the no-news text, and otherwise the count of new items.
        if(pageNo != 0 && (requestType == 0 || requestType == 1)) {
            String msg = null;
            if(count <= 0) {
                if(items == null) {
                    msg = getResources().getString(R.string.araapp_feed_tip_failed);
                } else {
                    msg = getResources().getString(R.string.araapp_feed_tip_nonews);
                }
            } else {
                if(FeedApp.isCustomRecommand()) {
                    msg = getResources().getString(R.string.araapp_feed_tip_update_recommend, count);
                } else {
                    msg = getResources().getString(R.string.araapp_feed_tip_update, count);
                }
            }
            showTip(msg);
        }
    }

    /**
     * Spaces grid cells from the child's layout position, treating position modulo spanCount as
     * its column.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {

        public int spacing;
        public int spanCount;

        public SpacingDecoration(int spacing, int spanCount) {
            this.spacing = spacing;
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            super.getItemOffsets(rect, view, recyclerView, state);
            rect.bottom = this.spacing;
            // With two spans, position 3 gives 3 % 2 = 1, so it gets left spacing; position 4
            // gives 0, so it gets none.
            rect.left = recyclerView.getChildLayoutPosition(view) % spanCount == 0 ? 0 : spacing;
        }
    }

}
