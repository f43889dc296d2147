/*
 * Connects an ImageScanActivity to the views in its layout and sends taps on them to its onClick.
 * bind looks up each view by id through the ButterKnife Finder, casting with castView where the
 * field has a narrower type than View. It then attaches a DebouncingOnClickListener to the six
 * clickable views. unbind clears the nine view fields. bind needs a source that already holds
 * every one of these ids, because each lookup is required.
 */
package com.melrara.browser.activity.filemanager.image.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;
import com.melrara.browser.activity.filemanager.image.ui.SelectRecyclerView;

public class ImageScanActivity$$ViewBinder<T extends ImageScanActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from source, and the description string is
        // what names the field and method in that failure message.
        view = (View) finder.findRequiredView(source, R.id.view_bg, "field 'mViewBg'");
        target.mViewBg = (View) view;
        view = (View) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
        // castView checks that the found view really is a ViewPager, so a layout that uses another
        // widget under view_pager fails here rather than later in the activity.
        target.mViewPager = (ViewPager) finder.castView(view, R.id.view_pager, "field 'mViewPager'");
        view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = (SelectRecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.tv_info, "field 'mInfoTv'");
        target.mInfoTv = (TextView) finder.castView(view, R.id.tv_info, "field 'mInfoTv'");
        view = (View) finder.findRequiredView(source, R.id.ll_bottom, "field 'mBottomLl'");
        target.mBottomLl = (View) view;
        view = (View) finder.findRequiredView(source, R.id.rl_top, "field 'mTopLl'");
        target.mTopLl = (View) view;
        // iv_detail, ll_save and ll_delete are both stored in a field and given a click handler,
        // because the activity toggles their visibility and also reacts to taps on them.
        view = (View) finder.findRequiredView(source, R.id.iv_detail, "field 'ivDetail' and method 'onClick'");
        target.ivDetail = (View) view;
        // The debouncing wrapper ignores further clicks until its reset has run on the main
        // thread, so a rapid double tap reaches onClick once; every listener here delegates to the
        // same target.onClick, which tells the buttons apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_save, "field 'llSave' and method 'onClick'");
        target.llSave = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_delete, "field 'llDelete' and method 'onClick'");
        target.llDelete = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // iv_back, ll_more and ll_share only get a listener and no field, so unbind has nothing of
        // theirs to clear.
        view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_more, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.ll_share, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the listeners attached in bind stay on the views, and the
        // activity's own null checks on these fields rely on this clearing.
        target.mViewBg = null;
        target.mViewPager = null;
        target.mRecyclerView = null;
        target.mInfoTv = null;
        target.mBottomLl = null;
        target.mTopLl = null;
        target.ivDetail = null;
        target.llSave = null;
        target.llDelete = null;
    }

}
