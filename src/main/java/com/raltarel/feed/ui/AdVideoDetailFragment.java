/*
 * Plays an ad video in an AdVideoWebDetailView and loads an AdVideoItem parsed from the "item"
 * argument in onViewCreated. Its lifecycle matches the web ad page: the view is released in
 * onDestroyView, the time on the page is reported in onDestroy, and pause or resume reaches the
 * view on hide changes and, for the host's top fragment only, in onPause and onResume. No share
 * menu is added.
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
import com.raltarel.feed.model.AdVideoItem;
import com.raltarel.feed.report.ReportManager;
import com.raltarel.feed.ui.componets.AdVideoWebDetailView;

public class AdVideoDetailFragment extends Fragment {

	public AdVideoWebDetailView videoDetailView;
	public AdVideoItem videoItem;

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
		videoDetailView = new AdVideoWebDetailView(inflater.getContext());
		// Uses attachActionBarViewOverlay where the web ad page uses attachActionBarView.
		return attachSwipeBackLayout(attachActionBarViewOverlay(videoDetailView));
	}

	@Override
	public void onDestroy() {
		long duration = getDuration();
		// videoItem stays null if the arguments lacked "item", and the duration comes from
		// getDuration.
		ReportManager.getSingleton().reportItemExit(videoItem, duration, 0, 3000);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		videoDetailView.onDestroy();
		super.onDestroyView();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		BLLog.d("onHiddenChanged:" + hidden);
		if (hidden) {
			videoDetailView.onPause();
		} else {
			videoDetailView.onResume();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int menuId = item.getItemId();
		// Only 88880001 is handled here, and it returns the view's onBackPressed result. Every
		// other id goes to the base class.
		if (menuId == 88880001) {
			return videoDetailView.onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		boolean isTop = isTopFragment();
		BLLog.d("isTopFragment:" + isTop);
		if (isTop) {
			videoDetailView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		boolean isTop = isTopFragment();
		BLLog.d("isTopFragment:" + isTop);
		if (isTop) {
			videoDetailView.onResume();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("item")) {
				videoItem = new AdVideoItem(bundle.getString("item"));
				// The whole parsed item is passed to the view, not just a URL.
				videoDetailView.load(videoItem);
			}
		}
	}
}
