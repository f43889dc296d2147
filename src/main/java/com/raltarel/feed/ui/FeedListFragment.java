/*
 * Wraps a FeedView in a fragment and ties it to both the fragment lifecycle and ViewPager
 * selection. Selecting a page resumes the view, unselecting pauses it, and selecting it again
 * refreshes the current channel. mView is set only in onCreateView, so the pager callbacks check
 * it for null first.
 */
package com.raltarel.feed.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.raltarel.core.BLLog;
import com.raltarel.core.ui.Fragment;
import com.raltarel.core.ui.IViewPagerInterface;
import com.raltarel.feed.ui.componets.FeedView;

public class FeedListFragment extends Fragment implements IViewPagerInterface {

    public FeedView mView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BLLog.d("onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built with the container's context, not the fragment's.
        mView = new FeedView(container.getContext());
        mView.onCreate(getArguments());
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        selectChannel();
    }

    @Override
    public void onDestroyView() {
        mView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        mView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mView.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        BLLog.d("onHiddenChanged:" + hidden);
        mView.onHiddenChanged(hidden);
        if(!hidden){
            mView.changeSystemStatusbar(getActivity());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 88880001) {
            // For id 88880001 the feed view's result is returned directly, so super never sees
            // this id.
            return mView.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(Context context, float positionOffset) {

    }

    @Override
    public void onSelected(Context context, Bundle args) {
        // Pager callbacks can arrive before onCreateView has set mView; in that case they do
        // nothing.
        if (mView != null) {
            mView.onResume();
        }
    }

    @Override
    public void onReSelected(Context context, Bundle args) {
        if (mView != null) {
            mView.refreshCurrentChannel();
        }
    }

    @Override
    public void onUnSelected(Context context, Bundle args) {
        if (mView != null) {
            mView.onPause();
        }
    }

    /**
     * Needs mView to exist. The status bar is changed before the channel is selected.
     */
    public void selectChannel() {
        mView.changeSystemStatusbar(getActivity());
        mView.selectChannel();
    }

}
