/*
 * Shows a post detail's comment and like lists as one RecyclerView row with two tabs, each backed
 * by its own nested RecyclerView, BaseItem list and adapter. The tab click listeners set listType
 * (0 for comments, 1 for likes), swap indicators, list visibility and label colors, and load likes
 * only on the first switch to that tab. loadComments and loadLikes run a task on TaskExecutor,
 * merge the result into the shared list, keep one trailing LoadMoreItem, refresh the adapter and
 * then post an empty-state event through EventBusUtils. Likes are paged by the page field, and
 * loadInitialComments resets CommentListApi before a full comment reload.
 */
package com.melrara.browser.community.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.melrara.api.task.TaskExecutor
import com.melrara.api.utils.ScreenUtils
import com.melrara.browser.R
import com.melrara.browser.analytics.Analytics
import com.melrara.browser.community.LoadStatus
import com.melrara.browser.community.model.BaseItem
import com.melrara.browser.community.model.CommentItem
import com.melrara.browser.community.model.CommunityMainItem
import com.melrara.browser.community.model.EventModel
import com.melrara.browser.community.model.LikeItem
import com.melrara.browser.community.model.LoadMoreItem
import com.melrara.browser.community.request.CommentListApi
import com.melrara.browser.community.request.LikeFetcher
import com.melrara.browser.community.util.CommunityUtils
import com.melrara.browser.community.view.RecyclerViewDividerItem
import com.melrara.browser.utils.EventBusUtils

class DetailListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val commentCountText = itemView.findViewById<TextView>(R.id.text_comment)
    val likeCountText = itemView.findViewById<TextView>(R.id.text_like)

    private val commentIndicator = itemView.findViewById<View>(R.id.indicator_comment)
    private val likeIndicator = itemView.findViewById<View>(R.id.indicator_like)

    val commentRecyclerView = itemView.findViewById<RecyclerView>(R.id.rl_comments)
    val likeRecyclerView = itemView.findViewById<RecyclerView>(R.id.rl_likes)

    val comments = ArrayList<BaseItem>()
    private val likes = ArrayList<BaseItem>()

    val commentsAdapter = CommentsAdapter(comments)
    val likesAdapter = CommentsAdapter(likes)

    /**
     * Source of the post id, share type and user id sent with each request; while null, the
     * requests are sent with null values.
     */
    var communityItem: CommunityMainItem? = null

    /**
     * Selected tab: 0 for comments, 1 for likes; the empty events and the scroll on reload only
     * fire for the selected tab.
     */
    var listType = 0

    /**
     * Like page to request, starting at 1; page 1 clears the like list before adding results.
     */
    var page = 1

    /**
     * Set after any like response, even a failed one, so a later tab switch does not request
     * again, and the likes empty event stays false until it is set.
     */
    private var likesLoaded = false

    /**
     * Both nested lists scroll vertically and get the same 9dp divider decoration.
     */
    init {
        commentRecyclerView.layoutManager = LinearLayoutManager(itemView.context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        likeRecyclerView.layoutManager = LinearLayoutManager(itemView.context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        commentRecyclerView.addItemDecoration(
            RecyclerViewDividerItem(
                itemView.context,
                ScreenUtils.dp2px(9.0f)
            )
        )

        likeRecyclerView.addItemDecoration(
            RecyclerViewDividerItem(
                itemView.context,
                ScreenUtils.dp2px(9.0f)
            )
        )
    }

    @SuppressLint("SetTextI18n")
    fun bindCounts(item: CommunityMainItem?) {


        val commentCount = item?.commentCnt ?: 0
        if (commentCount > 0) {
            commentCountText.text = "${item?.commentCnt}条评论"
        } else {
            commentCountText.text = "评论"
        }


        val likeCount = item?.likeNum ?: 0

        if (likeCount > 0) {
            likeCountText.text = "${item?.likeNum}人已点赞"
        } else {
            likeCountText.text = "点赞"
        }
    }

    /**
     * Reloads the comments without clearing them or scrolling the outer list.
     */
    internal class CommentsReloadAction(private val holder: DetailListViewHolder) :
        () -> Unit {
        override fun invoke() {
            holder.loadComments(false)
        }
    }

    /**
     * Requests the next like page; since page 1 is the only page that clears, later pages append.
     */
    internal class LikesPageIncrementAction(private val holder: DetailListViewHolder) :
        () -> Unit {
        override fun invoke() {
            ++holder.page
            holder.loadLikes()
        }
    }

    internal class LikeTabClickListener(
        private val holder: DetailListViewHolder,
        private val item: CommunityMainItem?
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            holder.listType = 1
            holder.commentIndicator.visibility = View.INVISIBLE
            holder.likeIndicator.visibility = View.VISIBLE
            holder.commentRecyclerView.visibility = View.GONE
            holder.likeRecyclerView.visibility = View.VISIBLE
            holder.likeCountText.setTextColor(Color.parseColor("#333333"))
            holder.commentCountText.setTextColor(Color.parseColor("#666666"))
            // The first switch loads page 1; later switches reuse whatever is in the list.
            if (!holder.likesLoaded) {
                holder.loadLikes()
            }
            // Posts the like empty state now, since listType has just become 1 and the like list
            // is visible.
            notifyLikesEmpty(holder)
            Analytics.logEvent(
                "bbs_detail_like_list",
                mapOf("bbs_id" to item?.id, "fliter_type" to item?.listType.toString())
            )
        }
    }

    internal class CommentTabClickListener(
        private val holder: DetailListViewHolder,
        private val item: CommunityMainItem?
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            holder.listType = 0
            holder.commentIndicator.visibility = View.VISIBLE
            holder.likeIndicator.visibility = View.INVISIBLE
            holder.likeCountText.setTextColor(Color.parseColor("#666666"))
            holder.commentCountText.setTextColor(Color.parseColor("#333333"))
            holder.commentRecyclerView.visibility = View.VISIBLE
            holder.likeRecyclerView.visibility = View.GONE
            holder.notifyCommentsEmpty()
            Analytics.logEvent(
                "bbs_detail_comment_list",
                mapOf("bbs_id" to item?.id, "fliter_type" to item?.listType.toString())
            )
        }
    }

    /**
     * With reload true, the comment list is cleared and, if the comment tab is selected, the outer
     * list is scrolled back; with false, results are appended after the footer is removed.
     */
    fun loadComments(reload: Boolean) {
        CommentListApi().apply {
            TaskExecutor.getInstance().execute(
                CommentListApi.CommentListTask2(
                    this,
                    communityItem?.id,
                    { success, list ->
                        if (success && list != null) {
                            if (reload) {
                                if (listType == 0) {
                                    // Walks up the view tree to the nearest enclosing RecyclerView
                                    // and scrolls it to adapter position 1.
                                    var parent = commentRecyclerView.parent
                                    while (parent != null) {
                                        if (parent is RecyclerView) {
                                            parent.scrollToPosition(1)
                                            break
                                        }
                                        parent = parent.parent
                                    }
                                }
                                comments.clear()
                            }

                            // 先移除旧的加载更多条目
                            comments.findLast { it is LoadMoreItem }?.let {
                                (it as LoadMoreItem).loadStatus = LoadStatus.HIDDEN
                                // The footer is marked HIDDEN and its row refreshed before it is
                                // removed; notifyDataSetChanged below redraws everything once the
                                // new rows are in.
                                commentsAdapter.notifyItemChanged(comments.size - 1)
                                comments.remove(it)
                            }

                            comments.addAll(list)
                            // An empty first response adds no footer, so the list stays empty and
                            // notifyCommentsEmpty can report it. A later empty page still closes
                            // the list with NOMORE.
                            if (comments.isNotEmpty()) {
                                if (list.isEmpty()) {
                                    comments.add(LoadMoreItem(LoadStatus.NOMORE))
                                } else if (list.size < 10) {
                                    comments.add(LoadMoreItem(LoadStatus.NOMORE))
                                } else {
                                    comments.add(LoadMoreItem(LoadStatus.START))
                                }
                            }
                        }
                        // Runs on failure as well, so the empty state and adapter are refreshed
                        // even when the list did not change.
                        notifyCommentsEmpty()
                        commentsAdapter.notifyDataSetChanged()
                    },
                    communityItem?.shareType,
                    communityItem?.userId
                )
            )
        }
    }

    fun loadLikes() {
        LikeFetcher().apply {
            TaskExecutor.getInstance().execute(
                LikeFetcher.LikeListTask(
                    communityItem?.id,
                    page
                ) { success, items ->
                    if (!success) {
                        CommunityUtils.logError("fxa", "load likes error")
                        notifyCommentsEmpty()
                    } else {
                        // Page 1 replaces the list; the scroll happens only while the like tab is
                        // selected.
                        if (page == 1) {
                            if (listType == 1) {
                                var parent = likeRecyclerView.parent
                                while (parent != null) {
                                    if (parent is RecyclerView) {
                                        parent.scrollToPosition(1)
                                        break
                                    }
                                    parent = parent.parent
                                }
                            }
                            likes.clear()
                        }

                        // 先移除旧的加载更多条目
                        if (items == null || items.isNotEmpty() || likes.isNotEmpty()) {
                            likes.findLast { it is LoadMoreItem }?.let {
                                (it as LoadMoreItem).loadStatus = LoadStatus.HIDDEN
                                likesAdapter.notifyItemChanged(likes.size - 1)
                                likes.remove(it)
                            }
                        }

                        items?.let {
                            likes.addAll(it)
                            // Likes use a page size of 20: 15 items add NOMORE, 20 add START, and
                            // an empty first page adds no footer.
                            if (likes.isNotEmpty()) {
                                if (it.isEmpty()) {
                                    likes.add(LoadMoreItem(LoadStatus.NOMORE))
                                } else if (it.size < 20) {
                                    likes.add(LoadMoreItem(LoadStatus.NOMORE))
                                } else {
                                    likes.add(LoadMoreItem(LoadStatus.START))
                                }
                            }
                        }
                    }
                    likesLoaded = true
                    likesAdapter.notifyDataSetChanged()
                    notifyLikesEmpty(this@DetailListViewHolder)
                })
        }
    }

    /**
     * The event carries true only when the list holds no CommentItem and the comment list is
     * visible; nothing is posted while the like tab is selected.
     */
    fun notifyCommentsEmpty() {
        if (listType == 0) {
            EventBusUtils.postEvent(
                EventModel(
                    "event_comments_empty",
                    comments.count { it is CommentItem } <= 0 && commentRecyclerView.visibility == View.VISIBLE
                )
            )
        }
    }

    companion object {
        /** A new detail starts its comments from the first page. */
        fun loadInitialComments(holder: DetailListViewHolder) {
            // Resets CommentListApi before a reload, which clears the list and scrolls back.
            CommentListApi.reset()
            holder.loadComments(true)
        }

        /**
         * True only once likes have loaded, the list has no LikeItem and the like list is visible,
         * so a load still in flight is not reported as empty.
         */
        fun notifyLikesEmpty(holder: DetailListViewHolder) {
            if (holder.listType == 1) {
                EventBusUtils.postEvent(
                    EventModel(
                        "event_likes_empty",
                        holder.likesLoaded && holder.likes.count { it is LikeItem } <= 0 && holder.likeRecyclerView.visibility == View.VISIBLE
                    )
                )
            }
        }
    }
}
