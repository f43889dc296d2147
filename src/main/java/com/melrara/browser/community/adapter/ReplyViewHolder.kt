/*
 * Holds the views of one reply row, looked up once by id, so RepliesAdapter can set text, images
 * and listeners on each bind without searching again.
 */
package com.melrara.browser.community.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melrara.browser.R

class ReplyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Shown or hidden for each reply by its isAuthor flag.
     */
    val isAuthorView: TextView = itemView.findViewById(R.id.text_comment_is_author)
    /**
     * RepliesAdapter swaps this icon between liked and unliked and puts the like click listener on
     * it.
     */
    val likeIconView: ImageView = itemView.findViewById(R.id.img_like)
    val likeCountView: TextView = itemView.findViewById(R.id.text_like_num)
    val avatarView: ImageView = itemView.findViewById(R.id.img_avatar)
    val authorView: TextView = itemView.findViewById(R.id.text_author)
    val publishTimeView: TextView = itemView.findViewById(R.id.text_publish_time)
    /**
     * The reply's text goes into the view with id text_title.
     */
    val contentView: TextView = itemView.findViewById(R.id.text_title)
}
