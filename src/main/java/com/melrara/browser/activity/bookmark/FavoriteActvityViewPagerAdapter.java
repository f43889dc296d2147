/*
 * Supplies a ViewPager with exactly two pages: the fragment passed as recommendFragment under the
 * website subtitle, then the passed list fragment under the content subtitle. The adapter builds
 * no fragments itself and returns the same two instances each time; the page count comes from the
 * two-entry titles array.
 */
package com.melrara.browser.activity.bookmark;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melrara.browser.R;
import com.melrara.browser.activity.bookmark.feed.FavoriteListFragment;
import com.melrara.browser.base.BaseFragment;

public class FavoriteActvityViewPagerAdapter extends FragmentPagerAdapter {
    private String[] titles = new String[2];
    private FavoriteListFragment listFragment;
    private BaseFragment baseFragment;

    public FavoriteActvityViewPagerAdapter(Context context, FragmentManager fm, FavoriteListFragment categoryFragment, BaseFragment recommendFragment) {
        super(fm);
        this.listFragment = categoryFragment;
        this.baseFragment = recommendFragment;
        titles[0] = context.getResources().getString(R.string.favorite_history_subtitle_website);
        titles[1] = context.getResources().getString(R.string.favorite_history_subtitle_content);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Valid positions are 0 and 1, matching the two entries filled in the constructor.
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Page 0 is the recommend fragment and page 1 the list fragment, in the same order as the
        // titles; any other position yields null.
        switch (position) {
            case 0:
                fragment = this.baseFragment;
                break;
            case 1:
                fragment = this.listFragment;
                break;
            default:
                break;
        }
        return fragment;
    }


}
