/*
 * Hosts a video feed view inside a home-screen fragment and passes the fragment's lifecycle on to
 * it. onActivityCreated creates the feed, adds it to the container and configures the video search
 * bar when the layout has one. Hide and show, resume and pause, back presses, a refresh event and
 * destroy are each forwarded to the feed. The status bar is set to white whenever the fragment
 * becomes visible.
 */
package com.melrara.browser.activity.home;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.melrara.api.AppContext;
import com.melrara.browser.R;
import com.melrara.browser.activity.tab.TabManager;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.view.CustomFeedView;
import com.melrara.browser.view.home.SearchBar;

public class VideoListFragment extends BaseHomeFragment {
    @Bind(R.id.fl_video_container)
    FrameLayout fl_video_container;

    /**
     * Created in onActivityCreated and used by the later lifecycle callbacks.
     */
    private CustomFeedView feedView;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_video_list;
    }

    @Override
    public void onNightMode() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setActivityStatusBar(ContextCompat.getColor(AppContext.getInstance().context, R.color.white));

        feedView = new CustomFeedView(getContext());
        feedView.setChannelTabAnim(false);
        Bundle bundle = new Bundle();
        bundle.putString("scene", "icon");
        feedView.onCreate(bundle);

        feedView.setBottomTabId(2);
        // 选中频道
        feedView.selectChannel();
        // 是否开启沉浸模式
        feedView.setImmersiveMode(false);

        // Fills the whole container in both directions.
        fl_video_container.addView(feedView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The search bar is configured only when it is found, which requires the fragment's view
        // to exist.
        if (getView() != null && getView().findViewById(R.id.video_search_bar) != null) {
            searchBar = getView().findViewById(R.id.video_search_bar);
            searchBar.setState(SearchBar.State.Video);
            searchBar.setSpringMarginValue(1.0f);
            searchBar.changeSearchEngineIcon();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding does not move the fragment through onPause or onResume, so the feed is paused and
        // resumed here explicitly.
        if (hidden) {
            feedView.onPause();
        } else {
            feedView.onResume();
            setActivityStatusBar(ContextCompat.getColor(AppContext.getInstance().context, R.color.white));
        }
    }

    @Override
    public void onEvent(EventInfo info) {
        super.onEvent(info);
        switch (info.getId()) {
            case EventConstants.EVT_HOME_VIDEO_REFRESH:
                feedView.refreshCurrentChannel();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while hidden so that a hidden fragment does not resume the feed. onHiddenChanged
        // covers that case.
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
        // When the feed handles the back press itself, isBackPress is cleared before the base
        // class decides the result.
        if (feedView.onBackPressed()){
            isBackPress = false;
        }
        return super.onBackPressed();
    }

    @Override
    public void showMe() {
        // Only acts when the tab manager's home state is VIDEO, and otherwise does nothing.
        if (tabManager != null && tabManager.homeState == TabManager.HomeState.VIDEO) {
            super.showMe();
            setActivityStatusBar(ContextCompat.getColor(AppContext.getInstance().context, R.color.white));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.feedView != null) {
            this.feedView.onDestroy();
        }
    }
}
