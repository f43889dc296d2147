/*
 * Shows a page of website shortcuts in two sections, a grid of recently used sites and a list of
 * all sites, each fed by its own ShortcutAdapter. The full list comes from the remote
 * "more_shortcuts" config when present, and otherwise from a bundled asset. The recent list is
 * read from preferences as JSON. Tapping a site posts a load-URL event, closes the page, moves the
 * site to the front of the recent list and saves it back. onViewCreated fills adapters that
 * initView creates, so it relies on initView having run first.
 */
package com.melrara.browser.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.melrara.api.AppContext;
import com.melrara.api.utils.FileUtils;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.api.utils.SpUtils2;
import com.melrara.browser.R;
import com.melrara.browser.activity.bookmark.HistoryActivity;
import com.melrara.browser.activity.search.SearchActivity;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.bean.TabItem;
import com.melrara.browser.config.AppConfig;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.utils.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MoreWebSiteFragment extends BaseFragment {
    @Bind(R.id.grid_view)
    GridView gridView;
    @Bind(R.id.list_view)
    ListView listView;
    @Bind(R.id.tv_all)
    TextView allTv;
    @Bind(R.id.tv_recent)
    TextView recentTv;
    @Bind(R.id.scroll_view)
    ScrollView scrollView;

    /**
     * Parsed from config or asset in onViewCreated, and stays null if parsing fails.
     */
    private List<TabItem> shortcutList;
    /**
     * Most recent first, holding at most four sites. It is shared by onViewCreated and the item
     * click handlers and is persisted under recentKey.
     */
    private List<TabItem> recentList;
    /**
     * Preference key for the recent list, stored as a JSON array of TabItem.
     */
    private final String recentKey = "key_more_recent_use";
    /**
     * Captured in onCreate and used to inflate rows and build intents.
     */
    private Context context;
    private ShortcutAdapter gridAdapter; //最近使用
    private ShortcutAdapter listAdapter; //全部

    private final int allType = 0; //全部类型
    private final int recentType = 1; //最近使用类型

    @Override
    public int getLayoutID() {
        return R.layout.fragment_more_web_site;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setActivityStatusBar(ContextCompat.getColor(AppContext.getInstance().context, R.color.more_page_bg_color));
        // Any failure here, such as unparsable JSON, is caught and only logged, and the all-sites
        // list is left unfilled.
        try {
            JSONObject jsonObject = AppConfig.getInstance().getConfig2("more_shortcuts");
            String newText = null;
            if (jsonObject != null) {
                // If the config object has no string "shortcut", getString throws. Control then
                // lands in the catch below and does not fall back to the asset.
                newText = jsonObject.getString("shortcut");
            } else {
                newText = FileUtils.readAssetText("home_conf/more_page_websites");
            }
            shortcutList = JSON.parseArray(newText, TabItem.class);
            listAdapter.setItems(shortcutList);
            listAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The header is hidden when nothing was parsed, for example when the catch above ran
        // before shortcutList was set.
        if (shortcutList != null && shortcutList.size() > 0) {
            allTv.setVisibility(View.VISIBLE);
        } else {
            allTv.setVisibility(View.GONE);
        }

        // A null or empty result hides both the recent grid and its header.
        recentList = JSONArray.parseArray(SpUtils2.getString3(recentKey), TabItem.class);
        if (recentList != null && recentList.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            recentTv.setVisibility(View.VISIBLE);
            gridAdapter.setItems(recentList);
            gridAdapter.notifyDataSetChanged();
        } else {
            gridView.setVisibility(View.GONE);
            recentTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNightMode() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public void initView(View view) {
        // Both adapters share one class. type picks the row layout, decides whether setItems
        // appends the "more" entry, and chooses the analytics event id.
        gridAdapter = new ShortcutAdapter();
        gridAdapter.type = recentType;
        gridView.setAdapter(gridAdapter);

        listAdapter = new ShortcutAdapter();
        listAdapter.type = allType;
        listView.setAdapter(listAdapter);

        // Posted so the scroll runs after the views are laid out. It opens the page already
        // scrolled down by 70dp.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, (int) ResourceUtils.getResources().getDimension(R.dimen.dp_70));
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.ll_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                Analytics.onEvent("lsbr_morewebsite_cancel");
                break;
            case R.id.ll_search:
                Analytics.onEvent("lsbr_morewebsite_search");
                startActivity(new Intent(context, SearchActivity.class));
                break;
        }
    }

    /**
     * Backs both the recent grid and the all-sites list. items is the adapter's own list, refilled
     * only through setItems, so later changes to recentList show only after another setItems call.
     */
    final class ShortcutAdapter extends BaseAdapter {
        int type;

        private List<TabItem> items = new ArrayList<>();

        @Override
        public int getCount() {
            if (items == null) {
                return 0;
            } else {
                return items.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int pos, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Recycled rows reuse the holder stored in the tag. Each adapter instance has one
            // fixed type, so a recycled view always has the matching layout.
            if (view == null) {
                if (type == allType) {
                    view = LayoutInflater.from(context).inflate(R.layout.layout_more_web_site_item_all, null, false);
                } else {
                    view = LayoutInflater.from(context).inflate(R.layout.layout_more_web_site_item_recent, null, false);
                }
                holder = new ViewHolder();
                holder.titleTv = view.findViewById(R.id.tv_title);
                holder.descTv = view.findViewById(R.id.tv_desc);
                holder.iconIv = view.findViewById(R.id.iv_icon);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final TabItem item = getItemAt(pos);
            holder.titleTv.setText(item.name);
            // findViewById gives null when the inflated layout has no tv_desc view, so the
            // description is set only where that view exists.
            if (holder.descTv != null) {
                holder.descTv.setText(item.desc);
            }

            // The entry appended by setItems gets a fixed drawable. Every other entry loads its
            // icon URL, with a placeholder drawable shown meanwhile.
            if (TextUtils.equals("self_protocol://more", item.url)) {
                holder.iconIv.setImageResource(R.drawable.icon_more_pagge_more);
            } else {
                ImageLoader.loadImage(holder.iconIv, item.icon, R.drawable.iv_more_web_site_item);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The "more" entry opens HistoryActivity and is never recorded in the recent
                    // list.
                    if (TextUtils.equals("self_protocol://more", item.url)) {
                        startActivity(new Intent(context, HistoryActivity.class));
                    } else {
                        // The URL is posted and the activity finished first, and the recent-list
                        // bookkeeping below still runs in this same click.
                        EventBusUtils.postEvent(EventConstants.EVT_PAGE_LOAD_URL, item.url, null, null);
                        getActivity().finish();

                        if (recentList == null) {
                            recentList = new ArrayList<>();
                        }

                        // Removing an existing match first keeps one copy per site. The match
                        // relies on TabItem equality.
                        if (recentList.contains(item)) {
                            recentList.remove(item);
                        }

                        recentList.add(0, item);
                        // Trims the list to four entries. With four stored sites, a new tap makes
                        // five, and index 4, the oldest, is dropped, so the grid shows four sites
                        // plus the "more" entry.
                        if (recentList.size() >= 5) {
                            recentList.remove(4);
                        }

                        // Saved as JSON under recentKey so that onViewCreated reads it back on the
                        // next visit.
                        SpUtils2.putValue(recentKey, com.alibaba.fastjson.JSONObject.toJSONString(recentList));
                        gridAdapter.setItems(recentList);
                        gridAdapter.notifyDataSetChanged();
                    }

                    // location is 1-based, so a tap on the third row reports "3". This event is
                    // also sent for the "more" entry, after the history page is started.
                    String eventId = type == allType ? "lsbr_morewebsite_allitem" : "lsbr_morewebsite_historyitem";
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("location", String.valueOf(pos + 1));
                    parameters.put("url", item.url);
                    parameters.put("name", item.name);
                    Analytics.onEventWithParams(eventId, parameters);
                }
            });
            return view;
        }

        public void setItems(List<TabItem> items) {
            this.items.clear();
            this.items.addAll(items);
            if (type == recentType) {
                this.items.add(new TabItem(null, null, "self_protocol://more"));
            }
        }

        private TabItem getItemAt(int pos) {
            return items.get(pos);
        }
    }

    final class ViewHolder {
        public TextView titleTv;
        public TextView descTv;
        public ImageView iconIv;
    }
}
