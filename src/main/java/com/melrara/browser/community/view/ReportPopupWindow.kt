/*
 * Small report popup. init inflates the layout and sizes it by gravity, and it makes outside
 * touches dismiss the popup. A tap either sends a logged-out user to login, or reports the item
 * through CommunityActionSubmitter and toasts the result. onResult receives true on a report tap
 * and false on every dismissal, so a successful report yields true and then false.
 */
package com.melrara.browser.community.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.elbebex.auth.openapi.WkLogin
import com.melrara.api.utils.ScreenUtils
import com.melrara.browser.R
import com.melrara.browser.activity.user.UserAccount
import com.melrara.browser.analytics.Analytics
import com.melrara.browser.community.request.CommunityActionSubmitter
import com.melrara.browser.community.util.toast
import com.melrara.browser.community.util.CommunityUtils

class ReportPopupWindow(
    private val context: Context,
    private var itemId: String = "",
    private var authorId: String = "",
    private var source: String = "",
    gravity: Int = Gravity.BOTTOM,
    content: String = "",
    onResult: (status: Boolean, popupWindow: PopupWindow) -> Unit = { _, _ -> }
) : PopupWindow() {
    private val rootView = CommunityUtils.inflate(context, R.layout.pop_community_report)
    private val reportText: TextView = rootView.findViewById(R.id.text_report)

    init {
        contentView = rootView
        // The START variant uses a right-arrow background, 60x30 dp, and a small right margin. The
        // cast requires the text's layout params to be FrameLayout params.
        if (gravity == Gravity.START) {
            rootView.setBackgroundResource(R.drawable.iv_community_report_bg_arrow_right)
            height = ScreenUtils.dp2px(30f)
            width = ScreenUtils.dp2px(60f)
            val layoutParams = reportText.layoutParams
            if (layoutParams != null) {
                val lp = layoutParams as FrameLayout.LayoutParams
                lp.topMargin = 0
                lp.rightMargin = ScreenUtils.dp2px(2f)
                reportText.layoutParams = layoutParams
            }
        } else {
            height = ScreenUtils.dp2px(45f)
            width = ScreenUtils.dp2px(80f)
        }

        // A non-null background together with isOutsideTouchable lets a touch outside the popup
        // dismiss it.
        setBackgroundDrawable(ColorDrawable())
        isOutsideTouchable = true
        isFocusable = false
        rootView.setOnClickListener {
            if (!UserAccount.isLoggedIn()) {
                (context as? Activity)?.apply {
                    WkLogin.login(this)
                    Analytics.onEvent("lsbr_action_login", "src", "15")
                }
                return@setOnClickListener
            }
            onResult(true, this)
            // The popup stays open until the submitter's callback, which shows a success or
            // failure toast and then dismisses it.
            CommunityActionSubmitter.submitAction(itemId, authorId, source, content) {
                CommunityUtils.logError("ReportPopWindow", "report result->$it")
                context.toast(if (it) "举报成功" else "举报失败")
                dismiss()
            }
        }

        setOnDismissListener {
            onResult(false, this)
        }
    }
}
