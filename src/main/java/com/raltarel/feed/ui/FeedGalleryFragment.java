/*
 * Wraps a FeedView in a fragment and forwards the creation, destroy and visibility events to it.
 * The fragment's arguments configure the view, and the status bar is reapplied whenever the view
 * becomes visible.
 */
package com.raltarel.feed.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.raltarel.core.BLLog;
import com.raltarel.core.ui.Fragment;
import com.raltarel.feed.ui.componets.FeedView;

public class FeedGalleryFragment extends Fragment {

    public FeedView feedView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BLLog.d("onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A new FeedView is built on each onCreateView and set up from the fragment arguments.
        feedView = new FeedView(mContext);
        feedView.onCreate(getArguments());
        return feedView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar is changed once the view exists and the fragment has an activity, and
        // only then is the channel selected.
        feedView.changeSystemStatusbar(getActivity());
        feedView.selectChannel();
    }

    @Override
    public void onDestroyView() {
        feedView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        BLLog.d("onHiddenChanged:" + hidden);
        feedView.onHiddenChanged(hidden);
        // The status bar is reapplied each time the fragment is shown again, not when it is
        // hidden.
        if(!hidden){
            feedView.changeSystemStatusbar(getActivity());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu id 88880001 is offered to the feed view first; if the view does not consume it,
        // super handles the item.
        if (item.getItemId() == 88880001) {
            if (feedView.onBackPressed())
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
