/*
 * Stores true under "exit_open_switch_style" in SpUtils2 whenever CustomDialog reports that the
 * home-style dialog was dismissed.
 */
package com.melrara.browser.activity.home

import com.melrara.api.utils.SpUtils2
import com.melrara.browser.view.dialog.CustomDialog

internal object DismissListener : CustomDialog.OnDialogDismissListener {
    override fun onDismiss(dialog: CustomDialog?) {
        SpUtils2.putValue("exit_open_switch_style", true)
    }
}
