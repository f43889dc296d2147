package jallario.menu.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Builder of the SDK's alert dialogs.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {
    public AlertDialogBuilder(Context context) {
        super(context);
    }
}
