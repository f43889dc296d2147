/*
 * Feeds a ViewPager with exactly two fixed pages, the commented page at position 0 and the liked
 * page at position 1, whose tab titles are read from resources when the adapter is built. The
 * fragments are created by the caller and handed back as they are.
 */
package com.melrara.browser.activity.user.messagebox;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melrara.browser.R;
import com.melrara.browser.base.BaseFragment;

public class UserMessageAdaptor extends FragmentPagerAdapter {

    /**
     * Its length fixes the page count at two.
     */
    private String[] titles = new String[2];

    private CommentedPage commentedPage;
    private LikedPage likedPage;

    public UserMessageAdaptor(Context context, FragmentManager fm,
                              BaseFragment commentedPage, BaseFragment likedPage) {
        super(fm);

        // The casts need a CommentedPage and a LikedPage; any other BaseFragment throws
        // ClassCastException here.
        this.commentedPage = (CommentedPage) commentedPage;
        this.likedPage = (LikedPage) likedPage;
        titles[0] = context.getResources().getString(R.string.user_commented_title);
        titles[1] = context.getResources().getString(R.string.user_liked_title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0..1 throws ArrayIndexOutOfBoundsException.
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
            return this.commentedPage;
        case 1:
            return this.likedPage;
        default:
            // Unreachable while getCount is 2, because the pager asks only for positions 0 and 1.
            return null;
        }
    }

}
