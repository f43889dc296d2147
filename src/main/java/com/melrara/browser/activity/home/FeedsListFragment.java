/*
 * Home fragment that hosts a full-size CustomFeedView in fl_video_container, created in
 * onActivityCreated with scene "icon" and bottom tab id 1. It forwards pause, resume, destroy and
 * back presses to that view. It attaches an optional search bar in feed state, refreshes the
 * current channel on EVT_HOME_FEEDS_REFRESH, and lets showMe through only while tabManager is in
 * FEEDS state.
 */
package com.melrara.browser.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.melrara.api.AppContext;
import com.melrara.browser.R;
import com.melrara.browser.activity.tab.TabManager;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.view.CustomFeedView;
import com.melrara.browser.view.home.SearchBar;

public class FeedsListFragment extends BaseHomeFragment {

    @Bind(R.id.fl_video_container)
    FrameLayout fl_video_container;
    private CustomFeedView feedView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Unlike the base class, this colours the bar white without checking LoginState.
        setActivityStatusBar(ContextCompat.getColor(AppContext.getInstance().context, R.color.white));
        feedView = new CustomFeedView(getContext());
        feedView.setChannelTabAnim(false);
        Bundle bundle = new Bundle();
        bundle.putString("scene", "icon");
        feedView.onCreate(bundle);
        feedView.setBottomTabId(1);
        feedView.selectChannel();
        feedView.setImmersiveMode(false);

        fl_video_container.addView(feedView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The search bar is optional in the layout; when found, it is set to feed state with full
        // spring margin and the current engine icon, and the base class's engine-changed event
        // then reaches it.
        if (getView() != null) {
            View bar = getView().findViewById(R.id.video_search_bar);
            if (bar != null) {
                searchBar = (SearchBar)getView().findViewById(R.id.video_search_bar);
                searchBar.setState(SearchBar.State.Feed);
                searchBar.setSpringMarginValue(1f);
                searchBar.changeSearchEngineIcon();
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hiding pauses the feed and revealing resumes it, re-applying the white bar; feedView is
        // only created in onActivityCreated, so this relies on visibility changes coming after
        // that.
        if (hidden) {
            feedView.onPause();
        } else {
            feedView.onResume();
            setActivityStatusBar(ContextCompat.getColor(AppContext.getInstance().context, R.color.white));
        }
    }

    @Override
    public void onEvent(EventInfo eventInfo) {
        super.onEvent(eventInfo);
        if (eventInfo.getId() == EventConstants.EVT_HOME_FEEDS_REFRESH) {
            feedView.refreshCurrentChannel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while hidden, because onHiddenChanged has already paused the feed and it must
        // not resume off screen; onPause mirrors this.
        if (!isFragmentHidden() && getView() != null) {
            feedView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isFragmentHidden() && getView() != null) {
            feedView.onPause();
        }
    }

    @Override
    public boolean onBackPressed() {
        // When the feed consumes the back press itself, isBackPress is cleared before the base
        // handler runs; the base result is returned either way.
        if (feedView.onBackPressed()) {
            isBackPress = false;
        }
        return super.onBackPressed();
    }

    @Override
    public void showMe() {
        // The base onEvent calls showMe on go-home and tab switches; this guard keeps the fragment
        // hidden unless homeState is FEEDS, so a go-home while in WIFI state shows nothing here.
        if (tabManager != null && tabManager.homeState == TabManager.HomeState.FEEDS) {
            super.showMe();
            setActivityStatusBar(ContextCompat.getColor(AppContext.getInstance().context, R.color.white));
        }
    }

    @Override
    public void onNightMode() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // feedView is still null if the fragment is destroyed before onActivityCreated ran.
        if (feedView != null) {
            feedView.onDestroy();
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_video_list;
    }
}
