/*
 * Bottom-anchored delete/cancel dialog. onCreate inflates the layout, makes the dialog cancelable
 * by back or outside touch, and wires both buttons. show() then styles the window once it exists:
 * it sets a background shape, padding, near-full width and bottom-centre gravity.
 */
package com.melrara.browser.community.view

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View

import com.melrara.browser.R

import com.melrara.api.utils.ScreenUtils

class CommunityDeleteDialog(context: Context, val onItemClick: (AlertDialog) -> Any) : AlertDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pop_community_delete)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window?.setGravity(Gravity.BOTTOM)
        // Delete does not dismiss the dialog; the dialog is passed to onItemClick so the caller
        // decides when to close it.
        this.findViewById<View>(R.id.text_delete).setOnClickListener {
            this.onItemClick(this)
        }
        this.findViewById<View>(R.id.text_cancel).setOnClickListener {
            try {
                this.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun show() {
        super.show()
        // This runs after super.show so the window and decor view exist. Width is 95% of the
        // display width, so a 1080 px display gives 1026 px. Padding is 10 dp, or a raw 10 px
        // without a context.
        window?.let {
            it.decorView.background = it.context?.resources?.getDrawable(R.drawable.community_item_delete_dialog_bg_shape)
            val padding = if (it.context != null) ScreenUtils.dp2px(10f) else 10
            it.decorView.setPadding(padding, padding, padding, padding)
            val cParams = this.window?.attributes
            cParams?.width = (it.windowManager.defaultDisplay.width * 0.95).toInt()
            cParams?.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            it.attributes = cParams
        }
    }
}
