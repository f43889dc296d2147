/*
 * Presents one channel as an IPage that holds a WebDetailView and forwards lifecycle, selection
 * and back events to it. onCreate restores the channel from the bundle, onSelected loads its URL
 * the first time the page is shown, and onReSelected reloads it. Without a channel, neither loads
 * anything.
 */
package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.raltarel.core.BLLog;
import com.raltarel.feed.R;
import com.raltarel.feed.model.ChannelItem;
import com.raltarel.feed.model.ExtChannelItem;

public class WebPage extends LinearLayout implements IPage {
    public WebDetailView detailView;
    public ChannelItem channelItem;

    public WebPage(Context context) {
        super(context);
        initView(context);
    }

    public WebPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WebPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public final void initView(Context context) {
        setBackgroundResource(R.color.araapp_framework_window_background);

        detailView = new WebDetailView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Turns on URL overriding in the web view before the view is attached.
        detailView.setShouldOverrideUrl(true);
        addView(detailView, lp);
    }

    @Override
    public boolean onBackPressed() {
        if (detailView != null) {
            return detailView.onBackPressed();
        }
        return false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (bundle != null) {
            // The channel arrives as a JSON string under "channelitem"; a null bundle leaves
            // channelItem null.
            String json = bundle.getString("channelitem");
            channelItem = new ExtChannelItem(json);
        }

        BLLog.d("onCreate:" + channelItem);
    }

    @Override
    public void onDestroy() {
        BLLog.d("onDestroy:" + channelItem);
        detailView.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            detailView.onPause();
        } else {
            detailView.onResume();
        }
    }

    @Override
    public void onPause() {
        detailView.onPause();
    }

    @Override
    public void onReSelected() {
        BLLog.d("onReSelected:" + channelItem);
        if (channelItem != null) {
            detailView.reload();
        }
    }

    @Override
    public void onResume() {
        detailView.onResume();
    }

    @Override
    public void onSelected() {
        BLLog.d("onSelected:" + channelItem);
        detailView.onResume();
        if (channelItem != null) {
            String url = detailView.getUrl();
            // Loads only when the web view has no URL yet, so returning to this page keeps the
            // current page and its history.
            if (url == null || url.length() == 0) {
                detailView.load(channelItem.getUrl());
            }
        }
    }

    @Override
    public void onUnSelected() {
        BLLog.d("onUnSelected:" + channelItem);
        detailView.onPause();
    }

    @Override
    public void scrollToTop() {
        if (detailView != null) {
            // Scrolls the detail view itself back to its origin.
            detailView.scrollTo(0, 0);
        }
    }
}
