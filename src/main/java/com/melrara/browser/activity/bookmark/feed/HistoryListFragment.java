/*
 * Shows a local list page for one fixed channel inside a fragment and can empty it. onCreateView
 * builds a ListPageLocal without pull-to-refresh, passes it a ChannelItem through a bundle, and
 * returns the page as the fragment's view. Lifecycle and view-pager selection callbacks go to that
 * listPage, and clearHistory asks it to delete all of its items.
 */
package com.melrara.browser.activity.bookmark.feed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.raltarel.core.BLLog;
import com.raltarel.core.ui.IViewPagerInterface;
import com.raltarel.feed.model.ChannelItem;
import com.raltarel.feed.ui.componets.ListPageLocal;
import com.melrara.browser.R;
import com.melrara.browser.base.BaseFragment;

public class HistoryListFragment extends BaseFragment implements IViewPagerInterface {
    protected ListPageLocal listPage;

    public HistoryListFragment() {

    }

    @Override
    public int getLayoutID() {
        // No layout id is returned, because onCreateView creates the view in code instead.
        return 0;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void onNightMode() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BLLog.d("onCreate");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listPage = new ListPageLocal(container.getContext());
        listPage.setPullRefreshEnabled(false);
        listPage.setBackgroundResource(R.color.araapp_framework_white_color);
        ChannelItem item = new ChannelItem();
        item.setID("500500");
        item.setType(5);
        item.setTitle("浏览历史");
        Bundle bundle = new Bundle();
        // The page receives the item only as its toString() text, stored under the key
        // "channelitem".
        bundle.putString("channelitem", item.toString());
        listPage.onCreate(bundle);
        return listPage;
    }

    @Override
    public void onResume() {
        super.onResume();
        listPage.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        listPage.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        listPage.onHiddenChanged(hidden);
    }

    public void onDestroyView() {
        // The page is destroyed before the superclass tears down the view, and listPage keeps its
        // reference, so the null checks below do not detect a destroyed page.
        listPage.onDestroy();
        super.onDestroyView();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the page selected as soon as the view exists, without waiting for a pager
        // callback.
        listPage.onSelected();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // A menu item with this id goes to the list page's back handling, and the page's result
        // tells whether the selection was handled.
        if (menuItem.getItemId() == 88880001) {
            return this.listPage.onBackPressed();
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    public void onReSelected(Context context, Bundle bundle) {

    }

    public void onSelected(Context context, Bundle bundle) {
        if (listPage != null) listPage.onResume();
    }

    public void onUnSelected(Context context, Bundle bundle) {
        if (listPage != null) listPage.onPause();
    }

    public void onPageScrolled(Context context, float f) {

    }

    public final void clearHistory() {
        // Only valid after onCreateView has assigned listPage, since that is the only place it is
        // set.
        listPage.deleteAllItems();
    }
}
