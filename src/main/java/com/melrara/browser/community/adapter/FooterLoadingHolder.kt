/*
 * Draws the footer row of a paged list from a LoadStatus, using a spinner view and a text line.
 * Each bind first makes the text visible and restores its layout gravity, since a recycled holder
 * may still show HIDDEN or ING settings. Each status then sets its text size, a loading, failed,
 * no-more or tap-to-load string, and whether the spinner shows; HIDDEN hides both views.
 */
package com.melrara.browser.community.adapter

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.melrara.browser.R
import com.melrara.browser.community.LoadStatus

class FooterLoadingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val loadingView: View = itemView.findViewById(R.id.loadingView)
    private val loadingText: TextView = itemView.findViewById(R.id.loadingText)
    /**
     * Read once at construction, before any bind can change it, so it keeps the gravity from the
     * inflated layout.
     */
    private val defaultGravity: Int = loadingText.gravity

    init {
        // Makes the footer span the list's width and wrap its height, whatever params the inflated
        // view had.
        itemView.layoutParams =
            RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
    }

    fun bind(loadStatus: LoadStatus, position: Int) {
        applyStatus(loadStatus, position)
    }

    private fun applyStatus(status: LoadStatus?, position: Int) {
        // Undoes a previous HIDDEN bind on a recycled holder.
        loadingText?.visibility = View.VISIBLE
        loadingText.gravity = defaultGravity
        when (status) {
            LoadStatus.NONE, LoadStatus.START -> {
                loadingText.textSize = 14f
                if (!TextUtils.isEmpty(null)) {
                    loadingText.text = null
                } else {
                    loadingText.setText(R.string.wtcore_loading)
                }
                loadingView.visibility = View.VISIBLE
            }
            LoadStatus.ING -> {
                loadingText.textSize = 14f
                // Only ING changes gravity. The layout's gravity is restored above for the other
                // states.
                loadingText.setGravity(Gravity.START)
                if (!TextUtils.isEmpty(null)) {
                    loadingText.text = null
                } else {
                    loadingText.setText(R.string.wtcore_loading)
                }
                loadingView.visibility = View.VISIBLE
            }
            LoadStatus.FAILED -> {
                loadingText.textSize = 12f
                if (!TextUtils.isEmpty(null)) {
                    loadingText.text = null
                } else {
                    loadingText.setText(R.string.wtcore_loading_falied)
                }
                loadingView.visibility = View.GONE
            }
            LoadStatus.NOMORE -> {
                if (!TextUtils.isEmpty(null)) {
                    loadingText.text = null
                } else {
                    loadingText.textSize = 12f
                    // When the footer sits at position 0 there are no rows before it, so a
                    // different empty string is shown than under a filled list.
                    if (position == 0) {
                        loadingText.setText(R.string.wtcore_loading_empty_2)
                    } else {
                        loadingText.setText(R.string.wtcore_loading_empty)
                    }
                }
                loadingView.visibility = View.GONE
            }
            LoadStatus.EMPTY_BUT_HAS_MORE -> {
                loadingText.textSize = 12f
                if (!TextUtils.isEmpty(null)) {
                    loadingText.text = null
                } else {
                    loadingText.setText(R.string.wtcore_loading_click_load_more)
                }
                loadingView.visibility = View.GONE
            }
            LoadStatus.HIDDEN -> {
                loadingText.visibility = View.GONE
                loadingView.visibility = View.GONE
            }
            else -> {

            }
        }
    }
}
