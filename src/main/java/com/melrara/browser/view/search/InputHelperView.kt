/*
 * Provides a strip of five suggestion buttons that insert their text into an attached EditText at
 * the cursor and report the resulting field text to analytics.
 */
package com.melrara.browser.view.search

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.melrara.api.utils.ResourceUtils
import com.melrara.browser.R
import com.melrara.browser.analytics.Analytics

class InputHelperView(context: Context) : FrameLayout(context), View.OnClickListener {

    /**
     * Must be assigned before any suggestion is clicked, because onClick reads it without a check.
     */
    lateinit var editText: EditText

    init {
        ResourceUtils.inflateInputHelper(this)

        findViewById<TextView>(R.id.input_helper_suggest_1)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.input_helper_suggest_2)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.input_helper_suggest_3)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.input_helper_suggest_4)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.input_helper_suggest_5)!!.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v == findViewById<TextView>(R.id.input_helper_suggest_1)
            || v == findViewById<TextView>(R.id.input_helper_suggest_2)
            || v == findViewById<TextView>(R.id.input_helper_suggest_3)
            || v == findViewById<TextView>(R.id.input_helper_suggest_4)
            || v == findViewById<TextView>(R.id.input_helper_suggest_5)
        ) {
            // Inserts at selectionStart, so selected text is kept rather than replaced.
            editText.text.insert(editText.selectionStart, (v as TextView).text.toString())
            // Sends the whole field content after the insertion, not only the inserted suggestion.
            Analytics.sendEvent("lsbr_input_sign", "lsbr_input_sign_key", editText.text.toString())
        }
    }

}
