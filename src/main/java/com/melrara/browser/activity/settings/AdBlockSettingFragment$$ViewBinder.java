/*
 * Binds the ad-block settings fragment's view fields to views in its inflated layout, and detaches
 * them again. bind looks up each id with findRequiredView, casts the found view to the field's
 * type and stores it in the fragment. The quoted text passed with each lookup names the target
 * field for the error message. The clear-data view also gets a click listener that forwards to the
 * fragment's onClick. unbind nulls the same eight fields, so the fragment keeps no view reference
 * after its view is gone.
 */
package com.melrara.browser.activity.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;

public class AdBlockSettingFragment$$ViewBinder<T extends com.melrara.browser.activity.settings.AdBlockSettingFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup here is required: a layout lacking any of these ids makes binding fail with
        // an error, instead of leaving the field null.
        view = finder.findRequiredView(source, R.id.adblock_enable, "field 'mEnableAdBlock'");
        target.mEnableAdBlock = finder.castView(view, R.id.adblock_enable, "field 'mEnableAdBlock'");
        view = finder.findRequiredView(source, R.id.adblock_result_show, "field 'mEnableResultShow'");
        target.mEnableResultShow = finder.castView(view, R.id.adblock_result_show, "field 'mEnableResultShow'");
        view = finder.findRequiredView(source, R.id.result_enable_container, "field 'mResultEnableContainer'");
        target.mResultEnableContainer = finder.castView(view, R.id.result_enable_container, "field 'mResultEnableContainer'");
        view = finder.findRequiredView(source, R.id.adb_count_text, "field 'mCountText'");
        target.mCountText = finder.castView(view, R.id.adb_count_text, "field 'mCountText'");
        view = finder.findRequiredView(source, R.id.adb_saved_text, "field 'mSavedTotalText'");
        target.mSavedTotalText = finder.castView(view, R.id.adb_saved_text, "field 'mSavedTotalText'");
        view = finder.findRequiredView(source, R.id.ad_manual_rule_list_container, "field 'mManualRuleContainer'");
        target.mManualRuleContainer = finder.castView(view, R.id.ad_manual_rule_list_container, "field 'mManualRuleContainer'");
        view = finder.findRequiredView(source, R.id.ad_manual_listview, "field 'listview'");
        target.listview = finder.castView(view, R.id.ad_manual_listview, "field 'listview'");
        view = finder.findRequiredView(source, R.id.adb_clear, "field 'clearData' and method 'onClick'");
        target.clearData = finder.castView(view, R.id.adb_clear, "field 'clearData'");
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a double tap cannot open the reset dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields set in bind. The click listener stays attached to the view
        // itself.
        target.mEnableAdBlock = null;
        target.mEnableResultShow = null;
        target.mResultEnableContainer = null;
        target.mCountText = null;
        target.mSavedTotalText = null;
        target.mManualRuleContainer = null;
        target.listview = null;
        target.clearData = null;
    }
}
