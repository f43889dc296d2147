package com.melrara.browser.activity.recommend;

import android.view.View;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class BookmarkRecommendFragment$$ViewBinder<T extends BookmarkRecommendFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bookmark_list, "field 'mListView'");
        target.mListView = (android.widget.ListView) finder.castView(view, R.id.bookmark_list, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.bookmark_empty, "field 'emptyTextView'");
        target.emptyTextView = (android.widget.LinearLayout) finder.castView(view, R.id.bookmark_empty, "field 'emptyTextView'");
    }

    @Override
    public void unbind(T target) {
        target.mListView = null;
        target.emptyTextView = null;
    }
}
