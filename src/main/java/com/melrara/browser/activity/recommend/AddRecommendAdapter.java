/*
 * Supplies the three tabs of AddRecommendActivity's pager. Tab titles come from string resources
 * read once in the constructor. getItem returns fragment instances that the activity assigns to
 * the package fields after construction, so those fields must be set before the pager first asks
 * for a page, or it receives null.
 */
package com.melrara.browser.activity.recommend;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melrara.browser.R;

import java.lang.ref.WeakReference;

public class AddRecommendAdapter extends FragmentPagerAdapter {

    private String[] titles = new String[3];
    private WeakReference<Context> contextRef;
    AddedRecommendFragment existedFragment = null;
    BookmarkRecommendFragment bookmarkFragment = null;
    HistoryRecommendFragment historyFragment = null;

    @Override public CharSequence getPageTitle(int position) {
        return this.titles[position];
    }

    public AddRecommendAdapter(Context ctx, FragmentManager fm) {
        super(fm);
        this.contextRef = new WeakReference<>(ctx);
        this.titles[0] = contextRef.get().getResources().getString(R.string.recommend_existed);
        this.titles[1] = contextRef.get().getResources().getString(R.string.recommend_frombookmark);
        this.titles[2] = contextRef.get().getResources().getString(R.string.recommend_fromhistory);
    }

    /**
     * The page count follows the titles array, so the pager has exactly three pages.
     */
    public int getCount() {
        return this.titles.length;
    }

    @Override
    public final Fragment getItem(int position) {
        // Returns the same preset instance on every call instead of creating fragments here.
        switch (position) {
            case 0:
                return existedFragment; // items already added to the recommend list
            case 1:
                return bookmarkFragment;
            case 2:
                return historyFragment;
            default:
                return null;
        }
    }

}
