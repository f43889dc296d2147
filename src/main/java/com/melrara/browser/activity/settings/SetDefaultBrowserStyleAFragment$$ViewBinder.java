/*
 * Connects the views of the style A default-browser layout to the fields of
 * SetDefaultBrowserStyleAFragment, and later releases them. bind looks up twelve ids in source
 * through the ButterKnife Finder. It casts the views held in TextView and ImageView fields to
 * those types and assigns each view to target. unbind sets the same twelve fields back to null, so
 * the fragment can use them only between the two calls.
 */
package com.melrara.browser.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class SetDefaultBrowserStyleAFragment$$ViewBinder<T extends SetDefaultBrowserStyleAFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error carrying the quoted field description when the id
        // is not in source. Every binding here is therefore mandatory, and a layout that lacks any
        // of these ids stops bind.
        view = finder.findRequiredView(source, R.id.ll_success_or_set, "field 'mStartSetLl'");
        target.mStartSetLl = view;
        view = finder.findRequiredView(source, R.id.ll_clear_set, "field 'mClearSetLl'");
        target.mClearSetLl = view;
        view = finder.findRequiredView(source, R.id.ll_set_success, "field 'mSetSuccessLl'");
        target.mSetSuccessLl = view;
        view = finder.findRequiredView(source, R.id.tv_set, "field 'mTvSet'");
        // castView casts the view to the field's declared type. The id and description are passed
        // again so that a type mismatch is reported against this field.
        target.mTvSet = finder.castView(view, R.id.tv_set, "field 'mTvSet'");
        view = finder.findRequiredView(source, R.id.tv_success, "field 'mTvSuccess'");
        target.mTvSuccess = finder.castView(view, R.id.tv_success, "field 'mTvSuccess'");
        view = finder.findRequiredView(source, R.id.iv_success, "field 'mIvSuccess'");
        target.mIvSuccess = finder.castView(view, R.id.iv_success, "field 'mIvSuccess'");
        view = finder.findRequiredView(source, R.id.layout_1, "field 'layout1'");
        target.layout1 = view;
        view = finder.findRequiredView(source, R.id.layout_2, "field 'layout2'");
        target.layout2 = view;
        view = finder.findRequiredView(source, R.id.iv_tips, "field 'mIvTips'");
        target.mIvTips = finder.castView(view, R.id.iv_tips, "field 'mIvTips'");
        view = finder.findRequiredView(source, R.id.tv_clear_tips, "field 'mTvClearTips'");
        target.mTvClearTips = finder.castView(view, R.id.tv_clear_tips, "field 'mTvClearTips'");
        view = finder.findRequiredView(source, R.id.rl_clear_set, "field 'mClearSetRl'");
        target.mClearSetRl = view;
        view = finder.findRequiredView(source, R.id.rl_clear_set_success, "field 'mClearSetSuccessRl'");
        target.mClearSetSuccessRl = view;
    }

    /**
     * Nulls exactly the fields that bind set, which drops the fragment's references to the view
     * tree.
     */
    @Override public void unbind(T target) {
        target.mStartSetLl = null;
        target.mClearSetLl = null;
        target.mSetSuccessLl = null;
        target.mTvSet = null;
        target.mTvSuccess = null;
        target.mIvSuccess = null;
        target.layout1 = null;
        target.layout2 = null;
        target.mIvTips = null;
        target.mTvClearTips = null;
        target.mClearSetRl = null;
        target.mClearSetSuccessRl = null;
    }
}
