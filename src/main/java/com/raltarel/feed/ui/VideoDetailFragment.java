/*
 * Shows a video detail page that can take over a VideoViewEx from elsewhere. When the shared
 * "extra" object is a VideoViewEx, setExtra detaches it from its parent and remembers that parent.
 * onCreateView builds the detail view around the video view, and onDestroyView puts it back into
 * the remembered parent at index 0 and sets its controls to list mode. onViewCreated loads the
 * "item" argument at the "pos" offset with the session id, adds a share menu entry when sharing is
 * enabled, and adds a layer to a DetailActivity host. The back handling compares that host's layer
 * count against a configured maximum.
 */
package com.raltarel.feed.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.raltarel.core.BLLog;
import com.raltarel.core.BLShareObject;
import com.raltarel.core.ui.Fragment;
import com.raltarel.core.ui.IFragmentInterface;
import com.raltarel.core.ui.MenuBuilder;
import com.raltarel.feed.FeedApp;
import com.raltarel.feed.FeedConfig;
import com.raltarel.feed.R;
import com.raltarel.feed.model.VideoItem;
import com.raltarel.feed.report.ReportManager;
import com.raltarel.feed.share.ShareDialog;
import com.raltarel.feed.ui.componets.VideoDetailView;
import com.raltarel.feed.ui.widget.VideoViewEx;

public class VideoDetailFragment extends Fragment {
    public VideoDetailView detailView;
    public VideoItem item;
    /**
     * The hash code as a decimal string; "sid" overrides it in onCreate.
     */
    public String sessionId = ("" + hashCode());
    /**
     * The parent the shared video view had before setExtra removed it; onDestroyView re-adds the
     * view here.
     */
    public ViewGroup videoParent;
    /**
     * Null unless the "extra" argument resolved to a VideoViewEx.
     */
    public VideoViewEx videoView;

    public final IFragmentInterface getFragmentHost() {
        return getActivity() instanceof IFragmentInterface ? (IFragmentInterface) getActivity() : null;
    }

    /**
     * Must run before the detail view is built, because VideoDetailView receives videoView in its
     * constructor.
     */
    public final void readExtra() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("extra")) {
            setExtra(BLShareObject.take(bundle.getString("extra")));
        }
    }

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
        readExtra();
        this.detailView = new VideoDetailView(inflater.getContext(), this.videoView);
        return attachSwipeBackLayout(attachActionBarViewOverlay(this.detailView));
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs before reporting here. The detail view already went through
        // onDestroy in onDestroyView, yet getPercent is still read.
        super.onDestroy();
        long duration = getDuration();
        int percent = this.detailView.getPercent();
        ReportManager.getSingleton().reportItemExit(this.item, getDuration(), this.detailView.getPercent(), 3000);
        FeedApp.callHostApp("reportItemExit", this.item, Long.valueOf(duration), Integer.valueOf(percent), Integer.valueOf(3000));
    }

    @Override
    public void onDestroyView() {
        if (this.videoView != null) {
            if (this.videoView.getParent() != null) {
                // Stop-when-detached is switched off only for the removal and switched back on
                // right after.
                this.videoView.setStopWhenDetached(false);
                ((ViewGroup) this.videoView.getParent()).removeView(this.videoView);
                this.videoView.setStopWhenDetached(true);
                if (this.videoParent != null) {
                    // Re-added at index 0 of its original parent. When setExtra found no parent,
                    // the view is only removed from the detail page.
                    this.videoParent.addView(this.videoView, 0);
                    this.videoView.onEvent(200, 0, null, null);
                }
            }
            // List mode is set whether or not the view was moved back.
            if (!(this.videoView.getControlView() == null)) {
                this.videoView.getControlView().setListMode(true);
            }
        }
        // The detail view is destroyed here, before super.onDestroyView, rather than in onDestroy.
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
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemid = menuItem.getItemId();
        if (itemid == 88880001 || itemid == 88880002) {
            // In single-page mode the view's own back handling runs first. If the first fragment
            // is also a VideoDetailFragment, the whole activity finishes. Otherwise the back stack
            // is popped to the first fragment's tag.
            if (FeedConfig.isSingleVideoPage()) {
                if (this.detailView.onBackPressed()) {
                    return true;
                }
                Fragment fragment = firstFragment();
                if (fragment != null) {
                    if (fragment instanceof VideoDetailFragment) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.finish();
                            return true;
                        }
                    } else {
                        String tag = fragment.getCustomTag();
                        if (tag != null) {
                            // With flags 0, popBackStackImmediate removes the entries above the
                            // named one and keeps that entry. A false result falls through to the
                            // superclass.
                            boolean popBackStackImmediate = getFragmentManager().popBackStackImmediate(tag, 0);
                            BLLog.d("popBackStackImmediate:" + popBackStackImmediate);
                            if (popBackStackImmediate) {
                                return true;
                            }
                        }
                    }
                }
            } else if (this.detailView.onBackPressed()) {
                return true;
            } else {
                Activity parentAct = getActivity();
                // A cap of 0 or less disables the layer check.
                int maxsvl = FeedConfig.getVideoPageMaxLayer();
                if (maxsvl > 0 && this.item != null && parentAct instanceof DetailActivity) {
                    int max = ((DetailActivity) parentAct).getMaxLayer();
                    BLLog.i("current layer:" + this.item.getLayer() + " max:" + max);
                    // The activity finishes when the layer count exceeds the cap and this item's
                    // layer equals max+1-maxsvl. For example, with maxsvl 3 and getMaxLayer 3, 4 >
                    // 3 holds, and an item at layer 1 matches 1+3 == 4, so the activity finishes.
                    // An item at layer 2 falls through to super.
                    if (max + 1 > maxsvl && this.item.getLayer() + maxsvl == max + 1) {
                        BLLog.d("need finish");
                        parentAct.finish();
                        return true;
                    }
                }
            }
        } else if (itemid == 1001) {
            // 1001 is the share entry added in onViewCreated.
            ShareDialog.showShareDialog(getContext(), this.item);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        boolean isTopFragment = isTopFragment();
        BLLog.d("isTopFragment:" + isTopFragment);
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
            this.item = new VideoItem(bundle.getString("item"));
            // "pos" is read as a long start position and defaults to 0.
            this.detailView.load(this.item, bundle.getLong("pos", 0L), this.sessionId);
        }
        if (FeedConfig.isShareEnable()) {
            MenuBuilder menu = new MenuBuilder(this.mContext);
            menu.add(1001, R.drawable.araapp_feed_more_button_white);
            getActionTopBarView().setMenu(menu);
        }
        // Each call adds one layer to the DetailActivity whose getMaxLayer onOptionsItemSelected
        // checks.
        if (getActivity() instanceof DetailActivity) {
            ((DetailActivity) getActivity()).addLayer();
        }
    }

    public void setExtra(Object obj) {
        if (obj instanceof VideoViewEx) {
            this.videoView = (VideoViewEx) obj;
            // With no parent, videoParent stays null and nothing is removed here.
            this.videoParent = (ViewGroup) this.videoView.getParent();
            if (this.videoParent != null) {
                this.videoView.setStopWhenDetached(false);
                this.videoParent.removeView(this.videoView);
                this.videoView.setStopWhenDetached(true);
            }
        }
    }
}
