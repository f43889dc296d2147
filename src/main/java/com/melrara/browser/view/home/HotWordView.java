/*
 * Shows four hot search words at a time from a cached JSON payload and opens search for a tapped
 * word. The payload's data object holds entries keyed by number. Each showAndUpdateContentView
 * call fills the four labels starting at the current index and then advances it, so repeated calls
 * page through the words. The view stays hidden until a page loads, and any parse or lookup
 * failure hides it and restarts from the first page.
 */
package com.melrara.browser.view.home;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melrara.browser.R;
import com.melrara.browser.activity.search.SearchActivity;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.bean.HotWordItem;
import com.melrara.browser.preference.LocalCacheManager;

public class HotWordView extends LinearLayout implements View.OnClickListener {
    /**
     * One-based key of the first word on the next page to show.
     */
    private int index = 1;

    TextView tv_hot_word_1;
    TextView tv_hot_word_2;
    TextView tv_hot_word_3;
    TextView tv_hot_word_4;


    public HotWordView(Context context) {
        super(context);
    }

    public HotWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_hot_word, this);

        tv_hot_word_1 = (TextView) findViewById(R.id.tv_hot_word_1);
        // Each label's tag holds the analytics event name that onClick reports when that word is
        // tapped.
        tv_hot_word_1.setTag("lsbr_homepage_hottag1");

        tv_hot_word_2 = (TextView) findViewById(R.id.tv_hot_word_2);
        tv_hot_word_2.setTag("lsbr_homepage_hottag2");

        tv_hot_word_3 = (TextView) findViewById(R.id.tv_hot_word_3);
        tv_hot_word_3.setTag("lsbr_homepage_hottag3");

        tv_hot_word_4 = (TextView) findViewById(R.id.tv_hot_word_4);
        tv_hot_word_4.setTag("lsbr_homepage_hottag4");

        setVisibility(GONE);

        tv_hot_word_1.setOnClickListener(this);
        tv_hot_word_2.setOnClickListener(this);
        tv_hot_word_3.setOnClickListener(this);
        tv_hot_word_4.setOnClickListener(this);

    }

    public void showAndUpdateContentView() {

        try {
            // A missing cache entry, data object or numbered key makes one of these lookups fail,
            // and the catch below handles it.
            JSONObject result = JSONObject.parseObject(LocalCacheManager.getValue2("key_search_hot_word"));
            JSONObject dataJson = result.getJSONObject("data");
            tv_hot_word_1.setText(dataJson.getJSONObject(String.valueOf(index)).getString("word"));
            tv_hot_word_2.setText(dataJson.getJSONObject(String.valueOf(index + 1)).getString("word"));
            tv_hot_word_3.setText(dataJson.getJSONObject(String.valueOf(index + 2)).getString("word"));
            tv_hot_word_4.setText(dataJson.getJSONObject(String.valueOf(index + 3)).getString("word"));
            setVisibility(VISIBLE);

            // Pages of four: index goes 1, 5, 9, 13, 17, then back to 1. The page shown at 17
            // reads keys 17 to 20.
            if (index >= 17) {
                index = 1;
            } else {
                index += 4;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After a failure, the next call tries the first page again.
            index = 1;
            setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence hotWord = textView.getText();
            // The label's current text becomes the search query and is passed to the search screen
            // as a HotWordItem under the "item" extra.
            getContext().startActivity(new Intent(getContext(),
                    SearchActivity.class).putExtra("item", new HotWordItem(hotWord.toString())));
            // Labels without a String tag open search without sending an analytics event.
            if (view.getTag() instanceof String) {
                Analytics.onEvent(view.getTag().toString());
            }
        }
    }
}
