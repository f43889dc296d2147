/*
 * Shows the web page from the "url" argument in a WebDetailView, with an optional screen mode set
 * by the "screen" argument. A positive mode, read in onCreateView, is applied to the activity
 * together with the keep-screen-on flag and leaves out the action bar. onDestroy resets both when
 * the mode was positive. In mode 0 the view gets an action bar, with a share entry when sharing is
 * enabled. A swipe-back layout is attached in every mode. The view is paused on hide, and on
 * lifecycle pause/resume only while this fragment is the host's last fragment.
 */
package com.raltarel.feed.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.raltarel.core.BLLog;
import com.raltarel.core.android.BLActivity;
import com.raltarel.core.ui.Fragment;
import com.raltarel.core.ui.IFragmentInterface;
import com.raltarel.core.ui.MenuBuilder;
import com.raltarel.feed.FeedConfig;
import com.raltarel.feed.R;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.share.ShareDialog;
import com.raltarel.feed.ui.componets.WebDetailView;

public class WebDetailFragment extends Fragment {
    public WebDetailView detailView;
    /**
     * 0 keeps the action bar; any positive value drops it and turns keep-screen-on on.
     */
    public int screenMode = 0;
    public String url;

    /**
     * Only mode 1 calls setFullscreen; every other value calls clearFullscreen. A null activity is
     * ignored.
     */
    public static void applyScreenMode(Activity activity, int mode) {
        if (activity != null) {
            if (mode == 1) {
                BLActivity.setFullscreen(activity);
            } else {
                BLActivity.clearFullscreen(activity);
            }
        }
    }

    /**
     * Ignores a null activity; otherwise forwards the fixed flag and keepScreenOn to
     * BLActivity.setFlags.
     */
    public static void setKeepScreenOn(Activity activity, boolean keepScreenOn) {
        if (activity != null) {
            BLActivity.setFlags(activity, 128, keepScreenOn);
        }
    }

    public final IFragmentInterface getFragmentHost() {
        return getActivity() instanceof IFragmentInterface ? (IFragmentInterface) getActivity() : null;
    }

    public final boolean isTopFragment() {
        IFragmentInterface fragHost = getFragmentHost();
        return fragHost != null && fragHost.lastFragment() == this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.detailView = new WebDetailView(inflater.getContext());
        Bundle bundle = getArguments();
        // "screen" is read only when present. For example, a value of 2 drops the action bar and
        // sets keep-screen-on, but applyScreenMode(activity, 2) calls clearFullscreen.
        if (bundle != null && bundle.containsKey("screen")) {
            this.screenMode = bundle.getInt("screen", 0);
            if (this.screenMode > 0) {
                applyScreenMode(getActivity(), this.screenMode);
                setKeepScreenOn(getActivity(), true);
            }
        }
        View contentView = this.detailView;
        // The action bar is added only in mode 0, while swipe-back wraps every mode.
        if (this.screenMode == 0) {
            contentView = attachActionBarView(contentView);
        }
        return attachSwipeBackLayout(contentView);
    }

    @Override
    public void onDestroy() {
        // Resets only what onCreateView changed: mode 0 clears full screen and keep-screen-on is
        // turned off.
        if (this.screenMode > 0) {
            applyScreenMode(getActivity(), 0);
            setKeepScreenOn(getActivity(), false);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The web view is destroyed with the fragment's view, so onDestroy only restores activity
        // state.
        this.detailView.onDestroy();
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
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemid = item.getItemId();
        if (itemid == 88880001) {
            return this.detailView.onBackPressed();
        }
        if (itemid == 1001) {
            // Builds a fresh FeedItem from the page's current title and the "url" argument; url is
            // null when no "url" argument was given.
            FeedItem shareItem = new FeedItem();
            shareItem.setTitle(this.detailView.getTitle());
            shareItem.setURL(this.url);
            ShareDialog.showShareDialog(getContext(), shareItem);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        boolean isTopFragment = isTopFragment();
        BLLog.d("isTopFragment:" + isTopFragment);
        // Skipped unless this is the host's last fragment; hide/show changes go through
        // onHiddenChanged.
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
        if (bundle != null && bundle.containsKey("url")) {
            this.url = bundle.getString("url");
            this.detailView.load(this.url);
        }
        if (FeedConfig.isShareEnable()) {
            MenuBuilder menu = new MenuBuilder(this.mContext);
            menu.add(1001, R.drawable.araapp_feed_more_button);
            // Guarded because the action bar is attached only when screenMode is 0.
            if (getActionTopBarView() != null) {
                getActionTopBarView().setMenu(menu);
            }
        }
    }
}
