/*
 * Binds the recommendation tip text and the two setting switches of the app-behaviour settings
 * fragment to their layout views, failing when any id is absent. unbind clears all three fields
 * again.
 */
package com.melrara.browser.activity.settings;

import android.view.View;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class AppSettingsFragment$$ViewBinder<T extends com.melrara.browser.activity.settings.AppSettingsFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The quoted text names the field in the error raised when the view is missing from the
        // layout.
        view = finder.findRequiredView(source, R.id.text_recommend_tip, "field 'mRecommendTip'");
        target.mRecommendTip = finder.castView(view, R.id.text_recommend_tip, "field 'mRecommendTip'");
        view = finder.findRequiredView(source, R.id.auto_active, "field 'mAutoActive'");
        target.mAutoActive = finder.castView(view, R.id.auto_active, "field 'mAutoActive'");
        view = finder.findRequiredView(source, R.id.allow_custom_recommend, "field 'mAllowCustomRecommend'");
        target.mAllowCustomRecommend = finder.castView(view, R.id.allow_custom_recommend, "field 'mAllowCustomRecommend'");
    }

    @Override
    public void unbind(T target) {
        // Clears the same three fields set in bind, in the same order.
        target.mRecommendTip = null;
        target.mAutoActive = null;
        target.mAllowCustomRecommend = null;
    }
}
