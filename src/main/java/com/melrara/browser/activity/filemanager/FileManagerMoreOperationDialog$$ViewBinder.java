/*
 * Connects a FileManagerMoreOperationDialog to its inflated layout. bind looks up six views by id
 * and stores them in the dialog's fields, casting the three labels to TextView. It then gives the
 * three row parents debounced click listeners, and each of them forwards to the dialog's single
 * onClick, which switches on the view id. unbind nulls the six fields only. The click listeners
 * stay on the views.
 */
package com.melrara.browser.activity.filemanager;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;

/**
 * Java representation for binding View of
 * {@link FileManagerMoreOperationDialog}.
 *
 * @see FileManagerMoreOperationDialog
 */
public class FileManagerMoreOperationDialog$$ViewBinder<T extends FileManagerMoreOperationDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails when the id is absent from the layout, and the quoted text names
        // the field in that error. The image views are stored as plain View because the dialog
        // only toggles their enabled state.
        view = finder.findRequiredView(source, R.id.file_manager_more_operation_rename_imageview, "field 'renameImageView'");
        target.renameImageView = view;

        view = finder.findRequiredView(source, R.id.file_manager_more_operation_rename_textview, "field 'renameTextView'");
        // castView checks the type against the field's TextView type, and the dialog recolours
        // these labels.
        target.renameTextView = finder.castView(view, R.id.file_manager_more_operation_rename_textview, "field 'renameTextView'");

        view = finder.findRequiredView(source, R.id.file_manager_more_operation_open_other_imageview, "field 'otherImageView'");
        target.otherImageView = view;

        view = finder.findRequiredView(source, R.id.file_manager_more_operation_open_other_textview, "field 'otherTextView'");
        target.otherTextView = finder.castView(view, R.id.file_manager_more_operation_open_other_textview, "field 'otherTextView'");

        view = finder.findRequiredView(source, R.id.file_manager_more_operation_detail_imageview, "field 'detailImageView'");
        target.detailImageView = view;

        view = finder.findRequiredView(source, R.id.file_manager_more_operation_detail_textview, "field 'detailTextView'");
        target.detailTextView = finder.castView(view, R.id.file_manager_more_operation_detail_textview, "field 'detailTextView'");

        // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap cannot start two
        // activities before the dialog is dismissed.
        view = finder.findRequiredView(source, R.id.file_manager_more_operation_rename_parent, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        view = finder.findRequiredView(source, R.id.file_manager_more_operation_detail_parent, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        view = finder.findRequiredView(source, R.id.file_manager_more_operation_open_other_parent, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the six view fields are cleared. The listeners set in bind are left in place.
        target.renameImageView = null;

        target.renameTextView = null;

        target.otherImageView = null;

        target.otherTextView = null;

        target.detailImageView = null;

        target.detailTextView = null;

    }
}
