/*
 * Connects BookmarkActivity's view fields to the views of its layout for ButterKnife. bind looks
 * up each required view by resource id in the source and casts it to the field's type, and unbind
 * clears the same fields again. The two methods must stay in step, so a newly bound field needs a
 * line in each of them.
 */
package com.melrara.browser.activity.bookmark;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrara.browser.R;
import com.melrara.browser.view.BookMarkSyncView;
import com.melrara.browser.view.MultiToolBarView;
import com.melrara.browser.view.PagerSlidingTabStrip;

public class BookmarkActivity$$ViewBinder<T extends BookmarkActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if the id is absent from the source, and castView throws if the
        // view has the wrong type. The quoted field name only labels that error message.
        target.favorite_activity_sliding_tab = (PagerSlidingTabStrip) finder.castView((View) finder.findRequiredView(source, R.id.favorite_activity_sliding_tab, "field 'favorite_activity_sliding_tab'"), R.id.favorite_activity_sliding_tab, "field 'favorite_activity_sliding_tab'");
        target.favorite_activity_pager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.favorite_activity_pager, "field 'favorite_activity_pager'"), R.id.favorite_activity_pager, "field 'favorite_activity_pager'");
        // The field name differs from its id: toolBarView is the view with id
        // favorite_activity_title.
        target.toolBarView = (MultiToolBarView) finder.castView((View) finder.findRequiredView(source, R.id.favorite_activity_title, "field 'toolBarView'"), R.id.favorite_activity_title, "field 'toolBarView'");
        // No cast is needed here because the field is declared as a plain View.
        target.rl_bottom = (View) finder.findRequiredView(source, R.id.rl_bottom, "field 'rl_bottom'");
        target.tv_bottom_right = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_bottom_right, "field 'tv_bottom_right'"), R.id.tv_bottom_right, "field 'tv_bottom_right'");
        target.tv_bottom_left = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_bottom_left, "field 'tv_bottom_left'"), R.id.tv_bottom_left, "field 'tv_bottom_left'");
        target.fl_bookmark_container = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.fl_bookmark_container, "field 'fl_bookmark_container'"), R.id.fl_bookmark_container, "field 'fl_bookmark_container'");
        target.fl_bookmark_folder_container = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.fl_bookmark_folder_container, "field 'fl_bookmark_folder_container'"), R.id.fl_bookmark_folder_container, "field 'fl_bookmark_folder_container'");
        target.bookMarkSyncView = (BookMarkSyncView) finder.castView((View) finder.findRequiredView(source, R.id.bmv_bookmark_sync, "field 'bookMarkSyncView'"), R.id.bmv_bookmark_sync, "field 'bookMarkSyncView'");
    }

    @Override
    public void unbind(T target) {
        // Nulls all nine fields assigned in bind, so the activity no longer holds its views after
        // unbinding.
        target.favorite_activity_sliding_tab = null;
        target.favorite_activity_pager = null;
        target.toolBarView = null;
        target.rl_bottom = null;
        target.tv_bottom_right = null;
        target.tv_bottom_left = null;
        target.fl_bookmark_container = null;
        target.fl_bookmark_folder_container = null;
        target.bookMarkSyncView = null;
    }
}
