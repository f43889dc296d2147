/*
 * Shows a local list page for one fixed channel inside a fragment. onCreateView builds a
 * ListPageLocal, turns off pull-to-refresh, describes the channel in a ChannelItem, passes that
 * item in a bundle, and returns the page itself as the fragment's view. Later lifecycle callbacks
 * and the view-pager selection callbacks go to that same listPage, which is the only state the
 * fragment keeps.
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

public class FavoriteListFragment extends BaseFragment implements IViewPagerInterface {
    protected ListPageLocal listPage;

    public FavoriteListFragment() {

    }

    @Override
    public int getLayoutID() {
        // No layout id is returned, because onCreateView builds the view in code and does not call
        // the superclass.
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
        item.setID("500501");
        item.setTitle("收藏");
        item.setType(5);
        Bundle bundle = new Bundle();
        // The page receives its channel only as this string form of the item, stored under the key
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
        // The page is torn down but listPage is not cleared, so the null checks in onSelected and
        // onUnSelected still pass afterwards.
        listPage.onDestroy();
        super.onDestroyView();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listPage.onSelected();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // A menu item with this id goes to the list page's own back handling, and the page's
        // result tells whether the item was handled.
        if (menuItem.getItemId() == 88880001) {
            return this.listPage.onBackPressed();
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    public void onReSelected(Context context, Bundle bundle) {

    }

    public void onSelected(Context context, Bundle bundle) {
        // The null check covers pager callbacks that arrive before onCreateView has created the
        // page.
        if (listPage != null) listPage.onResume();
    }

    public void onUnSelected(Context context, Bundle bundle) {
        if (listPage != null) listPage.onPause();
    }

    public void onPageScrolled(Context context, float f) {

    }
}
