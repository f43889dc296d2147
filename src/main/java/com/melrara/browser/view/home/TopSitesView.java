/*
 * Shows a grid of top sites, three columns wide, inside a LinearLayout. The constructor inflates
 * layout_top_site into this view, binds recyclerView, and gives it a grid layout manager and a
 * TopSitesAdapter. The adapter reads the shared topSites list on each call, so showContent only
 * swaps that list and notifies the adapter. Each row holder binds its own image and text views,
 * and the adapter fills in the site title.
 */
package com.melrara.browser.view.home;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.melrara.browser.R;
import com.melrara.browser.bean.SiteItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe：TOP:列表显示控件
 */

public class TopSitesView extends LinearLayout {

    private static final int COLUMN_NUM = 3; //列数

    private TopSitesAdapter topSitesAdapter;
    private List<SiteItem> topSites = new ArrayList<>();
    /**
     * Field initializers run after super(context, attrs) and before the constructor body, so
     * getContext() is already set when this inflater is created.
     */
    private LayoutInflater inflater = LayoutInflater.from(getContext());

    @Bind(R.id.rv_top_site)
    RecyclerView recyclerView;

    /**
     * 示例站点数据
     */
    private static final String simpleData = "[{\"title\":\"Netflix\",\"url\":\"https://xw.qq.com/\",\"icon\":\"c-3.png\"},{\"title\":\"Wiki\",\"url\":\"https://m.hao123.com/\",\"icon\":\"c-2.png\"},{\"title\":\"Ask\",\"url\":\"https://m.baidu.com/\",\"icon\":\"c-1.png\"},{\"title\":\"Instagram\",\"url\":\"https://m.weibo.com/\",\"icon\":\"c-6.png\"},{\"title\":\"Yahoo\",\"url\":\"https://h5.m.taobao.com/\",\"icon\":\"c-7.png\"},{\"title\":\"Amazon\",\"url\":\"https://h5.m.taobao.com/\",\"icon\":\"c-7.png\"}]";

    public TopSitesView(Context context) {
        // Passes null attributes, so views created in code get the same inflation and setup as
        // views from XML.
        this(context, null);
    }

    public TopSitesView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflater.inflate(R.layout.layout_top_site, this);
        // Must run after inflate so that rv_top_site exists; without it recyclerView would still
        // be null on the next line.
        ButterKnife.bind(this, this);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), COLUMN_NUM));
        topSitesAdapter = new TopSitesAdapter();
        recyclerView.setAdapter(topSitesAdapter);
    }

    public void showContent(List<SiteItem> data) {
        // Replaces topSites with a new list parsed from simpleData into SiteItem objects; because
        // the adapter reads the field on every call, notifyDataSetChanged is enough for it to lay
        // out the six sample entries as two rows of three.
        topSites = JSONArray.parseArray(simpleData, SiteItem.class);
        topSitesAdapter.notifyDataSetChanged();
    }

    public class TopSitesViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_top_site_item)
        ImageView iv_top_site_item;

        @Bind(R.id.tv_top_site_item)
        TextView tv_top_site_item;

        public TopSitesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class TopSitesAdapter extends RecyclerView.Adapter<TopSitesViewHolder> {

        @Override
        public TopSitesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TopSitesViewHolder(inflater.inflate(R.layout.layout_top_site_item, parent, false));
        }

        @Override
        public void onBindViewHolder(TopSitesViewHolder holder, final int position) {
            // A null entry leaves the recycled holder's previous text in place, because nothing
            // clears it.
            final SiteItem siteItem = topSites.get(position);

            if (siteItem != null) {
                holder.tv_top_site_item.setText(siteItem.getTitle());
            }
        }

        @Override
        public int getItemCount() {
            // A null topSites counts as an empty list.
            return topSites != null ? topSites.size() : 0;
        }

    }

}
