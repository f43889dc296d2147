/*
 * Shows a deeplink target in a DeeplinkDetailView. The "screen" argument chooses between a normal
 * layout with an action bar and a fullscreen layout without one. Fullscreen is applied while the
 * view is built and cleared in onDestroy. onViewCreated loads the view with url, sid, scene and a
 * DeeplinkItem parsed from "item". Pause and resume follow the same top-fragment and hidden-state
 * rules as the other detail pages.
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
import com.raltarel.feed.model.DeeplinkItem;
import com.raltarel.feed.ui.componets.DeeplinkDetailView;

public class DeeplinkDetailFragment extends Fragment {

	public DeeplinkDetailView detailView;
	/**
	 * A value of 0 keeps the action bar, and positive values also switch the activity to
	 * fullscreen. A negative value drops the action bar without applying fullscreen.
	 */
	public int screenMode = 0;

	public final IFragmentInterface getFragmentInterface() {
		if (getActivity() instanceof IFragmentInterface) {
			return (IFragmentInterface) getActivity();
		}
		return null;
	}

	public final boolean isTopFragment() {
		IFragmentInterface fi = getFragmentInterface();
		return fi != null && fi.lastFragment() == this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		detailView = new DeeplinkDetailView(inflater.getContext());
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("screen")) {
				screenMode = bundle.getInt("screen", 0);
				if (screenMode > 0) {
					// This is undone in onDestroy under the same screenMode > 0 test, so the two
					// checks must stay in step.
					applyFullscreen(getActivity(), 1);
				}
			}
		}
		if (screenMode == 0) {
			return attachSwipeBackLayout(attachActionBarView(detailView));
		} else {
			return attachSwipeBackLayout(detailView);
		}
	}

	@Override
	public void onDestroy() {
		if (screenMode > 0) {
			// Fullscreen is cleared only when this fragment set it.
			applyFullscreen(getActivity(), 0);
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// The view is torn down with the view hierarchy, and onDestroy does not touch it.
		detailView.onDestroy();
		super.onDestroyView();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		BLLog.d("onHiddenChanged:" + hidden);
		if (hidden) {
			detailView.onPause();
		} else {
			detailView.onResume();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int menuId = item.getItemId();
		if (menuId == 88880001) {
			return detailView.onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		boolean isTop = isTopFragment();
		BLLog.d("isTopFragment:" + isTop);
		if (isTop) {
			detailView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		boolean isTop = isTopFragment();
		BLLog.d("isTopFragment:" + isTop);
		if (isTop) {
			detailView.onResume();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle bundle = getArguments();
		// Each missing key yields null, which is passed to the view as is.
		String url = bundle.getString("url");
		String sid = bundle.getString("sid");
		String scene = bundle.getString("scene");
		DeeplinkItem item = new DeeplinkItem(bundle.getString("item"));
		detailView.load(url, sid, scene, item);
	}

	/**
	 * Mode 1 sets fullscreen and any other value clears it. A null activity, as when the fragment
	 * is detached, does nothing.
	 */
	public static void applyFullscreen(Activity activity, int mode) {
		if (activity == null) {
			return;
		}
		if (mode == 1) {
			BLActivity.setFullscreen(activity);
		} else {
			BLActivity.clearFullscreen(activity);
		}
	}
}
