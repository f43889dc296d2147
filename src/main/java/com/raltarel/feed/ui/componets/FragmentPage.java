/*
 * Channel page that hosts a core Fragment, named by the channel URL, inside a FrameLayout.
 * onCreate rebuilds the ChannelItem from the "channelitem" string, instantiates the fragment with
 * the same bundle, attaches it to the hosting Activity, adds its view and then calls its onCreate.
 * Resume, pause and hidden changes go straight to the fragment, and selection calls go to it only
 * when it implements IViewPagerInterface. If creation fails, the error is logged, fragment stays
 * null and each forwarding call does nothing.
 */
package com.raltarel.feed.ui.componets;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.raltarel.core.BLLog;
import com.raltarel.core.ui.Fragment;
import com.raltarel.core.ui.IViewPagerInterface;
import com.raltarel.feed.model.ChannelItem;

public class FragmentPage extends FrameLayout implements IPage {

    public ChannelItem model;
    public String scene;
    public com.raltarel.core.ui.Fragment fragment;

    public FragmentPage(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (bundle != null) {
            String modelStr = bundle.getString("channelitem");
            model = new ChannelItem(modelStr);
            scene = bundle.getString("scene");
        }
        if (scene == null || scene.length() == 0) {
            scene = "default";
        }
        if (model != null && model.getUrl() != null) {
            // the fragment class name follows an 11-character URL prefix
            String className = model.getUrl().substring(11);
            try {
                // The fragment receives the page bundle, so it sees the FeedView arguments and
                // "channelitem". The cast to Activity requires the view's context to be an
                // Activity; if it is not, the exception is caught below and the page stays empty.
                com.raltarel.core.ui.Fragment fragment = com.raltarel.core.ui.Fragment.instantiate(getContext(), className, bundle);

                if (fragment != null) {
                    fragment.setContext(getContext());
                    fragment.attachActivity((Activity)getContext());
                    // Joining the class name with the hash code gives two fragments of the same
                    // class different tags.
                    fragment.setCustomTag(className + "-" + fragment.hashCode());
                    addView(fragment.onCreateView(null, this, null));
                    // The field is set only after the view is added, so an exception in
                    // onCreateView leaves fragment null.
                    this.fragment = fragment;
                }
            } catch (Exception e) {
                BLLog.e(e);
            }
        }
        // The fragment's onCreate runs after its onCreateView here, with null saved state.
        if (fragment != null) {
            fragment.onCreate(null);
        }
    }

    @Override
    public void onResume() {
        if (fragment != null) {
            fragment.onResume();
        }
    }

    @Override
    public void onPause() {
        if (fragment != null) {
            fragment.onPause();
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (fragment != null) {
            fragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void scrollToTop() {

    }

    @Override
    public void onReSelected() {
        if (fragment instanceof IViewPagerInterface) {
            ((IViewPagerInterface) fragment).onReSelected(getContext(), null);
        }
    }

    @Override
    public void onSelected() {
        if (fragment instanceof IViewPagerInterface) {
            ((IViewPagerInterface) fragment).onSelected(getContext(), null);
        }
    }

    @Override
    public void onUnSelected() {
        if (fragment instanceof IViewPagerInterface) {
            ((IViewPagerInterface) fragment).onUnSelected(getContext(), null);
        }
    }
}
