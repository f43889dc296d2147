/*
 * Binds the five view fields of a HistoryActivity from its layout and clears them again. bind
 * looks up each id through the ButterKnife finder, which requires the view to be present and casts
 * it to the field's declared type. unbind sets every field back to null so the activity no longer
 * holds the views.
 */
package com.melrara.browser.activity.bookmark;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrara.browser.R;
import com.melrara.browser.view.MultiToolBarView;
import com.melrara.browser.view.PagerSlidingTabStrip;

public class HistoryActivity$$ViewBinder<T extends HistoryActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.history_activity_sliding_tab, "field 'history_activity_sliding_tab'");
        target.history_activity_sliding_tab = finder.castView(view, R.id.history_activity_sliding_tab, "field 'history_activity_sliding_tab'");
        view = finder.findRequiredView(source, R.id.history_activity_pager, "field 'history_activity_pager'");
        target.history_activity_pager = finder.castView(view, R.id.history_activity_pager, "field 'history_activity_pager'");
        view = finder.findRequiredView(source, R.id.history_activity_title, "field 'toolBarView'");
        target.toolBarView = finder.castView(view, R.id.history_activity_title, "field 'toolBarView'");
        view = finder.findRequiredView(source, R.id.rl_bottom, "field 'rl_bottom'");
        // rl_bottom is declared as a plain View, so the found view is assigned without a cast.
        target.rl_bottom = view;
        view = finder.findRequiredView(source, R.id.tv_bottom_right, "field 'tv_bottom_right'");
        target.tv_bottom_right = finder.castView(view, R.id.tv_bottom_right, "field 'tv_bottom_right'");
    }

    @Override
    public void unbind(T target) {
        // Must clear the same five fields that bind fills, so a field added to one method needs
        // adding to the other.
        target.history_activity_sliding_tab = null;
        target.history_activity_pager = null;
        target.toolBarView = null;
        target.rl_bottom = null;
        target.tv_bottom_right = null;
    }
}
