/*
 * Builds the feed screen: a top bar holding the channel tab header, and below it a pager whose
 * pages MyViewPageAdapter creates per channel. Channel lists and tag templates are loaded by tasks
 * on executor and come back as messages that mHandler unpacks into handleEvent, which passes them
 * to setChannels or the tag template helper. setChannels fills both the header and the adapter and
 * selects page 0, while pageChangeListener keeps selectedIndex, tells pages when they gain or lose
 * selection and reports channel clicks. The expected order is a constructor, then onCreate to
 * register the handler and read the tab id, then selectChannel to start loading, with onDestroy
 * unregistering. Lifecycle calls reach only the current page, except onDestroy, which reaches
 * every page still attached.
 */
package com.raltarel.feed.ui.componets;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.raltarel.core.BLConfig;
import com.raltarel.core.BLLog;
import com.raltarel.core.android.BLConfigFactory;
import com.raltarel.core.android.BLUtils;
import com.raltarel.core.msg.Messager;
import com.raltarel.core.msg.MsgHandler;
import com.raltarel.core.msg.SmartExecutor;
import com.raltarel.core.ui.widget.ActionTopBarView;
import com.raltarel.feed.FeedConfig;
import com.raltarel.feed.MsgId;
import com.raltarel.feed.R;
import com.raltarel.feed.Utils;
import com.raltarel.feed.model.ChannelItem;
import com.raltarel.feed.model.TagTemplateItem;
import com.raltarel.feed.report.ReportManager;
import com.raltarel.feed.task.FeedChannelTask;
import com.raltarel.feed.task.FeedTagTemplateTask;
import com.raltarel.feed.util.FeedTagTemplateHelper;

import java.util.ArrayList;

public class FeedView extends LinearLayout {

    /**
     * Position last handled by onPageSelected; it is -1 until the first selection, so on that
     * first call no page is told it was unselected.
     */
    public int selectedIndex = -1;

    public ActionTopBarView actionBar;
    public ChannelView mHeader;
    public FeedViewPager viewPager;
    public MyViewPageAdapter pageAdapter;
    public Bundle arguments;
    public String channelId;
    public boolean staggerGrid;
    public boolean listViewEnabled;
    public boolean firstPageCreated;
    public boolean firstPageForceRefresh;

    /**
     * Sent with every channel and tag template request; onCreate may replace it with the "tabId"
     * argument, so it must be set before selectChannel.
     */
    public int bottomTabId = 1;

    public SmartExecutor executor = new SmartExecutor(1, 2);

    /**
     * Receives the messages addressed to this handler and unpacks their fields into handleEvent.
     */
    public MsgHandler mHandler = new MsgHandler() {
        @Override
        public void handleMessage(Message msg) {
            handleEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
        }
    };

