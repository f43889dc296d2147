/*
 * Records the "lsbr_haoping_nextime" analytics event when the praise dialog's cancel button is
 * pressed, and does nothing else.
 */
package com.melrara.browser.activity.home

import com.melrara.browser.analytics.Analytics
import com.melrara.browser.view.dialog.CustomDialog

internal object PraiseCancelListener : CustomDialog.OnDialogCancelClickListener {
    override fun cancle(dialog: CustomDialog?) {
        Analytics.trackEvent("lsbr_haoping_nextime")
    }

}
