/*
 * Shows one article's comments and likes in a RecyclerView, with a load-more footer, from a single
 * mixed list of items. getItemViewType maps each item's class to a view type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills the holder by checking the item's class
 * again. Binding a footer item stores its holder and load status in the adapter. updateFooterState
 * then reads that stored state, so it only acts after a footer has been bound.
 */
package com.melrara.browser.community.adapter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import com.melrara.browser.R
import com.melrara.browser.community.LoadStatus
import com.melrara.browser.community.adapter.CommentViewHolder.DeleteLongClickListener
import com.melrara.browser.community.adapter.CommentViewHolder.ItemClickListener
import com.melrara.browser.community.adapter.CommentViewHolder.LikeClickListener
import com.melrara.browser.community.adapter.CommentViewHolder.OpenRepliesListener
import com.melrara.browser.community.emoji.EmojiParser
import com.melrara.browser.community.model.BaseItem
import com.melrara.browser.community.model.CommentItem
import com.melrara.browser.community.model.LikeItem
import com.melrara.browser.community.model.LoadMoreItem
import com.melrara.browser.community.util.loadUrl
import com.melrara.browser.community.util.CommunityUtils

/**
 * 文章的评论、点赞列表适配器
 */
class CommentsAdapter(data: List<BaseItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These view-type constants link getItemViewType to onCreateViewHolder. Any other value falls
     * through to the footer layout.
     */
    companion object {
        const val COMPENT_VIEW_TYPE = 1
        const val LIKED_VIEW_TYPE = 2
        const val FOOTER_VIEW_TYPE = 10
    }

    /**
     * Set only by the constructor. getItemCount, getItemViewType and onBindViewHolder all index
     * into this list.
     */
    private var items: List<BaseItem> = data
    // 加载更多
    var loadMoreAction: () -> Any = {}
    // 加载更多
    private var footerHolder: FooterLoadingHolder? = null
    /**
     * Copied from the last bound LoadMoreItem. It starts as NONE, so updateFooterState does
     * nothing useful until a footer is bound.
     */
    private var loadStatus: LoadStatus = LoadStatus.NONE

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when(viewType) {
            COMPENT_VIEW_TYPE -> {
                val view = CommunityUtils.inflate(viewGroup.context, R.layout.item_community_comment)
                return CommentViewHolder(view)
            }
            LIKED_VIEW_TYPE -> {
                val view = CommunityUtils.inflate(viewGroup.context, R.layout.item_community_liked)
                return LikedViewHolder(view)
            }
            else -> {
                val view = CommunityUtils.inflate(viewGroup.context, R.layout.community_recycler_footer_loading)
                return FooterLoadingHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The holder cast in each branch relies on getItemViewType having given this position the
     * matching view type.
     */
    override fun onBindViewHolder(vHolder: RecyclerView.ViewHolder, position: Int) {
        val model = items[position]
        if (model is CommentItem) {
            val holder = vHolder as CommentViewHolder
            val item = model as CommentItem?
            item?.let {
                // A count of zero or less shows empty text. For example, 0 shows "" and 12 shows
                // "12".
                holder.likeCountText.text = if (it.likeCnt <= 0) "" else it.likeCnt.toString()
                holder.authorNameText.text = it.commentUserName
                val parsed = EmojiParser.replaceEmoji(holder.itemView.context, SpannableString(it.content))
                holder.titleText.text = parsed ?: it.content
                holder.avatarImage.loadUrl(holder.itemView.context, it.avatar)
                holder.publishTimeText.text = it.commentTime
                // The author label shows only when the commenter's id equals the article author's
                // id.
                holder.isAuthorLabel.visibility = if (it.authorUserId == it.commentUserId) View.VISIBLE else View.GONE
                val replies = it.hotReplies
                // Holders are recycled, so the reply block is hidden first. When hotReplies is
                // null, it stays hidden rather than showing a previous comment's reply.
                holder.replyLayout.visibility = View.GONE
                if (replies != null) {
                    if (replies.isEmpty()) {
                        holder.replyLayout.visibility = View.GONE
                    } else {
                        holder.replyLayout.visibility = View.VISIBLE
                        holder.replyContentText.text = replies[0].content
                        // Only the first hot reply is previewed. If its writer is the article
                        // author, the name has no colon and the author label shows. Otherwise the
                        // label hides and a colon follows the name, so "userName" becomes
                        // "userName:".
                        if (it.authorUserId == replies[0].userId) {
                            holder.replyUserText.text = replies[0].userName
                            holder.replyIsAuthorText.visibility = View.VISIBLE
                        } else {
                            holder.replyUserText.text = "${replies[0].userName}:"
                            holder.replyIsAuthorText.visibility = View.GONE
                        }
                        // The reply total is put into the format string from resources.
                        holder.readAllRepliesText.text = String.format(
                            holder.itemView.context.getString(R.string.community_read_all_reply),
                            it.replyCnt
                        )
                    }
                }

                // The listener is set even when the reply block is hidden.
                holder.readAllRepliesText.setOnClickListener(OpenRepliesListener(it, holder, model))

                // The like state picks both the text colour and the icon, so a liked and an
                // unliked comment always differ in both.
                holder.likeCountText.setTextColor(Color.parseColor(if (it.isLiked) "#FF5D00" else "#666666"))
                holder.likeIcon.setImageResource(if (it.isLiked) R.drawable.iv_community_item_like else R.drawable.iv_community_item_unlike)
                holder.likeIcon.setOnClickListener(LikeClickListener(it, holder, model))
                holder.itemView.setOnClickListener(ItemClickListener(holder, model))
                holder.itemView.setOnLongClickListener(DeleteLongClickListener(it, holder, model))
            }
        } else if (model is LikeItem) {
            val holder = vHolder as LikedViewHolder
            holder.bind(model)
        } else if (model is LoadMoreItem) {
            // Only the most recently bound footer holder is kept. updateFooterState changes that
            // holder's click listener.
            footerHolder = vHolder as FooterLoadingHolder
            loadStatus = model.loadStatus
            footerHolder?.bind(loadStatus, position)
        }
    }

    fun updateFooterState() {
        val holder = footerHolder
        itemCount
        when (loadStatus) {
            LoadStatus.NONE -> holder?.itemView?.setOnClickListener(null)
            // The state moves to ING before loadMoreAction is called. A further call before the
            // footer is rebound hits the ING branch, so the action does not run twice.
            LoadStatus.START -> {
                holder?.itemView?.setOnClickListener(null)
                loadStatus = LoadStatus.ING
                loadMoreAction.invoke()
            }
            LoadStatus.ING -> holder?.itemView?.setOnClickListener(null)
            LoadStatus.FAILED -> holder?.itemView?.setOnClickListener { }
            LoadStatus.NOMORE -> holder?.itemView?.setOnClickListener(null)
            LoadStatus.EMPTY_BUT_HAS_MORE -> holder?.itemView?.setOnClickListener { }
            else -> {}
        }
    }

    /**
     * Any item that is neither a CommentItem nor a LikeItem gets the footer type. onBindViewHolder
     * binds it only if it is a LoadMoreItem.
     */
    override fun getItemViewType(position: Int): Int {
        val model = items[position]
        when(model) {
            is CommentItem -> return COMPENT_VIEW_TYPE
            is LikeItem -> return LIKED_VIEW_TYPE
            else -> return FOOTER_VIEW_TYPE
        }
    }

}
