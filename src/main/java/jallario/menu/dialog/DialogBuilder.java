package jallario.menu.dialog;

import android.content.Context;

/**
 * Builder of the connect-result dialogs.
 */
public class DialogBuilder extends AlertDialogBuilder {
    public DialogBuilder(Context context) {
        super(context);
    }
}
