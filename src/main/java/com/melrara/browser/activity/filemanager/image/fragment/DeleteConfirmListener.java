/*
 * Handles the delete confirmation dialog: dismisses it, hands the adapter's selected items to the
 * fragment's data loader for deletion, then notifies the fragment's bookmarkListener if one is
 * set.
 */
package com.melrara.browser.activity.filemanager.image.fragment;

import com.melrara.browser.view.dialog.CustomDialog;

public final class DeleteConfirmListener implements CustomDialog.OnDialogConfirmClickListener {
    final BaseEditAbleFragment fragment;

    public DeleteConfirmListener(BaseEditAbleFragment baseEditAbleFragment) {
        fragment = baseEditAbleFragment;
    }

    @Override
    public final void confirm(CustomDialog customDialog) {
        customDialog.dismiss();
        // The adapter's selectedItems list is passed as is, without a copy.
        fragment.dataLoader.deleteFiles(fragment.adapter.selectedItems);
        if (fragment.bookmarkListener != null) {
            fragment.bookmarkListener.onAction();
        }
    }
}
