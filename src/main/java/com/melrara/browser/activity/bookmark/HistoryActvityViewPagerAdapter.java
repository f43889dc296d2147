/*
 * Supplies the two history tabs to the pager. Position 0 returns the url fragment and position 1
 * the list fragment, with titles from string resources in the same order. The caller builds both
 * fragments and the adapter holds them, so getItem hands back those same instances.
 */
package com.melrara.browser.activity.bookmark;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melrara.browser.R;
import com.melrara.browser.activity.bookmark.feed.HistoryListFragment;
import com.melrara.browser.base.BaseFragment;

public class HistoryActvityViewPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private HistoryListFragment listFragment;
    private BaseFragment urlFragment;

    public HistoryActvityViewPagerAdapter(Context context, FragmentManager fm, HistoryListFragment fragment, BaseFragment urlFragment) {
        super(fm);
        // The array has two slots, which fixes getCount at 2 and bounds getPageTitle's index.
        titles = new String[2];
        this.listFragment = fragment;
        this.urlFragment = urlFragment;

        titles[0] = context.getResources().getString(R.string.favorite_history_subtitle_website);
        titles[1] = context.getResources().getString(R.string.favorite_history_subtitle_content);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public final Fragment getItem(int position) {
        switch (position) {
            case 0:
                return urlFragment;
            case 1:
                return listFragment;
        }

        // Reached only for positions other than 0 and 1, which getCount keeps the pager from
        // asking for.
        return null;
    }
}
