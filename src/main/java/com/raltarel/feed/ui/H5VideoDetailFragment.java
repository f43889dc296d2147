/*
 * Hosts an H5 video detail view wrapped in an action bar overlay and a swipe-back layout, and
 * loads the video named by the "item" argument. The session id defaults to this instance's hash
 * code, and onCreate replaces it with the "sid" argument when present, before onViewCreated passes
 * it to load. The view is paused and resumed on hide/show changes, and on lifecycle pause/resume
 * only while this fragment is the host's last fragment. onDestroy reports the exit with the
 * duration and the view's percent before destroying the view.
 */
package com.raltarel.feed.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.raltarel.core.BLLog;
import com.raltarel.core.ui.Fragment;
import com.raltarel.core.ui.IFragmentInterface;
import com.raltarel.feed.FeedApp;
import com.raltarel.feed.model.H5VideoItem;
import com.raltarel.feed.report.ReportManager;
import com.raltarel.feed.share.ShareDialog;
import com.raltarel.feed.ui.componets.H5VideoDetailView;

public class H5VideoDetailFragment extends Fragment {
    public H5VideoDetailView detailView;
    public H5VideoItem item;
    /**
     * The hash code as a decimal string; "sid" overrides it in onCreate.
     */
    public String sessionId = ("" + hashCode());

    /**
     * Null when there is no activity or the activity does not implement IFragmentInterface.
     */
    public final IFragmentInterface getFragmentHost() {
        return getActivity() instanceof IFragmentInterface ? (IFragmentInterface) getActivity() : null;
    }

    /**
     * True only when the host's last fragment is this instance; false without a host.
     */
    public final boolean isTopFragment() {
        IFragmentInterface fragHost = getFragmentHost();
        return fragHost != null && fragHost.lastFragment() == this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.sessionId = bundle.getString("sid", this.sessionId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.detailView = new H5VideoDetailView(inflater.getContext());
        return attachSwipeBackLayout(attachActionBarViewOverlay(this.detailView));
    }

    @Override
    public void onDestroy() {
        // getPercent is read before detailView.onDestroy runs below.
        long duration = getDuration();
        int percent = this.detailView.getPercent();
        ReportManager.getSingleton().reportItemExit(this.item, duration, percent, 3000);
        FeedApp.callHostApp("reportItemExit", this.item, Long.valueOf(duration), Integer.valueOf(percent), Integer.valueOf(3000));
        this.detailView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        BLLog.d("onHiddenChanged:" + hidden);
        if (hidden) {
            this.detailView.onPause();
        } else {
            this.detailView.onResume();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item2) {
        int itemid = item2.getItemId();
        if (itemid == 88880001) {
            // The view's onBackPressed result decides whether the selection is consumed.
            return this.detailView.onBackPressed();
        }
        if (itemid == 1001) {
            // Shares the current item, which is null if no "item" argument was given.
            ShareDialog.showShareDialog(getContext(), this.item);
            return true;
        }
        return super.onOptionsItemSelected(item2);
    }

    @Override
    public void onPause() {
        super.onPause();
        boolean isTopFragment = isTopFragment();
        BLLog.d("isTopFragment:" + isTopFragment);
        // Skipped unless this is the host's last fragment; hide/show changes go through
        // onHiddenChanged instead.
        if (isTopFragment) {
            this.detailView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isTopFragment = isTopFragment();
        BLLog.d("isTopFragment:" + isTopFragment);
        if (isTopFragment) {
            this.detailView.onResume();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("item")) {
            this.item = new H5VideoItem(bundle.getString("item"));
            // Playback starts at position 0, and the session id is the one settled in onCreate.
            this.detailView.load(this.item, 0L, this.sessionId);
        }
    }
}
