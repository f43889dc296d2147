/*
 * Extends the base editable fragment binder with HistoryUrlFragment's date text and suspension
 * bar: the base binds and clears its own fields first, then these two are found by id or cleared.
 * mSuspensionBar is a plain View, so it takes no cast.
 */
package com.melrara.browser.activity.bookmark;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class HistoryUrlFragment$$ViewBinder<T extends HistoryUrlFragment> extends BaseEditAbleFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.tv_date, "field 'mDateTv'");
        target.mDateTv = finder.castView(view, R.id.tv_date, "field 'mDateTv'");
        view = finder.findRequiredView(source, R.id.layout_container, "field 'mSuspensionBar'");
        target.mSuspensionBar = view;
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mDateTv = null;
        target.mSuspensionBar = null;
    }
}
