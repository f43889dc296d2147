/*
 * Fills the twelve view fields of a CustomDialog from the views found under a source root, and
 * sends clicks on the cancel, neutral and confirm views to that dialog's onClick. bind handles
 * each field the same way: the finder looks up the id under source, casts the view to the field's
 * type and assigns it, and a missing id or wrong type makes the finder throw rather than leave a
 * null field. unbind sets the same twelve fields back to null. Nothing else is shared between the
 * two methods.
 */
package com.melrara.browser.view.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;

public class CustomDialog$$ViewBinder<T extends com.melrara.browser.view.dialog.CustomDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each lookup and cast pair must stay together in
        // order.
        View view;
        view = finder.findRequiredView(source, R.id.ll_root_view, "field 'll_root_view'");
        target.ll_root_view = finder.castView(view, R.id.ll_root_view, "field 'll_root_view'");
        view = finder.findRequiredView(source, R.id.ll_content_container, "field 'll_content_container'");
        target.ll_content_container = finder.castView(view, R.id.ll_content_container, "field 'll_content_container'");
        view = finder.findRequiredView(source, R.id.tv_dialog_title, "field 'tv_dialog_title'");
        target.tv_dialog_title = finder.castView(view, R.id.tv_dialog_title, "field 'tv_dialog_title'");
        view = finder.findRequiredView(source, R.id.tv_dialog_message, "field 'tv_dialog_message'");
        target.tv_dialog_message = finder.castView(view, R.id.tv_dialog_message, "field 'tv_dialog_message'");
        view = finder.findRequiredView(source, R.id.fl_dialog_container, "field 'fl_dialog_container'");
        target.fl_dialog_container = finder.castView(view, R.id.fl_dialog_container, "field 'fl_dialog_container'");
        view = finder.findRequiredView(source, R.id.tv_recycler_title, "field 'tv_recycler_title'");
        target.tv_recycler_title = finder.castView(view, R.id.tv_recycler_title, "field 'tv_recycler_title'");
        view = finder.findRequiredView(source, R.id.recycler_title_driver, "field 'recycler_title_driver'");
        // This field is a plain View, so no cast is needed.
        target.recycler_title_driver = view;
        // The id and the field name differ here, and the quoted text names the field so that a
        // failed lookup reports which field it was for.
        view = finder.findRequiredView(source, R.id.rv_dialog, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.rv_dialog, "field 'recyclerView'");
        // The description also names onClick because this one lookup serves both the field and the
        // click listener below.
        view = finder.findRequiredView(source, R.id.tv_dialog_cancle, "field 'tv_dialog_cancle' and method 'onClick'");
        target.tv_dialog_cancle = finder.castView(view, R.id.tv_dialog_cancle, "field 'tv_dialog_cancle'");
        // With the debouncing listener, a second click that comes through any such listener before
        // its posted re-enable runs is dropped, so a double tap calls onClick once.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    // All three button listeners call the same method, which tells the buttons
                    // apart by view id.
                    target.onClick(view);
                }
            });
        view = finder.findRequiredView(source, R.id.tv_dialog_neutral, "field 'tv_dialog_neutral' and method 'onClick'");
        target.tv_dialog_neutral = finder.castView(view, R.id.tv_dialog_neutral, "field 'tv_dialog_neutral'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
        view = finder.findRequiredView(source, R.id.tv_dialog_confirm, "field 'tv_dialog_confirm' and method 'onClick'");
        target.tv_dialog_confirm = finder.castView(view, R.id.tv_dialog_confirm, "field 'tv_dialog_confirm'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
        view = finder.findRequiredView(source, R.id.layout_dialog_button, "field 'layout_dialog_button'");
        target.layout_dialog_button = finder.castView(view, R.id.layout_dialog_button, "field 'layout_dialog_button'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here, and the click listeners set in bind stay on the views.
        target.ll_root_view = null;
        target.ll_content_container = null;
        target.tv_dialog_title = null;
        target.tv_dialog_message = null;
        target.fl_dialog_container = null;
        target.tv_recycler_title = null;
        target.recycler_title_driver = null;
        target.recyclerView = null;
        target.tv_dialog_cancle = null;
        target.tv_dialog_neutral = null;
        target.tv_dialog_confirm = null;
        target.layout_dialog_button = null;
    }
}
