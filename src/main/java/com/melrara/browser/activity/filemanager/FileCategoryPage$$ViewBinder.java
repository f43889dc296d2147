package com.melrara.browser.activity.filemanager;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;

/**
 * Binds the views of {@link FileCategoryPage} (a Kotlin class, whose binder kapt would make) and
 * sends taps on the recent txt entries to onClick.
 */
public class FileCategoryPage$$ViewBinder<T extends FileCategoryPage> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.pageGridView = finder.castView(finder.findRequiredView(source, R.id.category_pagegridView, "field 'pageGridView'"), R.id.category_pagegridView, "field 'pageGridView'");
        target.recent_txt_file_all_parent = finder.castView(finder.findRequiredView(source, R.id.recent_txt_file_all_parent, "field 'recent_txt_file_all_parent'"), R.id.recent_txt_file_all_parent, "field 'recent_txt_file_all_parent'");
        target.recent_txt_divider = finder.castView(finder.findRequiredView(source, R.id.recent_txt_divider, "field 'recent_txt_divider'"), R.id.recent_txt_divider, "field 'recent_txt_divider'");
        target.recent_txt_file1_parent = finder.castView(finder.findRequiredView(source, R.id.recent_txt_file1_parent, "field 'recent_txt_file1_parent'"), R.id.recent_txt_file1_parent, "field 'recent_txt_file1_parent'");
        target.recent_txt_file1 = finder.castView(finder.findRequiredView(source, R.id.recent_txt_file1, "field 'recent_txt_file1'"), R.id.recent_txt_file1, "field 'recent_txt_file1'");
        target.recent_txt_file2_parent = finder.castView(finder.findRequiredView(source, R.id.recent_txt_file2_parent, "field 'recent_txt_file2_parent'"), R.id.recent_txt_file2_parent, "field 'recent_txt_file2_parent'");
        target.recent_txt_file2 = finder.castView(finder.findRequiredView(source, R.id.recent_txt_file2, "field 'recent_txt_file2'"), R.id.recent_txt_file2, "field 'recent_txt_file2'");
        target.recent_txt_file3_parent = finder.castView(finder.findRequiredView(source, R.id.recent_txt_file3_parent, "field 'recent_txt_file3_parent'"), R.id.recent_txt_file3_parent, "field 'recent_txt_file3_parent'");
        target.recent_txt_file3 = finder.castView(finder.findRequiredView(source, R.id.recent_txt_file3, "field 'recent_txt_file3'"), R.id.recent_txt_file3, "field 'recent_txt_file3'");
        target.recent_txt_file4_parent = finder.castView(finder.findRequiredView(source, R.id.recent_txt_file4_parent, "field 'recent_txt_file4_parent'"), R.id.recent_txt_file4_parent, "field 'recent_txt_file4_parent'");
        target.recent_txt_file4 = finder.castView(finder.findRequiredView(source, R.id.recent_txt_file4, "field 'recent_txt_file4'"), R.id.recent_txt_file4, "field 'recent_txt_file4'");
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        };
        ((View) finder.findRequiredView(source, R.id.recent_txt_file1, "method 'onClick'")).setOnClickListener(listener);
        ((View) finder.findRequiredView(source, R.id.recent_txt_file2, "method 'onClick'")).setOnClickListener(listener);
        ((View) finder.findRequiredView(source, R.id.recent_txt_file3, "method 'onClick'")).setOnClickListener(listener);
        ((View) finder.findRequiredView(source, R.id.recent_txt_file4, "method 'onClick'")).setOnClickListener(listener);
        ((View) finder.findRequiredView(source, R.id.recent_txt_file1_parent, "method 'onClick'")).setOnClickListener(listener);
        ((View) finder.findRequiredView(source, R.id.recent_txt_file2_parent, "method 'onClick'")).setOnClickListener(listener);
        ((View) finder.findRequiredView(source, R.id.recent_txt_file3_parent, "method 'onClick'")).setOnClickListener(listener);
        ((View) finder.findRequiredView(source, R.id.recent_txt_file4_parent, "method 'onClick'")).setOnClickListener(listener);
        ((View) finder.findRequiredView(source, R.id.recent_txt_file_more, "method 'onClick'")).setOnClickListener(listener);
    }

    @Override
    public void unbind(T target) {
        target.pageGridView = null;
        target.recent_txt_file_all_parent = null;
        target.recent_txt_divider = null;
        target.recent_txt_file1_parent = null;
        target.recent_txt_file1 = null;
        target.recent_txt_file2_parent = null;
        target.recent_txt_file2 = null;
        target.recent_txt_file3_parent = null;
        target.recent_txt_file3 = null;
        target.recent_txt_file4_parent = null;
        target.recent_txt_file4 = null;
    }
}
