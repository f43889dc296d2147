package com.raltarel.feed.ui.componets;

import android.os.Bundle;

/** A page of the feed's pager: a channel's list, web page, grid or fragment. */
public interface IPage {
    void onCreate(Bundle args);

    void onResume();

    void onPause();

    void onDestroy();

    void onHiddenChanged(boolean hidden);

    boolean onBackPressed();

    void scrollToTop();

    void onSelected();

    void onUnSelected();

    void onReSelected();
}
