/*
 * Binds the recycler view, the empty-state layout and the empty-state text of BaseEditAbleFragment
 * by view ID into its fields, and unbind sets all three fields back to null.
 */
package com.melrara.browser.activity.filemanager.image.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrara.browser.R;
import com.melrara.browser.activity.filemanager.image.ui.SpringScrollRecyclerView;

public class BaseEditAbleFragment$$ViewBinder<T extends BaseEditAbleFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each quoted field name is the description ButterKnife reports when the required view is
        // missing from the layout.
        target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
        target.mEmptyView = finder.castView(finder.findRequiredView(source, R.id.ll_empty, "field 'mEmptyView'"), R.id.ll_empty, "field 'mEmptyView'");
        target.mEmptyTv = finder.castView(finder.findRequiredView(source, R.id.tv_empty, "field 'mEmptyTv'"), R.id.tv_empty, "field 'mEmptyTv'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mEmptyView = null;
        target.mEmptyTv = null;
    }
}
