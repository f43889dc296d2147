package com.melrara.browser.activity.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;

/**
 * Binds SearchActivity's views and its onClick. The Kotlin lateinit fields are public, so they are set directly; unbind leaves them, as Kotlin fields can't hold null.
 */
public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
        target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
        view = finder.findRequiredView(source, R.id.fl_msc_icon, "field 'fl_msc_icon'");
        target.fl_msc_icon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.fl_search_back, "field 'fl_search_back'");
        target.fl_search_back = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.fl_search_icon, "field 'fl_search_icon'");
        target.fl_search_icon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_search_icon, "field 'iv_search_icon'");
        target.iv_search_icon = finder.castView(view, R.id.iv_search_icon, "field 'iv_search_icon'");
        view = finder.findRequiredView(source, R.id.layout_input_recent, "field 'layout_input_recent'");
        target.layout_input_recent = finder.castView(view, R.id.layout_input_recent, "field 'layout_input_recent'");
        view = finder.findRequiredView(source, R.id.layout_search_del, "field 'layout_search_del'");
        target.layout_search_del = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_search_copy_item, "field 'll_search_copy_item'");
        target.ll_search_copy_item = finder.castView(view, R.id.ll_search_copy_item, "field 'll_search_copy_item'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_root_view, "field 'rootView'");
        target.rootView = finder.castView(view, R.id.rl_root_view, "field 'rootView'");
        view = finder.findRequiredView(source, R.id.rv_search_suggest, "field 'rv_search_suggest'");
        target.rv_search_suggest = finder.castView(view, R.id.rv_search_suggest, "field 'rv_search_suggest'");
        view = finder.findRequiredView(source, R.id.tv_input_copy_url, "field 'tv_input_copy_url'");
        target.tv_input_copy_url = finder.castView(view, R.id.tv_input_copy_url, "field 'tv_input_copy_url'");
        view = finder.findRequiredView(source, R.id.tv_search_action, "field 'tv_search_action'");
        target.tv_search_action = finder.castView(view, R.id.tv_search_action, "field 'tv_search_action'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_search_category_title, "field 'tv_search_category_title'");
        target.tv_search_category_title = finder.castView(view, R.id.tv_search_category_title, "field 'tv_search_category_title'");
        view = finder.findRequiredView(source, R.id.tv_input_copy_open, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
    }
}
