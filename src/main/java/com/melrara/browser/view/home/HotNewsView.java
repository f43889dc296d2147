/*
 * Shows up to five hot news titles as a numbered list and hides itself when there are none. The
 * constructor inflates the container layout into this view and binds the list container. Each
 * showContent call then replaces all rows with new ones built from the given items.
 */
package com.melrara.browser.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrara.browser.R;
import com.melrara.browser.bean.HotNewsItem;

import java.util.List;

public class HotNewsView extends LinearLayout {
    private static final int MAX_COUNT = 5;
    private static final String simpleData = "[" +
            "{\"title\":\"Ngulik Resep Masakan Ala Cheff Marinka dan Farah Quinn Yuk!\",\"url\":\"https://xw.qq.com/\",\"icon\":\"c-3.png\"}," +
            "{\"title\":\"Ngulik Resep Masakan Ala Cheff Marinka dan Farah Quinn Yuk!\",\"url\":\"https://xw.qq.com/\",\"icon\":\"c-3.png\"}," +
            "{\"title\":\"Ngulik Resep Masakan Ala Cheff Marinka dan Farah Quinn Yuk!\",\"url\":\"https://xw.qq.com/\",\"icon\":\"c-3.png\"}," +
            "{\"title\":\"Ngulik Resep Masakan Ala Cheff Marinka dan Farah Quinn Yuk!\",\"url\":\"https://xw.qq.com/\",\"icon\":\"c-3.png\"}," +
            "{\"title\":\"Ngulik Resep Masakan Ala Cheff Marinka dan Farah Quinn Yuk!\",\"url\":\"https://xw.qq.com/\",\"icon\":\"c-3.png\"}]";

    @Bind(R.id.ll_hot_news)
    LinearLayout ll_hot_news;

    private List<HotNewsItem> hotNewsItems;

    public HotNewsView(Context context) {
        this(context, null);
    }

    public HotNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.layout_hot_news, this);
        ButterKnife.bind(this, this);
    }

    public void showContent(List<HotNewsItem> hotNewsItems) {
        this.hotNewsItems = hotNewsItems;

        // A null or empty list hides the whole view and leaves the old rows in place, because
        // removeAllViews only runs after this check.
        if (this.hotNewsItems == null || this.hotNewsItems.size() == 0) {
            setVisibility(GONE);
            return;
        }

        ll_hot_news.removeAllViews();

        // The row count is the smaller of the list size and MAX_COUNT: 8 items give 5 rows, and 3
        // items give 3.
        int count = this.hotNewsItems.size() < MAX_COUNT ? this.hotNewsItems.size() : MAX_COUNT;
        for (int i = 0; i < count; i++) {
            HotNewsItem hotNewsItem = this.hotNewsItems.get(i);

            // Inflating with a null parent drops the item layout's root layout parameters, so
            // addView gives each row the container's default ones.
            View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_hot_news_item, null);

            TextView tv_hot_news_item_num = (TextView) root.findViewById(R.id.tv_hot_news_item_num);
            TextView tv_hot_news_item_content = (TextView) root.findViewById(R.id.tv_hot_news_item_content);

            // Rows are numbered from 1 by their position in the list, not by any field on the
            // item.
            tv_hot_news_item_num.setText(String.valueOf(i + 1));
            tv_hot_news_item_content.setText(hotNewsItem.getTitle());

            ll_hot_news.addView(root);
        }
        // Visibility is set again because an earlier empty call may have hidden the view.
        setVisibility(VISIBLE);

    }

    @OnClick({R.id.ll_refresh})
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

}
