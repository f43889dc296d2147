/*
 * A text view that shows escaped emoji. setEmojiText posts the decoding to the view's message
 * queue, and decodeEmoji turns each hex segment into one character.
 */
package com.melrara.browser.community.view

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

import com.melrara.browser.community.util.CommunityUtils

class EmojiTextView : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context,  attrs: AttributeSet) : super(context, attrs)

    fun setEmojiText(text: String?) {
        // Posting defers the update until the view's queue runs it; a null text leaves the current
        // text unchanged.
        post {
            if (text != null) {
                this.text = decodeEmoji(text)
            }
        }
    }

    companion object {
        /**
         * Turns a sequence of "\\u"-separated hex code units into the characters they encode.
         */
        @JvmStatic
        fun decodeEmoji(emoji: String): String {
            val startTime = System.currentTimeMillis()
            val buffer = StringBuffer()
            val splits = emoji.split("\\\\u")
            for (i in splits.indices) {
                if (i != 0) {
                    buffer.append(Integer.parseInt(splits[i], 16).toChar())
                }
            }
            CommunityUtils.logError("fxa", "parse emoji take time->${System.currentTimeMillis() - startTime}")
            return buffer.toString()
        }
    }
}