    /**
     * Each constructor calls this; the top bar, the optional divider and the pager are added in
     * that order, so they stack vertically in that order.
     */
    public void init(Context context) {
        setBackgroundResource(R.color.araapp_framework_white_color);
        setOrientation(LinearLayout.VERTICAL);
        actionBar = new ActionTopBarView(context);
        actionBar.setHomeButtonVisibility(View.GONE);
        actionBar.setDividerVisibility(View.GONE);
        addView(actionBar);

        initChannelView(context);

        // When the asset config enables channel_divider, a one-pixel line is placed between the
        // header and the pager.
        BLConfig cfg = BLConfigFactory.getAssetConfig(getContext(), "feedsdk_config.dat");
        if(cfg != null && cfg.getBoolean("channel_divider", false)) {
            View divider = new View(context);
            divider.setBackgroundColor(getResources().getColor(R.color.araapp_framework_list_view_divider_color));
            addView(divider, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        }

        viewPager = new FeedViewPager(context);
        // Keeps one page on each side of the current one alive; pages further away are removed
        // through destroyItem.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(pageChangeListener);
        pageAdapter = new MyViewPageAdapter(context);
        viewPager.setAdapter(pageAdapter);
        addView(viewPager);

        mHeader.setOnTabListener(new ChannelView.OnTabListener() {
            @Override
            public void onTabSelected(int index) {
                // A tap on the current tab is reported here; for any other index, setCurrentItem
                // leads to onPageSelected, which does its own report.
                if (index == viewPager.getCurrentItem()) {
                    ChannelItem chan = mHeader.getChannelItem(index);
                    ReportManager.getSingleton().reportChannel("click", chan);
                    onEvent(MsgId.ID_FEED_UI_CHANNEL_CLICKED, index, 0, chan);
                }
                viewPager.setCurrentItem(index, false);
            }

            @Override
            public void onTabReSelected() {
                // A second tap on the selected tab asks the current page to react through
                // onReSelected.
                refreshCurrentChannel();
            }
        });

        // Read once at build time; enableListView can change it later, but only pages instantiated
        // after that see the new value.
        listViewEnabled = FeedConfig.isListViewEnable();
    }

    public void initChannelView(Context context) {
        mHeader = new ChannelView(context);
        mHeader.setId(R.id.feed_head_view);
        actionBar.setCustomView(mHeader);

        // Must run after mHeader is created, because it writes the colors into it.
        applyChannelColors();
    }

    public final void applyChannelColors() {
        // Resource colors are the defaults; each non-empty config string overrides one, with the
        // current value passed to Utils.parseColor as its fallback.
        int bgColor = getResources().getColor(R.color.araapp_feed_tablabel_bg);
        int textColor = getResources().getColor(R.color.araapp_feed_tab_text_normal);
        int textColor2 = getResources().getColor(R.color.araapp_feed_tab_text_change);
        int indicatorColor = getResources().getColor(R.color.araapp_feed_tab_indicator);

        BLConfig cfg = BLConfigFactory.getAssetConfig(getContext(), "feedsdk_config.dat");
        if(cfg != null) {
            String bgColorStr = cfg.getString("channel_bg_color", "");
            String textColorStr = cfg.getString("channel_text_color", "");
            String textColor2Str = cfg.getString("channel_text_color_s", "");
            String indicatorColorStr = cfg.getString("channel_indicator_color", "");
            if (!TextUtils.isEmpty(bgColorStr)) {
                bgColor = Utils.parseColor(bgColorStr, bgColor);
            }
            if (!TextUtils.isEmpty(textColorStr)) {
                textColor = Utils.parseColor(textColorStr, textColor);
            }
            if (!TextUtils.isEmpty(textColor2Str)) {
                textColor2 = Utils.parseColor(textColor2Str, textColor2);
            }
            if (!TextUtils.isEmpty(indicatorColorStr)) {
                indicatorColor = Utils.parseColor(indicatorColorStr, indicatorColor);
            }
        }

        mHeader.toggleColorMode(bgColor, textColor, textColor2, indicatorColor);
        // The top bar takes the same background as the header, so both form one strip.
        actionBar.setBackgroundColor(bgColor);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After reattaching, the header is laid out again and the adapter notified, so the pager
        // re-syncs its pages with the current list.
        if (mHeader != null) {
            mHeader.requestLayout();
        }
        if (pageAdapter != null) {

            pageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Forwards to the listener given to setEventListener; with none set, the event is dropped.
     */
    public void onEvent(int adId, int cat, int ctype, Object extra) {
        if (eventListener != null) {
            eventListener.onEvent(this, adId, cat, ctype, extra);
        }
    }

    /**
     * Pages are found by their tag, which instantiateItem sets to the ChannelItem. Returns null
     * while the pager has no children or its index lies past a shorter channel list, and also when
     * the current page has not been created yet.
     */
    public IPage getCurrentPage() {
        if (viewPager.getChildCount() > 0 && viewPager.getCurrentItem() < pageAdapter.getCount()) {
            int index = viewPager.getCurrentItem();
            return (IPage) viewPager.findViewWithTag(pageAdapter.getItem(index));
        } else {
            return null;
        }
    }

    public boolean onBackPressed() {
        IPage page = getCurrentPage();
        return page != null && page.onBackPressed();
    }

    public void onResume() {
        IPage page = getCurrentPage();
        if (page != null) {
            page.onResume();
        }
    }

    public void onPause() {
        IPage page = getCurrentPage();
        if (page != null) {
            page.onPause();
        }
    }

    /**
     * The handler is unregistered first so no later loading result reaches this view; then every
     * page still in the pager gets onDestroy. Each child is cast to IPage, so only pages may be
     * added to the pager.
     */
    public void onDestroy() {
        BLLog.d("onDestroy");
        Messager.removeListener(mHandler);
        int childCount = viewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            IPage page = (IPage) viewPager.getChildAt(i);
            page.onDestroy();
        }
    }

    public void onCreate(Bundle args) {
        BLLog.d("onCreate");
        // listen for "go to channel" requests
        mHandler.register(MsgId.ID_FEED_TO_CHANNEL);

        // Paired with removeListener in onDestroy.
        Messager.addListener(mHandler);

        arguments = args;
        if (args != null) {
            // A missing "tabId" keeps 1; a missing or empty "cid" falls back to the fixed default
            // id below.
            bottomTabId = args.getInt("tabId", 1);
            channelId = args.getString("cid");
        }
        if (channelId == null || channelId.length() == 0) {
            channelId = "10000";
        }

    }

    public void changeSystemStatusbar(Activity ctx) {
        actionBar.changeSystemStatusbar(ctx);
    }

    public void setImmersiveMode(boolean immersive) {
        actionBar.setImmersiveMode(immersive);
    }


    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrollStateChanged(int state) {
            BLLog.d("onPageScrollStateChanged:" + state);
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mHeader.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        public void onPageSelected(int position) {
            BLLog.d("onPageSelected:" + position);

            // Selecting the same position again, for example setChannels calling onPageSelected(0)
            // while 0 is already selected, only calls onReSelected and skips the report.
            if (position == selectedIndex) {
                IPage page = (IPage) viewPager.findViewWithTag(pageAdapter.getItem(position));
                if (page != null) {
                    page.onReSelected();
                }
                return;
            }

            // The bounds check is needed because the list may have shrunk since selectedIndex was
            // set, and getItem throws for an index past its end.
            if (selectedIndex >= 0 && selectedIndex < pageAdapter.getCount()) {
                IPage page = (IPage) viewPager.findViewWithTag(pageAdapter.getItem(selectedIndex));
                if (page != null) {
                    page.onUnSelected();
                }
            }
            IPage page = (IPage) viewPager.findViewWithTag(pageAdapter.getItem(position));
            if (page != null) {
                page.onSelected();
            }
            // Right after setList, page 0 may not exist yet, so it is instantiated directly and
            // can still get onSelected. instantiateItem returns the view already tagged with that
            // channel if there is one, so no duplicate is added.
            if (page == null && position == 0) {
                Object object = viewPager.getAdapter().instantiateItem(viewPager, position);
                if (object != null) {
                    page = (IPage) object;
                    page.onSelected();
                }
            }

            // Example: going from position 2 to 0 unselects the page tagged with item 2, selects
            // page 0, sets selectedIndex to 0 and highlights tab 0.
            selectedIndex = position;
            mHeader.setSelected(selectedIndex);
            ChannelItem chan = mHeader.getChannelItem(selectedIndex);
            if (chan != null) {
                ReportManager.getSingleton().reportChannel("click", chan);
                onEvent(MsgId.ID_FEED_UI_CHANNEL_CLICKED, selectedIndex, 0, chan);
            }
        }
    };

    public void enableFirstPageForceRefresh() {
        firstPageForceRefresh = true;
    }

    public void enableListView(boolean enabled) {
        listViewEnabled = enabled;
    }

    public void scrollToTop() {
        IPage page = getCurrentPage();
        if (page != null) {
            page.scrollToTop();
        }
    }

    public void setBottomTabId(int typeId) {
        bottomTabId = typeId;
    }

    public ChannelView getChannelView() {
        return mHeader;
    }

    public ActionTopBarView getActionBar() {
        return actionBar;
    }


    /**
     * Both loads start from the cache; a result that arrives with arg1 of 1 then triggers a second
     * request with isCache false.
     */
    public void selectChannel() {
        requestChannels(true);
        requestTagTemplates(true);
    }

    /**
     * Shows one given channel with the top bar hidden; the header gets no new list, and only tag
     * templates are requested, not channels.
     */
    public void selectChannel(ChannelItem item) {

        actionBar.setVisibility(GONE);

        ArrayList<ChannelItem> channels = new ArrayList<ChannelItem>();
        channels.add(item);
        pageAdapter.setList(channels);
        // Runs the selection path for page 0 directly, which creates that page if it does not
        // exist yet.
        pageChangeListener.onPageSelected(0);

        requestTagTemplates(true);
    }


    /**
     * On a load result, arg1 of 1 marks it as one to follow with a non-cache request; a null
     * result with arg1 of 1 goes straight to that request.
     */
    public void handleEvent(int what, int arg1, int arg2, Object obj) {
        if (what == MsgId.ID_FEED_LOAD_CHANNEL_LIST) {
            if (obj != null) {
                setChannels((ArrayList<ChannelItem>) obj, arg1 == 1);
            } else if (arg1 == 1) {
                requestChannels(false);
            }
        } else if (what == MsgId.ID_FEED_LOAD_TAG_TEMPLATE_LIST) {
            if (obj != null) {
                setTagTemplates((ArrayList<TagTemplateItem>) obj, arg1 == 1);
            } else if (arg1 == 1) {
                requestTagTemplates(false);
            }
        } else if (what == MsgId.ID_FEED_TO_CHANNEL) {
            // A non-zero arg1 is taken as a channel type for toChannel(int); otherwise the string
            // form of obj is taken as a channel id, so type 0 can't be reached by type. When
            // nothing matches, the fail message is shown.
            boolean handle = arg1 != 0 ? toChannel(arg1) : (obj != null && !TextUtils.isEmpty(String.valueOf(obj)) && toChannel(String.valueOf(obj)));
            if (!handle) {
                BLUtils.show(getContext(), getResources().getString(R.string.araapp_feed_tochannel_fail));
            }
        }
    }

    public final void setChannels(ArrayList<ChannelItem> list, boolean update) {

        // The load is reported even when list is null or is ignored below.
        ReportManager.getSingleton().reportChannelLoad(list, update);

        // A list is applied when it is flagged as an update or when nothing is shown yet; for
        // example, a cached list fills an empty pager, but a later non-update list is ignored once
        // channels are shown.
        if (list != null &&
                (update || pageAdapter.getList() == null || pageAdapter.getList().size() == 0)) {
            mHeader.setCategoryModel(list);
            pageAdapter.setList(list);

            // An empty list leaves selectedIndex unchanged.
            if (list.size() > 0) {
                pageChangeListener.onPageSelected(0);
            }
            // An applied update is followed by a non-cache request.
            if (update) {
                requestChannels(false);
            }
        }
    }

    /**
     * Pager adapter whose page objects are the page views themselves, each tagged with its
     * ChannelItem so FeedView can find it with findViewWithTag.
     */
    public class MyViewPageAdapter extends PagerAdapter {

        public ArrayList<ChannelItem> list;
        public Context context;

        public MyViewPageAdapter(Context context) {
            this.context = context;
            list = new ArrayList<ChannelItem>();
        }

        /**
         * Stores the caller's list itself rather than a copy; null is ignored and the old list
         * stays.
         */
        public void setList(ArrayList<ChannelItem> list) {
            if (list != null) {
                this.list = list;
                notifyDataSetChanged();
            }
        }

        public ArrayList<ChannelItem> getList() {
            return list;
        }

        public void clearList() {
            list.clear();
            notifyDataSetChanged();
        }

        /**
         * Throws IndexOutOfBoundsException for an index outside the list, as ArrayList.get does.
         */
        public ChannelItem getItem(int index) {
            return list.get(index);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // A plain identity check works because instantiateItem returns the view it added.
            return (arg0 == arg1);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            BLLog.d("destroyItem position:" + position);
            // Each page gets onDestroy as it leaves the pager, for example when it falls outside
            // the offscreen limit of one.
            IPage page = (IPage) object;
            page.onDestroy();
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BLLog.d("instantiateItem position:" + position);
            ChannelItem model = list.get(position);
            // Each page gets its own copy of the FeedView arguments plus "channelitem", the
            // channel's string form, which FragmentPage turns back into a ChannelItem.
            Bundle bundle = null;
            if (arguments != null) {
                bundle = new Bundle(arguments);
            } else {
                bundle = new Bundle();
            }

            bundle.putString("channelitem", model.toString());

            // If a view tagged with the same channel already exists, that view is returned and no
            // new page is made; onPageSelected may have created it first.
            View v = viewPager.findViewWithTag(model);
            if (v != null) {
                BLLog.d("childview has added:" +v);
                return v;
            }
            // page kind is chosen by the channel type
            if (model.getType() == 0) {
                // Type 0 gives ListPageNew or ListPage depending on listViewEnabled, 1 gives
                // WebPage, 2 gives GridPage using staggerGrid, 3 gives FragmentPage, 4 gives
                // ListPageStandard, and any other type gives ListPage. Both flags are read here,
                // so a change affects only pages created afterwards.
                if (listViewEnabled) {
                    ListPageNew page = new ListPageNew(context);
                    page.onCreate(bundle);
                    page.setTag(model);
                    container.addView(page);
                    return page;
                } else {
                    ListPage page = new ListPage(context);
                    page.onCreate(bundle);
                    page.setTag(model);
                    container.addView(page);
                    return page;
                }
            } else if (model.getType() == 1) {
                WebPage page = new WebPage(context);
                page.onCreate(bundle);
                page.setTag(model);
                container.addView(page);
                return page;
            } else if (model.getType() == 2) {
                GridPage page = new GridPage(context, staggerGrid);
                page.onCreate(bundle);
                page.setTag(model);
                container.addView(page);
                return page;
            } else if (model.getType() == 3) {
                FragmentPage page = new FragmentPage(context);
                page.onCreate(bundle);
                page.setTag(model);
                container.addView(page);
                return page;
            } else if (model.getType() == 4) {
                ListPageStandard page = new ListPageStandard(context);
                page.onCreate(bundle);
                page.setTag(model);
                container.addView(page);
                return page;
            } else {
                ListPage page = new ListPage(context);
                // In this branch alone, the tag is set before onCreate.
                page.setTag(model);
                page.onCreate(bundle);
                container.addView(page);
                return page;
            }
        }

    }

    /**
     * Only the current page is told about the hidden change.
     */
    public void onHiddenChanged(boolean hidden) {
        IPage page = getCurrentPage();
        if (page != null) {
            page.onHiddenChanged(hidden);
        }
    }

    public final void requestChannels(boolean isCache) {
        // The task carries the handler name and ID_FEED_LOAD_CHANNEL_LIST, the id handleEvent
        // matches for channel results, plus bottomTabId and whether to read the cache.
        executor.execute(new FeedChannelTask(mHandler.getName(), MsgId.ID_FEED_LOAD_CHANNEL_LIST, bottomTabId, isCache));
    }
    public final void setTagTemplates(ArrayList<TagTemplateItem> list, boolean update) {
        // Non-null templates go to FeedTagTemplateHelper; as with channels, an update is followed
        // by a non-cache request.
        if (list != null) {
            FeedTagTemplateHelper.updateTagTemplates(list);
            if (update) {
                requestTagTemplates(false);
            }
        }
    }
    public final void requestTagTemplates(boolean isCache) {
        executor.execute(new FeedTagTemplateTask(mHandler.getName(), MsgId.ID_FEED_LOAD_TAG_TEMPLATE_LIST, bottomTabId, isCache));
    }

    public boolean isFirstPageForceRefresh() {
        return firstPageForceRefresh;
    }

    public boolean getFirstPageCreated() {
        return firstPageCreated;
    }

    public void setFirstPageCreated(boolean isFirstPageCreated) {
        this.firstPageCreated = isFirstPageCreated;
    }

    public EventListener eventListener;

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface EventListener {
        public void onEvent(FeedView v, int id, int summary, int ext, Object obj);
    }

    /**
     * Finds the first channel whose type equals the given one and clicks its header tab, so
     * selection goes through the same tab listener as a user tap. Returns true on a match even if
     * the header has no tab at that index, and false when the list is empty or nothing matches.
     */
    public boolean toChannel(int type) {
        if (pageAdapter != null) {
            ArrayList<ChannelItem> channelList = pageAdapter.getList();
            if (channelList != null && channelList.size() > 0) {
                for (int i = 0; i < channelList.size(); i++) {
                    if (type == channelList.get(i).getType()) {

                        FrameLayout item = mHeader.getItem(i);
                        if (item != null) {
                            item.performClick();
                        }
                        return true;
                    }
                }
            }

        }
        return false;
    }

    /**
     * Works like toChannel(int) but matches the channel id; a null or empty id never matches.
     */
    public boolean toChannel(String channelId) {
        if (pageAdapter != null) {
            ArrayList<ChannelItem> list = pageAdapter.getList();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    ChannelItem item = list.get(i);

                    if (!TextUtils.isEmpty(channelId) && channelId.equals(item.getID())) {
                        FrameLayout layout = mHeader.getItem(i);
                        if (layout != null) {
                            layout.performClick();
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void setActionTopBarEnable(boolean enable) {
        actionBar.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setStaggerGrid(boolean staggerGrid) {
        this.staggerGrid = staggerGrid;
    }

    /**
     * Also runs when the selected tab is tapped again.
     */
    public void refreshCurrentChannel() {
        IPage page = getCurrentPage();
        if (page != null) {
            page.onReSelected();
        }
    }

    /**
     * Every constructor calls init, so the view is fully built before onCreate.
     */
    public FeedView(Context context) {
        super(context);
        init(context);
    }

    public FeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


}
