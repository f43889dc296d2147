/*
 * Shows the replies of one comment in a RecyclerView, with reply rows and a load-more footer
 * chosen by item type. getItemViewType maps a CommentReplyItem to type 0, which onCreateViewHolder
 * turns into a ReplyViewHolder, and every other item to type 10, which becomes a
 * FooterLoadingHolder. Binding a reply sets up a like toggle that changes the item and its views
 * at once while a LikeTask runs on TaskExecutor. It also sets up a long-press delete, offered only
 * on the user's own replies, that posts a reload event. Binding the footer in START moves it to
 * ING and calls the load-more listener one second later.
 */
package com.melrara.browser.community.adapter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import com.melrara.api.task.TaskExecutor
import com.melrara.browser.R
import com.melrara.browser.activity.user.UserAccount
import com.melrara.browser.community.LoadStatus
import com.melrara.browser.community.emoji.EmojiParser
import com.melrara.browser.community.model.BaseItem
import com.melrara.browser.community.model.CommentItem
import com.melrara.browser.community.model.CommentReplyItem
import com.melrara.browser.community.model.EventModel
import com.melrara.browser.community.model.LoadMoreItem
import com.melrara.browser.community.request.CommentRequester
import com.melrara.browser.community.request.CommunityServerClient
import com.melrara.browser.community.request.PostRequester
import com.melrara.browser.community.util.loadUrl
import com.melrara.browser.community.util.CommunityUtils
import com.melrara.browser.community.view.CommunityDeleteDialog
import com.melrara.browser.utils.EventBusUtils

/**
 * The adapter only reads data; the caller owns the list and must notify the adapter after changing
 * it. commentItem may be null.
 */
