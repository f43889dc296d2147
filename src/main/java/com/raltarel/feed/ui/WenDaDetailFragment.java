package com.raltarel.feed.ui;

import android.os.Bundle;
import android.view.View;

import com.raltarel.feed.model.NewsItem;

/** A question-and-answer item (type 5): its page in the web detail view, titled with the question. */
public class WenDaDetailFragment extends WebDetailFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("item") && !bundle.containsKey("url")) {
            NewsItem item = new NewsItem(bundle.getString("item"));
            bundle.putString("url", item.getURL());
            setTitle(item.getTitle());
        }
        super.onViewCreated(view, savedInstanceState);
    }
}
