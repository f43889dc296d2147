/*
 * Hosts either the browsing-history list or the favorites list, chosen from the "from" intent
 * extra in onCreate, and sets the title bar text to match. The chosen fragment goes into the
 * feed_history_favorite container and is tagged with its class's simple name.
 */
package com.melrara.browser.activity.bookmark.feed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.R;
import com.melrara.browser.base.BaseActivity;
import com.melrara.browser.view.TitleBarView;

/**
 * @describe:显示收藏历史tab内的item
 */
public class FeedHistoryFavActivity extends BaseActivity {

  @Bind(R.id.favorite_history_feed_activity_title)
  TitleBarView mTitleView;

  @Override
  public void initView(View view) {

  }

  @Override
  public void onNightMode() {

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String from = getIntent().getStringExtra("from");
    // TextUtils.equals accepts null, so a missing "from" extra, like any value other than
    // "history", selects the favorites list.
    if (TextUtils.equals(from, "history")) {
      addFragment(R.id.feed_history_favorite, new HistoryListFragment(), HistoryListFragment.class.getSimpleName());
      mTitleView.setTitle(ResourceUtils.getResources().getString(R.string.favorite_history_history_feed_enter));
    } else {
      addFragment(R.id.feed_history_favorite, new FavoriteListFragment(), FavoriteListFragment.class.getSimpleName());
      mTitleView.setTitle(ResourceUtils.getResources().getString(R.string.favorite_history_favorite_feed_enter));
    }

  }

  @Override
  public int getLayoutID() {
    return R.layout.activity_favorite_history_show_feed;
  }
}