class RepliesAdapter(
    private val commentItem: CommentItem?,
    private val data: List<BaseItem>,
    private val mOnLoadMoreListener: () -> Any
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Footer status from the last bind. A START bind sets this and the item itself to ING.
     */
    private var loadStatus = LoadStatus.NONE

    /**
     * Type 0 builds a reply row; any other value builds a loading footer.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> ReplyViewHolder(
                CommunityUtils.inflate(
                    viewGroup.context,
                    R.layout.item_community_comment
                )
            )
            else -> FooterLoadingHolder(
                CommunityUtils.inflate(
                    viewGroup.context,
                    R.layout.community_recycler_footer_loading
                )
            )
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The casts below rely on getItemViewType having given the matching type for this
        // position.
        val item = data[position]
        if (item is CommentReplyItem) {
            // Each bind copies the parent comment's shareType onto the reply; with no comment it
            // becomes null.
            item.shareType = commentItem?.shareType
            val replyHolder = viewHolder as ReplyViewHolder
            item.let { reply ->
                replyHolder.isAuthorView.visibility = if (reply.isAuthor) View.VISIBLE else View.GONE
                replyHolder.authorView.text = reply.userName
                replyHolder.contentView.text =
                    EmojiParser.replaceEmoji(replyHolder.itemView.context, SpannableString(reply.content)) ?: reply.content
                replyHolder.avatarView.loadUrl(replyHolder.itemView.context, reply.avatar)
                replyHolder.publishTimeView.text = reply.replyTime
                // A count of zero or less shows an empty label, so 0 shows nothing and 3 shows
                // "3".
                replyHolder.likeCountView.text = if (reply.likeCnt <= 0) "" else reply.likeCnt.toString()
                replyHolder.likeCountView.setTextColor(Color.parseColor(if (reply.isLike) "#FF5D00" else "#666666"))
                replyHolder.likeIconView.setImageResource(if (reply.isLike) R.drawable.iv_community_item_like else R.drawable.iv_community_item_unlike)
                // Listeners are set again on every bind, and each closure captures this reply, so
                // a recycled holder acts on the item it was last bound to.
                replyHolder.likeIconView.setOnClickListener {
                    if (!UserAccount.isLoggedIn()) {
                        //没有登陆
                        EventBusUtils.postEvent(EventModel("event_reply_item_like_not_login"))
                        return@setOnClickListener
                    }
                    // The icon is flipped from the state before the toggle, so a liked reply shows
                    // the unliked icon.
                    replyHolder.likeIconView.setImageResource(if (reply.isLike) R.drawable.iv_community_item_unlike else R.drawable.iv_community_item_like)
                    val contentId = reply.contentId
                    val listener: (Boolean) -> Unit = ReplyLikeResultLogger
                    // Without a content id the like cannot be sent, so report failure right away
                    if (contentId == null) {
                        listener(false)
                    } else {
                        // The task gets the new state, !isLike, and whether the reply is the
                        // current user's own, found by comparing userKey with userId.
                        TaskExecutor.getInstance().execute(
                            CommentRequester.LikeTask(
                                contentId,
                                reply.cmtId,
                                reply.replyId,
                                !reply.isLike,
                                CommunityServerClient.userKey == reply.userId,
                                listener
                            )
                        )
                    }
                    // The local state changes whether or not the request succeeds, because the
                    // listener only logs the result.
                    reply.isLike = !reply.isLike
                    // Liking with a count of 4 gives 5, unliking with 4 gives 3, and unliking at 0
                    // stays 0 rather than going negative.
                    reply.likeCnt = if (reply.isLike) reply.likeCnt + 1 else if (reply.likeCnt > 0) reply.likeCnt - 1 else 0
                    replyHolder.likeCountView.text = if (reply.likeCnt <= 0) "" else reply.likeCnt.toString()
                    replyHolder.likeCountView.setTextColor(Color.parseColor(if (reply.isLike) "#FF5D00" else "#666666"))
                }

                replyHolder.itemView.setOnLongClickListener {
                    // The delete dialog appears only when the reply's userId matches the current
                    // userKey.
                    if (reply.userId == CommunityServerClient.userKey) {
                        CommunityDeleteDialog(replyHolder.itemView.context) { alertDialog ->
                            val callback: (Boolean) -> Unit = { success ->
                                CommunityUtils.logError("fxa", "delete comment ->$success")
                                EventBusUtils.postEvent(EventModel("event_community_reply_delete_reload", reply))
                            }
                            // The callback logs the flag and posts the reload event carrying this
                            // reply on success and on failure alike.
                            TaskExecutor.getInstance().execute(
                                PostRequester.DeleteTask(
                                    CommunityServerClient.userKey,
                                    reply.userId,
                                    reply.contentId,
                                    reply.cmtId,
                                    reply.replyId,
                                    callback
                                )
                            )
                            // The dialog closes as soon as the task is queued, without waiting for
                            // the result.
                            alertDialog.dismiss()
                        }.show()
                    }
                    // Returning true consumes the long press even when no dialog is shown, so no
                    // click follows it.
                    true
                }
            }
        } else if (item is LoadMoreItem) {
            val loadingHolder = viewHolder as FooterLoadingHolder
            // The field takes the footer item's status at every bind.
            loadStatus = item.loadStatus

            // Only FAILED and EMPTY_BUT_HAS_MORE leave the footer clickable; the other states
            // clear the listener so that a recycled view drops an earlier one.
            when (loadStatus) {
                LoadStatus.NONE, LoadStatus.NOMORE -> {
                    viewHolder.itemView.setOnClickListener(null)
                }
                LoadStatus.START -> {
                    viewHolder.itemView.setOnClickListener(null)
                    loadStatus = LoadStatus.ING
                    // The item moves to ING too, so binding it again before the page arrives
                    // loads nothing more.
                    item.loadStatus = loadStatus
                    // mOnLoadMoreListener runs after 1000 ms and its return value is ignored.
                    CommunityUtils.postDelayed({
                        mOnLoadMoreListener()
                    }, 1000)
                }
                LoadStatus.ING -> {
                    viewHolder.itemView.setOnClickListener(null)
                }
                LoadStatus.FAILED -> {
                    viewHolder.itemView.setOnClickListener(FailedClickListener)
                }

                LoadStatus.EMPTY_BUT_HAS_MORE -> {
                    viewHolder.itemView.setOnClickListener(EmptyClickListener)
                }
                else -> {}
            }
            // The holder gets the item's status, which reads ING after a START bind.
            loadingHolder.bind(item.loadStatus, position)
        }
    }

    /**
     * Reply items give 0 and anything else, such as a LoadMoreItem, gives 10, which
     * onCreateViewHolder treats as a footer.
     */
    override fun getItemViewType(position: Int): Int {
        return if (data[position] is CommentReplyItem) {
            0
        } else {
            10
        }
    }

    /**
     * The footer click listeners are singletons, so every footer bind reuses one instance.
     */
    object FailedClickListener : View.OnClickListener {
        override fun onClick(view: View) {

        }
    }

    object EmptyClickListener : View.OnClickListener {
        override fun onClick(p0: View?) {

        }
    }

    companion object
}
