/*
 * Toggles the given checkbox whenever the attached view is clicked, so tapping a label flips its
 * box.
 */
package com.melrara.browser.webcore;

import android.view.View;
import android.widget.CheckBox;

final class CheckToggleListener implements View.OnClickListener{
    final CheckBox box;

    CheckToggleListener(BrowserWebViewClient client, CheckBox checkBox) {
        box = checkBox;
    }

    @Override
    public final void onClick(View view) {
        box.setChecked(!box.isChecked());
    }
}
