/*
 * Holds the avatar and author views of one liked-by row and fills them from a LikeItem.
 */
package com.melrara.browser.community.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melrara.browser.R
import com.melrara.browser.community.model.LikeItem
import com.melrara.browser.community.util.loadUrl

class LikedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Views are looked up once when the holder is built, so bind only sets their content.
     */
    private val avatarView: ImageView = itemView.findViewById(R.id.img_avatar)
    private val authorView: TextView = itemView.findViewById(R.id.text_author)

    /**
     * A null item is skipped and the views keep what they showed before.
     */
    fun bind(item: LikeItem?) {
        if (null != item) {
            authorView.text = item.name
            avatarView.loadUrl(itemView.context, item.avatar)
        }
    }
}
