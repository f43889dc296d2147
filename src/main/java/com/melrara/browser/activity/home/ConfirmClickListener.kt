/*
 * Confirm handler for the home-style dialog that IntactHomeFragment.onHomeReselected shows: it
 * logs an analytics event, closes the dialog and saves home show style 1.
 */
package com.melrara.browser.activity.home

import com.melrara.browser.analytics.Analytics
import com.melrara.browser.preference.SettingsPreferences
import com.melrara.browser.view.dialog.CustomDialog

internal object ConfirmClickListener : CustomDialog.OnDialogConfirmClickListener {
    override fun confirm(dialog: CustomDialog?) {
        //切换主页样式弹窗切换按钮埋点
        Analytics.logEvent("lsbr_homepagestyle_switchbtn")
        // A null dialog only skips the dismiss; the style is still written.
        dialog?.dismiss()
        SettingsPreferences.peekInstance().setHomeShowStyle(1)
    }
}
