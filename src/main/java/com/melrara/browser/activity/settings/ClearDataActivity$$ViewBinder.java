/*
 * Wires the clear-data screen's views into a ClearDataActivity. bind looks up each of the five
 * required views by id in the source and casts it into the matching field. unbind nulls the same
 * fields so the activity stops holding them. The quoted field description is what ButterKnife puts
 * in its error if a view is absent or has the wrong type.
 */
package com.melrara.browser.activity.settings;

import android.view.View;

import butterknife.ButterKnife;

import com.melrara.browser.R;
import com.melrara.browser.view.TitleBarView;

public class ClearDataActivity$$ViewBinder<T extends ClearDataActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.clear_input, "field 'mClearInput'");
        target.mClearInput = finder.castView(view, R.id.clear_input, "field 'mClearInput'");
        view = finder.findRequiredView(source, R.id.clear_cache, "field 'mClearCache'");
        target.mClearCache = finder.castView(view, R.id.clear_cache, "field 'mClearCache'");
        view = finder.findRequiredView(source, R.id.clear_history, "field 'mClearHistory'");
        target.mClearHistory = finder.castView(view, R.id.clear_history, "field 'mClearHistory'");
        view = finder.findRequiredView(source, R.id.clear_cookie, "field 'mClearCookies'");
        target.mClearCookies = finder.castView(view, R.id.clear_cookie, "field 'mClearCookies'");
        view = finder.findRequiredView(source, R.id.tbv_cleardata, "field 'tbv_cleardata'");
        target.tbv_cleardata = finder.castView(view, R.id.tbv_cleardata, "field 'tbv_cleardata'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind fills, so a field added to bind needs a matching
        // line here.
        target.mClearInput = null;
        target.mClearCache = null;
        target.mClearHistory = null;
        target.mClearCookies = null;
        target.tbv_cleardata = null;
    }
}
