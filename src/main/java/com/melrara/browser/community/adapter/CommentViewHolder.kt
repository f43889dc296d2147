/*
 * Binds one comment row's views and supplies the listeners for its actions: toggling a like,
 * opening the reply list, opening the comment, and deleting one's own comment by long press. Each
 * listener holds the comment data and the holder it was built for, so it must be re-created when
 * the holder shows another comment. Actions go out as analytics events, EventBus events, an
 * Activity start or a background task.
 */
package com.melrara.browser.community.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.elbebex.auth.openapi.WkLogin
import com.melrara.api.task.TaskExecutor
import com.melrara.browser.R
import com.melrara.browser.activity.user.UserAccount
import com.melrara.browser.analytics.Analytics
import com.melrara.browser.community.model.CommentItem
import com.melrara.browser.community.model.EventModel
import com.melrara.browser.community.request.CommentLikeApi
import com.melrara.browser.community.request.CommunityServerClient
import com.melrara.browser.community.request.ReplyApi
import com.melrara.browser.community.ui.RepliesActivity
import com.melrara.browser.community.util.CommunityUtils
import com.melrara.browser.community.view.CommunityDeleteDialog
import com.melrara.browser.utils.EventBusUtils

class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Views are looked up once at creation; the row layout must contain every one of these ids,
     * since each property is non-null.
     */
    val isAuthorLabel: TextView = itemView.findViewById(R.id.text_comment_is_author)
    val likeCountText: TextView = itemView.findViewById(R.id.text_like_num)
    val likeIcon: ImageView = itemView.findViewById(R.id.img_like)
    val avatarImage: ImageView = itemView.findViewById(R.id.img_avatar)
    val authorNameText: TextView = itemView.findViewById(R.id.text_author)
    val publishTimeText: TextView = itemView.findViewById(R.id.text_publish_time)
    val titleText: TextView = itemView.findViewById(R.id.text_title)
    val replyLayout: RelativeLayout = itemView.findViewById(R.id.rl_replay)
    val replyUserText: TextView = itemView.findViewById(R.id.text_replay_user)
    val replyIsAuthorText: TextView = itemView.findViewById(R.id.text_replay_is_author)
    val replyContentText: TextView = itemView.findViewById(R.id.text_replay_text)
    val readAllRepliesText: TextView = itemView.findViewById(R.id.text_read_all_replay)

    class LikeClickListener(
            private val comment: CommentItem,
            private val holder: CommentViewHolder,
            private val commentItem: CommentItem) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The event is logged before the login check, so a tap while logged out still counts.
            // Its name reflects the state before the toggle.
            Analytics.logEvent(if (comment.isLiked) "lsbr_comment_like_cancel" else "lsbr_comment_like",
                    mapOf("src" to "2",
                            "bbs_id" to comment.contentId,
                            "comment_id" to comment.cmtId))
            if (!UserAccount.isLoggedIn()) {
                // Logged-out users are sent to login and nothing changes; the row's context must
                // be an Activity for this cast.
                WkLogin.login(holder.itemView.context as Activity)
                Analytics.logEventWithParam("lsbr_action_login", "src", "10")
            } else {
                // The row updates locally before the request is sent. The count never drops below
                // zero: liking at 0 gives 1, and unliking at 0 stays 0.
                comment.isLiked = !comment.isLiked
                comment.likeCnt = if (comment.isLiked) comment.likeCnt + 1 else if (comment.likeCnt > 0) comment.likeCnt - 1 else 0

                // A count of zero or less shows an empty label rather than "0".
                holder.likeCountText.text = if (comment.likeCnt <= 0) {
                    ""
                } else {
                    comment.likeCnt.toString()
                }
                holder.likeCountText.setTextColor(Color.parseColor(if (comment.isLiked) "#FF5D00" else "#666666"))

                holder.likeIcon.setImageResource(if (comment.isLiked)
                    R.drawable.iv_community_item_like else
                    R.drawable.iv_community_item_unlike)
                // The fourth argument tells the request whether the comment's author is the
                // current user.
                CommentLikeApi().toggleLike(comment.contentId, comment.cmtId, comment.isLiked,
                        comment.commentUserId == CommunityServerClient.userKey,
                        CommentLikedLogger)
            }
        }
    }

    class ItemClickListener(
            private val holder: CommentViewHolder,
            private val item: CommentItem) : View.OnClickListener {
        override fun onClick(v: View?) {
            EventBusUtils.postEvent(EventModel("event_community_comment_item_click", item))
        }
    }

    class OpenRepliesListener(
            private val comment: CommentItem,
            private val holder: CommentViewHolder,
            private val commentItem: CommentItem) : View.OnClickListener {

        override fun onClick(v: View?) {

            try {
                val intent = Intent(holder.itemView.context, RepliesActivity::class.java)
                // NEW_TASK lets the start work from a non-Activity context; any failure to start
                // is printed and dropped.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("content_id", comment.contentId)
                // The comment extra comes from commentItem, while the id and reply count come from
                // comment.
                intent.putExtra("comment", commentItem)
                intent.putExtra("replies_size", comment.replyCnt)
                holder.itemView.context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    class DeleteLongClickListener(
            private val comment: CommentItem,
            private val holder: CommentViewHolder,
            private val commentItem: CommentItem) : View.OnLongClickListener {

        override fun onLongClick(v: View?): Boolean {

            // Only the comment's author gets the delete dialog, but the long press is consumed
            // either way, so no click follows.
            if (commentItem.commentUserId == CommunityServerClient.userKey) {
                CommunityDeleteDialog(holder.itemView.context) { dialog ->
                    TaskExecutor.getInstance().execute(ReplyApi.ReplyTask(ReplyApi(),
                            CommunityServerClient.userKey,
                            comment.commentUserId,
                            commentItem.contentId,
                            commentItem.cmtId,
                            fun(success) {
                                CommunityUtils.logError("fxa", "delete comment ->" + success)
                                // The reload event is posted whether or not the delete succeeded;
                                // the flag is only logged.
                                EventBusUtils.postEvent(EventModel("event_community_comment_delete_reload", commentItem))
                            }))
                    // The dialog closes as soon as the task is queued, without waiting for the
                    // result.
                    dialog.dismiss()
                }.show()
            }
            return true
        }
    }
}
