/*
 * Shows an alert with the given title and message when there are no access points to query.
 * Pressing OK, cancelling, a finishing Activity and a non-Activity context each report the same
 * failure, (0, "10007"), so the caller sees one failure code whichever way the dialog ends.
 */
package com.elbebex.conn.sdk.connect.query.flow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.elbebex.conn.sdk.core.common.BLCallback;

import jallario.menu.dialog.AlertDialogBuilder;

public class NoApsDialog {

    public static void showErrorDialog(final Context context, final BLCallback callback, int titleId, int msgId) {

        boolean isActivity = context != null && context instanceof Activity;
        // A null or non-Activity context skips the dialog and fails at once.
        if (!isActivity) {
            callback.run(0, "10007", null);
            return;
        }

        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setTitle(titleId);
        builder.setMessage(msgId);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                callback.run(0, "10007", null);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialog) {
                callback.run(0, "10007", null);
            }
        });


        // A finishing Activity gets no dialog, and the result is reported at once.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            builder.create().show();
        } else {
            callback.run(0, "10007", null);
        }
    }
}
