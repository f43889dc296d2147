/*
 * Shows a list of LikeItem as rows inflated from item_community_liked, one LikedViewHolder per
 * row, with a single view type.
 */
package com.melrara.browser.community.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.melrara.browser.R
import com.melrara.browser.community.model.LikeItem
import com.melrara.browser.community.util.CommunityUtils

class LikeListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The likers shown; empty until the caller assigns a list.
     */
    var likes: List<LikeItem> = emptyList()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as LikedViewHolder).bind(likes[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = CommunityUtils.inflate(parent.context, R.layout.item_community_liked)
        return LikedViewHolder(view)
    }

    override fun getItemCount(): Int {
        return likes.size
    }
}
