/*
 * Binds AddedRecommendFragment's list and its empty-state layout from the inflated view into the
 * fragment's fields by resource id, with findRequiredView failing when either view is absent.
 * unbind clears both fields so the fragment stops holding the views.
 */
package com.melrara.browser.activity.recommend;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class AddedRecommendFragment$$ViewBinder<T extends AddedRecommendFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.existed_list, "field 'mListView'");
        target.mListView = (ListView) finder.castView(view, R.id.existed_list, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.existed_list_empty, "field 'emptyTextView'");
        target.emptyTextView = (LinearLayout) finder.castView(view, R.id.existed_list_empty, "field 'emptyTextView'");
    }

    @Override
    public void unbind(T target) {
        target.mListView = null;
        target.emptyTextView = null;
    }
}
