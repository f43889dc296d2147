/*
 * Shared helpers for the community screens: layout inflation, running code on the handler's
 * thread, error logging, relative time text and touch hit-testing.
 */
package com.melrara.browser.community.util

import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import java.text.SimpleDateFormat

object CommunityUtils {
    
    /**
     * Handler() binds to the Looper of the thread that first initializes this object, so that
     * first use must be on a thread with a Looper.
     */
    private val mainHandler = Handler()

    @JvmStatic
    fun inflate(context: Context, layoutId: Int): View {
        // A null root means layout params on the layout's root element are not applied.
        return LayoutInflater.from(context).inflate(layoutId, null, false)
    }
    
    @JvmStatic
    fun post(block: () -> Unit) {
        mainHandler.post {
            block.invoke()
        }
    }

    @JvmStatic
    fun postDelayed(block: () -> Unit, delayMills: Long) {
        mainHandler.postDelayed({ block.invoke() }, delayMills)
    }

    @JvmStatic
    fun logError(tag: String, msg: String) {
        Log.e(tag, msg)
    }
    
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")

    @JvmStatic
    fun formatTime(time: Long): String {

        val now = System.currentTimeMillis()

        // A gap under five minutes, including future times, gives "刚刚"; under an hour gives
        // "1小时前"; anything older gives a full date. For example, 30 minutes ago gives "1小时前".
        return if (now - time < 1000 * 60 * 5) {
            "刚刚"
        } else if (now - time < 1000 * 60 * 60) {
            "1小时前"
        } else
            dateFormat.format(time)
    }

    // 判断触点是否在view外
    @JvmStatic
    fun isTouchOutside(view: View?, ev: MotionEvent): Boolean {
        // A null view returns false. Edges are strict, so a touch exactly on the border counts as
        // outside.
        view?.run {
            val location = intArrayOf(0, 0)
            getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + height
            val right = left + width
            return !((ev.x > left) && (ev.x < (right)) && (ev.y > top) && (ev.y < bottom))
        }
        return false
    }
}
