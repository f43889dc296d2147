/*
 * Base for bottom tip popups. initView binds the message and button and makes the window
 * full-width and non-focusable, and show places it above the screen bottom and schedules an
 * auto-dismiss. Subclasses fill in onClick, onClose and autoClose. Taps cancel the pending timer
 * before dismissing, so autoClose does not also run after onClick or onClose.
 */
package com.melrara.browser.view.dialog

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.melrara.api.utils.ResourceUtils
import com.melrara.api.utils.ScreenUtils
import com.melrara.api.utils.ViewUtils
import com.melrara.browser.BrowserApp
import com.melrara.browser.R

abstract class BottomTipsPop(context: Context?) : BasePopupWindow(context) {

    var tvMessage: TextView? = null
    var button: TextView? = null
    /**
     * Auto-dismiss delay in milliseconds, added to uptimeMillis when show posts the timer.
     */
    var duration = 5000L

    override fun getContentView(context: Context?): View {
        return ResourceUtils.inflateView(R.layout.pop_bottom_tips)
    }

    override fun initView(view: View?) {
        tvMessage = view?.findViewById(R.id.tv_pop_bootom_message)
        button = view?.findViewById(R.id.btn_pop_bottom)
        width = WindowManager.LayoutParams.MATCH_PARENT
        isFocusable = false
        button?.setOnClickListener {
            // The popup itself is the token passed to postAtTime, so this removes only this
            // popup's pending timer.
            BrowserApp.getMainHandler().removeCallbacksAndMessages(this)
            onClick()
            dismiss()
        }
        view?.findViewById<View>(R.id.iv_pop_close)?.setOnClickListener {
            BrowserApp.getMainHandler().removeCallbacksAndMessages(this)
            onClose()
            dismiss()
        }
    }

    override fun show() {
        try {
            super.show()
            if (ViewUtils.isContextAlive(context)) {
                // The cast requires the context to be an Activity; a ClassCastException here, like
                // any other exception, is caught and only printed. The window sits 45 dp plus 56
                // dp above the bottom edge.
                showAtLocation(ViewUtils.getDecorRootView(context as Activity), Gravity.BOTTOM, 0,
                        ScreenUtils.dp2px(45f) + ScreenUtils.dp2px(56f))
                // Duration is read here, so subclasses must set it before show(). The timer is
                // cancelled when the button or the close icon is tapped.
                BrowserApp.getMainHandler().postAtTime({
                    // The context is checked again when the timer fires, since the activity may
                    // have finished during the delay; autoClose runs only on this path.
                    if (ViewUtils.isContextAlive(context)) {
                        dismiss()
                        autoClose()
                    }
                }, this, SystemClock.uptimeMillis() + duration)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 点击
     */
    abstract fun onClick()

    /**
     * 关闭
     */
    abstract fun onClose()

    /**
     * 超时自动关闭
     */
    abstract fun autoClose()
}
