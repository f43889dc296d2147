/*
 * Shows an ad page in a WebDetailView, wrapped in an action bar and a swipe-back layout, and loads
 * the URL of a NewsItem parsed from the "item" argument. The view is created in onCreateView,
 * loaded in onViewCreated and released in onDestroyView, and onDestroy reports how long the page
 * was open. Pause and resume reach the view through onHiddenChanged, and through onPause and
 * onResume only while the host reports this fragment as its top one.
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
import com.raltarel.core.ui.MenuBuilder;
import com.raltarel.feed.FeedConfig;
import com.raltarel.feed.R;
import com.raltarel.feed.model.NewsItem;
import com.raltarel.feed.report.ReportManager;
import com.raltarel.feed.share.ShareDialog;
import com.raltarel.feed.ui.componets.WebDetailView;

public class AdDetailFragment extends Fragment {

	public WebDetailView webDetailView;
	public NewsItem newsItem;

	/**
	 * Returns null when the fragment is detached, because a null activity fails instanceof, or
	 * when the host activity does not implement IFragmentInterface.
	 */
	public final IFragmentInterface getFragmentInterface() {
		if (getActivity() instanceof IFragmentInterface) {
			return (IFragmentInterface) getActivity();
		}
		return null;
	}

	/**
	 * Returns false when there is no interface host, so onPause and onResume then leave the view
	 * untouched.
	 */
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
		webDetailView = new WebDetailView(inflater.getContext());
		return attachSwipeBackLayout(attachActionBarView(webDetailView));
	}

	@Override
	public void onDestroy() {
		long duration = getDuration();
		// newsItem is still null here if the arguments had no "item" key.
		ReportManager.getSingleton().reportItemExit(newsItem, duration, 0, 3000);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		webDetailView.onDestroy();
		super.onDestroyView();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		BLLog.d("onHiddenChanged:" + hidden);
		if (hidden) {
			webDetailView.onPause();
		} else {
			webDetailView.onResume();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int menuId = item.getItemId();
		// Id 88880001 returns the view's own onBackPressed result instead of reaching the base
		// class. Id 1001 is the share item that onViewCreated adds.
		if (menuId == 88880001) {
			return webDetailView.onBackPressed();
		} else if (menuId == 1001) {
			ShareDialog.showShareDialog(getContext(), newsItem);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		boolean isTop = isTopFragment();
		BLLog.d("isTopFragment:" + isTop);
		// Fragments below the top one are paused and resumed only through onHiddenChanged.
		if (isTop) {
			webDetailView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		boolean isTop = isTopFragment();
		BLLog.d("isTopFragment:" + isTop);
		if (isTop) {
			webDetailView.onResume();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("item")) {
				// Without the "item" key nothing is loaded and newsItem stays null.
				newsItem = new NewsItem(bundle.getString("item"));
				webDetailView.load(newsItem.getURL());
			}
		}
		// The menu is added only when FeedConfig enables sharing, and its id 1001 is handled in
		// onOptionsItemSelected.
		if (FeedConfig.isShareEnable()) {
			MenuBuilder menu = new MenuBuilder(mContext);
			menu.add(1001, R.drawable.araapp_feed_more_button);
			getActionTopBarView().setMenu(menu);
		}
	}
}
