/*
 * Feeds a list of titled fragments to a ViewPager, taking each page's fragment and tab title from
 * the same entry. getCount treats an unset list as zero pages. The other methods expect pages to
 * be set and the index to be in range.
 */
package com.melrara.browser.activity.filemanager.image.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melrara.browser.activity.filemanager.image.model.TitledFragment;

import java.util.List;

public class EditAbleListPagerAdapter extends FragmentPagerAdapter {
    public List<TitledFragment> pages;

    @Override
    public final Fragment getItem(int i) {
        return this.pages.get(i).fragment;
    }

    public EditAbleListPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return this.pages == null ? 0 : this.pages.size();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return this.pages.get(i).title;
    }
}
