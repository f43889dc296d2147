package com.melrara.browser.activity.recommend;

import android.view.View;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class HistoryRecommendFragment$$ViewBinder<T extends HistoryRecommendFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.history_list, "field 'mListView'");
        target.mListView = (android.widget.ListView) finder.castView(view, R.id.history_list, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.history_empty, "field 'emptyTextView'");
        target.emptyTextView = (android.widget.LinearLayout) finder.castView(view, R.id.history_empty, "field 'emptyTextView'");
    }

    @Override
    public void unbind(T target) {
        target.mListView = null;
        target.emptyTextView = null;
    }
}
