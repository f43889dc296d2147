/*
 * Shows one community post with a two-row RecyclerView (a content row and a pager row for the
 * comment and like lists), both built by DetailAdapterNew, plus a bottom panel for commenting,
 * replying and liking. onCreate takes the post from the intent extra "data", builds the adapter
 * and starts a background fetch whose result replaces the adapter's main item and the like icon.
 * EventBus events from the rows are handled in onEvent, which edits the adapter's listViewHolder
 * comment list and counts in place. The keyboard-height listener sets isInputShown, and reply
 * clicks set isReplying; together these flags decide how the panel looks, how outside taps are
 * handled and whether send posts a reply or a top-level comment.
 */
package com.melrara.browser.community.ui

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elbebex.auth.openapi.WkLogin
import com.melrara.api.task.TaskExecutor
import com.melrara.api.utils.ScreenUtils
import com.melrara.browser.R
import com.melrara.browser.activity.user.UserAccount
import com.melrara.browser.analytics.Analytics
import com.melrara.browser.base.BaseActivity
import com.melrara.browser.community.adapter.DetailAdapterNew
import com.melrara.browser.community.model.BaseItem
import com.melrara.browser.community.model.CommentItem
import com.melrara.browser.community.model.CommunityMainItem
import com.melrara.browser.community.model.DetailContentType
import com.melrara.browser.community.model.DetailListViewPagerType
import com.melrara.browser.community.model.EventModel
import com.melrara.browser.community.request.ActionRequester
import com.melrara.browser.community.request.CommentApi
import com.melrara.browser.community.request.CommentListApi
import com.melrara.browser.community.request.CommunityServerClient
import com.melrara.browser.community.request.MainItemFetcher
import com.melrara.browser.community.request.QuoteReplyApi
import com.melrara.browser.community.util.toast
import com.melrara.browser.community.util.CommunityUtils
import com.melrara.browser.community.view.ReportPopupWindow
import com.melrara.browser.constant.EventConstants
import com.melrara.browser.utils.EventBusUtils
import com.melrara.browser.utils.KeyboardUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description: 话题详情页
 */
class CommunityDetailNewActivity : BaseActivity() {

    private var inputPanel: LinearLayout? = null
    private var recyclerView: RecyclerView? = null
    private var emptyView: TextView? = null
    private var sendView: TextView? = null
    private var commentWriteView: ImageView? = null
    private var likeView: ImageView? = null
    private var commentEdit: EditText? = null
    private var item: CommunityMainItem? = null
    private var adapter: DetailAdapterNew? = null
    private var popupWindow: ReportPopupWindow? = null
    /**
     * True only while the last keyboard height report was larger than the one before;
     * dispatchTouchEvent reads it to decide whether an outside tap should close the keyboard.
     */
    private var isInputShown: Boolean = false
    /**
     * Set by a comment-row click and cleared when the keyboard hides or an outside tap closes it;
     * sendComment uses it to choose between the reply and comment paths.
     */
    private var isReplying: Boolean = false
    /**
     * Kept after isReplying is cleared, but sendComment reads it only on the reply path, which
     * needs a fresh comment click to set isReplying again.
     */
    private var replyTarget: CommentItem? = null
    /**
     * -1 means no height has been reported yet, so the first report only sets the baseline that
     * later reports are compared against.
     */
    private var keyboardHeight: Int = -1
    /**
     * Captured when the empty view is shown and re-applied after every keyboard height change.
     */
    private var emptyViewY: Float? = null
    /**
     * Placeholder rows for the adapter: the content row sits at position 0, which is the row the
     * fetch listener refreshes with notifyItemChanged(0).
     */
    private val items = arrayListOf<BaseItem>()

    /**
     * Fills the list during construction, so both rows are present before onCreate hands the list
     * to DetailAdapterNew.
     */
    init {
        items.add(DetailContentType())
        items.add(DetailListViewPagerType())
    }


    companion object {}

    override fun getLayoutID(): Int {
        return R.layout.activity_community_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any extra that is not a CommunityMainItem leaves item null; the adapter then gets a null
        // main item and the fetch below is skipped.
        val data = intent.getSerializableExtra("data")
        if (data is CommunityMainItem) {
            item = data
        }
        adapter = DetailAdapterNew(item, items)
        // recyclerView is only assigned in initView, so the adapter is attached here only if
        // initView has already run during super.onCreate.
        recyclerView?.adapter = adapter
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.img_more).setOnClickListener {
            val mainItem = item
            if (mainItem != null) {
                Analytics.onEvent("lsbr_bbs_more", mapOf("src" to "2", "bbs_id" to mainItem.id, "bbs_type" to mainItem.shareType.toString()))
            }
            // Each click toggles the popup: with none showing, a new one is built and shown;
            // otherwise it is dismissed and dropped, so the next click builds a fresh one.
            if (popupWindow == null) {
                popupWindow = ReportPopupWindow(this, item?.id ?: "", authorId = item?.userId ?: "") { clicked, _ ->
                    if (clicked) {
                        Analytics.onEvent("lsbr_bbs_report", mapOf("src" to "2", "bbs_id" to item?.id, "bbs_type" to item?.shareType.toString()))
                    }
                }
                // The negative offsets shift the popup left by 55dp and up by 12dp from its
                // default spot below the more button.
                popupWindow?.showAsDropDown(
                    it,
                    ScreenUtils.dp2px(-55f),
                    ScreenUtils.dp2px(-12f)
                )
            } else {
                popupWindow?.dismiss()
                popupWindow = null
            }
        }
        // 刷新item数据
        val id = item?.id
        // A null result is ignored; a fetched post replaces the adapter's main item, redraws the
        // content row and becomes the activity's item through refreshItem.
        val listener: (CommunityMainItem?) -> Unit = {
            if (it != null) {
                val detailAdapter = adapter
                if (detailAdapter != null) {
                    detailAdapter.mainItem = it
                    detailAdapter.notifyItemChanged(0)
                }
                refreshItem(it)
            }
        }
        // Without an id the listener gets null and does nothing, so the screen stays on the intent
        // data.
        if (id == null) {
            listener(null)
        } else {
            TaskExecutor.getInstance().execute(MainItemFetcher.MainItemTask(id, listener))
        }
        Analytics.onEvent("lsbr_bbs_detail", mapOf("bbs_id" to item?.id, "fliter_type" to item?.listType.toString()))
        // On focus, logged-out users are sent to login and focus is dropped, so the keyboard is
        // not shown to them.
        commentEdit?.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    // A reply click has already requested focus and runs its own delayed login
                    // check, so the top-level comment analytics and login prompt are skipped here.
                    if (isReplying) return
                    Analytics.onEvent("lsbr_bbs_comment", mapOf("src" to "2", "bbs_id" to item?.id, "bbs_type" to item?.shareType.toString()))
                    if (!UserAccount.isLoggedIn()) {
                        WkLogin.login(this@CommunityDetailNewActivity)
                        Analytics.onEventWithParam("lsbr_action_login", "src", "4")
                        commentEdit?.clearFocus()
                        return
                    }
                    KeyboardUtils.focusAndShowKeyboard(v)
                }
            }
        }
        // Only changes in height matter: with reports 0, then 800, then 0, the first sets the
        // baseline, the second counts as shown and the third as hidden; a report equal to the
        // previous one also counts as hidden.
        KeyboardUtils.addKeyboardHeightListener(this, object : KeyboardUtils.KeyboardHeightListener {
            override fun onKeyboardHeightChanged(height: Int) {
                CommunityUtils.logError("fxa", "input show height changed->$height")
                if (keyboardHeight == -1) {
                    keyboardHeight = height
                    return
                }
                isInputShown = height > keyboardHeight
                keyboardHeight = height
                // While the keyboard is up, the like and write icons give way to the send button
                // and the edit box gets a 7dp left padding; on hide, the layout, hint and reply
                // state are reset.
                if (isInputShown) {
                    likeView?.visibility = View.GONE
                    commentWriteView?.visibility = View.GONE
                    sendView?.visibility = View.VISIBLE
                    commentEdit?.setPadding(ScreenUtils.dp2px(7f), ScreenUtils.dp2px(7f), ScreenUtils.dp2px(7f), ScreenUtils.dp2px(7f))
                } else {
                    likeView?.visibility = View.VISIBLE
                    commentWriteView?.visibility = View.VISIBLE
                    sendView?.visibility = View.GONE
                    commentEdit?.setPadding(ScreenUtils.dp2px(0f), ScreenUtils.dp2px(7f), ScreenUtils.dp2px(7f), ScreenUtils.dp2px(7f))
                    commentEdit?.hint = getString(R.string.community_comment_publish_hint)
                    isReplying = false
                    commentEdit?.clearFocus()
                }
                // Puts the empty view back at the position captured in updateEmptyView after the
                // keyboard change.
                emptyViewY?.let { emptyView?.y = it }
            }
        })
        // Draws the like icon from the intent data right away, before the fetch returns.
        refreshItem(item)
    }

    /**
     * Ignores null, so a failed fetch never clears the current post; otherwise the post becomes
     * the one toggleLike and the analytics calls read.
     */
    private fun refreshItem(mainItem: CommunityMainItem?) {
        if (mainItem == null) return
        this.item = mainItem
        likeView?.setImageResource(
            if (mainItem.liked) R.drawable.iv_community_comment_like
            else R.drawable.iv_community_comment_unlike
        )
    }

    override fun initView(view: View?) {
        inputPanel = findViewById(R.id.ll_input_panel)
        sendView = findViewById(R.id.text_send)
        commentEdit = findViewById(R.id.edit_comment)
        commentWriteView = findViewById(R.id.img_comment_write)
        likeView = findViewById(R.id.img_like)
        emptyView = findViewById(R.id.text_empty)
        // Runs after layout and places the empty view at two thirds of the screen height minus
        // 50dp; a screen height of 1800 gives 1200 minus 50dp.
        emptyView?.post {
            emptyView!!.y = ScreenUtils.getScreenHeight() / 3 * 2f - ScreenUtils.dp2px(50f)
        }
        recyclerView = findViewById(R.id.recycle_view)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView?.layoutManager = linearLayoutManager
        sendView?.setOnClickListener {
            sendComment()
        }
        likeView?.setOnClickListener {
            toggleLike()
        }
        // Only a scroll that ends at the bottom triggers work: the footer of the active tab's
        // adapter is updated, where listType 0 selects comments and any other value selects likes;
        // reaching the top is only logged.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    CommunityUtils.logError("fxa", "SCROLL_STATE_IDLE=${newState == RecyclerView.SCROLL_STATE_IDLE}")
                    if (!recyclerView.canScrollVertically(1)) {
                        CommunityUtils.logError("fxa", "到达底部")
                        val holder = adapter?.listViewHolder
                        if (holder != null) {
                            if (holder.listType == 0) {
                                holder.commentsAdapter.updateFooterState()
                            } else {
                                holder.likesAdapter.updateFooterState()
                            }
                        }
                    } else if (!recyclerView.canScrollVertically(-1)) {
                        CommunityUtils.logError("fxa", "到顶了")
                    }
                }
            }
        })

    }

    /**
     * The y stored here is the value the keyboard listener restores after each height change.
     */
    private fun updateEmptyView(empty: Boolean, isComment: Boolean) {
        if (empty) {
            emptyView?.visibility = View.VISIBLE
            emptyView?.text = getString(if (isComment) R.string.community_no_comment else R.string.community_no_liked)
            emptyViewY = emptyView?.y
        } else {
            emptyView?.visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventModel) {
        when (event.msg) {
            "event_community_comment_item_click" -> {
                // isReplying is set before focus is requested, so the focus listener skips its
                // comment analytics and login prompt; the login check runs 1500 ms later.
                isReplying = true
                KeyboardUtils.focusAndShowKeyboard(commentEdit)
                val comment = event.data
                if (comment is CommentItem) {
                    Analytics.onEvent("lsbr_comment_reply", mapOf("src" to "2", "bbs_id" to comment.contentId, "comment_id" to comment.cmtId))
                    replyTarget = comment
                    commentEdit?.hint = String.format(getString(R.string.community_comment_item_clk_reply), comment.commentUserName)
                    commentEdit?.requestFocus()
                    commentEdit?.setHintTextColor(Color.parseColor("#999999"))
                    CommunityUtils.postDelayed({
                        if (!UserAccount.isLoggedIn()) {
                            WkLogin.login(this@CommunityDetailNewActivity)
                            Analytics.onEventWithParam("lsbr_action_login", "src", "13")
                            commentEdit?.clearFocus()
                        }
                    }, 1500)
                }
            }
            "event_community_comment_delete_reload" -> {
                // The removed comment is found by equality in the holder's list; if no CommentItem
                // rows remain, the list is cleared and the holder is told it is empty, otherwise
                // only the removed row is notified.
                val data = event.data
                val detailAdapter = adapter
                if (detailAdapter != null) {
                    val comment = data as CommentItem
                    val holder = detailAdapter.listViewHolder
                    if (holder != null) {
                        val index = holder.comments.indexOf(comment)
                        CommunityUtils.logError("fxa", "onCommentDelete$index")
                        holder.comments.removeAt(index)
                        val validCount = holder.comments.count { it is CommentItem }
                        if (validCount == 0) {
                            holder.comments.clear()
                            holder.commentsAdapter.notifyDataSetChanged()
                            holder.notifyCommentsEmpty()
                        } else {
                            holder.commentsAdapter.notifyItemRemoved(index)
                        }
                        val item = holder.communityItem
                        if (item != null) {
                            // The count is floored at zero: 1 becomes 0, and 0 stays 0.
                            if (item.commentCnt > 0) {
                                item.commentCnt = item.commentCnt - 1
                            } else {
                                item.commentCnt = 0
                            }
                            holder.bindCounts(item)
                        }
                    }
                }
                // This is outside the holder block, so it posts the activity's item, not the
                // holder's.
                EventBusUtils.postEvent(EventModel("item_comment_del", item))
            }
            "event_comments_empty" -> {
                updateEmptyView(event.data as Boolean, true)
            }
            "event_likes_empty" -> {
                updateEmptyView(event.data as Boolean, false)
            }
            "event_reply_comment_like_clk" -> {
                val target = event.data
                if (target is CommentItem) {
                    val holder = adapter?.listViewHolder
                    if (holder != null) {
                        // Rows are matched on both cmtId and contentId.
                        var itemList = holder.comments.find { it is CommentItem && it.cmtId == target.cmtId && it.contentId == target.contentId }
                        if (itemList is CommentItem) {
                            itemList.isLiked = target.isLiked
                            // The liked flag is copied from the event and the count moves by one,
                            // never below zero: 3 liked becomes 4, and 0 unliked stays 0.
                            if (itemList.isLiked) {
                                itemList.likeCnt++
                            } else {
                                if (itemList.likeCnt > 0)
                                    itemList.likeCnt--
                            }
                            holder.commentsAdapter.notifyItemChanged(holder.comments.indexOf(itemList))
                        }
                    }
                }
            }
            "event_reply_item_delete" -> {
                val target = event.data
                if (target is CommentItem) {
                    val holder = adapter?.listViewHolder
                    if (holder != null) {
                        val itemList = holder.comments.find { it is CommentItem && it.cmtId == target.cmtId && it.contentId == target.contentId }
                        if (itemList is CommentItem) {
                            // The reply count drops by one and the hot replies are taken from the
                            // event's copy before the row is redrawn.
                            itemList.replyCnt--
                            itemList.hotReplies = target.hotReplies
                            holder.commentsAdapter.notifyItemChanged(holder.comments.indexOf(itemList))
                        }
                    }
                }
            }
            "event_reply_item_publish" -> {
                val target = event.data
                if (target is CommentItem) {
                    val holder = adapter?.listViewHolder
                    if (holder != null) {
                        var itemList = holder.comments.find { it is CommentItem && it.cmtId == target.cmtId && it.contentId == target.contentId }
                        if (itemList is CommentItem) {
                            // Mirrors the delete case: the reply count rises by one and the
                            // event's hot replies replace the stored ones.
                            itemList.replyCnt++
                            itemList.hotReplies = target.hotReplies
                            holder.commentsAdapter.notifyItemChanged(holder.comments.indexOf(itemList))
                        }
                    }
                }
            }
        }
    }

    /**
     * A tap outside the input panel while the keyboard is up hides it and drops reply state; the
     * event is not passed to super, so that tap does not also reach the views underneath.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // 键盘弹出时点击输入面板以外的区域，收起键盘
            if (CommunityUtils.isTouchOutside(inputPanel, ev)) {
                if (isInputShown) {
                    KeyboardUtils.hideKeyboardForView(commentEdit)
                    commentEdit?.clearFocus()
                    isReplying = false
                    return false
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onNightMode() {
    }

    /**
     * reset is called on CommentListApi itself rather than an instance, as it also is before each
     * reload after posting.
     */
    override fun onDestroy() {
        super.onDestroy()
        CommentListApi.reset()
    }

    /**
     * Empty text is ignored. The send button stays disabled until the server callback, so a second
     * tap cannot submit while one is pending. The last argument of both submit calls is whether
     * the current user is the post's author.
     */
    private fun sendComment() {
        val content = commentEdit?.text?.toString() ?: ""
        if (!TextUtils.isEmpty(content)) {
            sendView?.isEnabled = false
            if (isReplying) {
                Analytics.onEvent("lsbr_comment_reply_post", mapOf("src" to "2", "bbs_id" to item?.id, "comment_id" to replyTarget?.cmtId))
                QuoteReplyApi.submitQuoteReply(QuoteReplyApi(), replyTarget?.cmtId, item?.id, CommunityServerClient.userKey, content, CommunityServerClient.userKey == item?.userId) { error: String?, replyId: String? ->
                    run {
                        // A reply counts as published when a reply id comes back; the top-level
                        // path below checks for a non-empty comment id instead.
                        if (replyId != null) {
                            this.toast("发布成功")
                            commentEdit?.setText("")
                            val holder = adapter?.listViewHolder
                            if (holder != null) {
                                // CommentListApi is reset before loadComments(true), so the reload
                                // starts from cleared list state and shows the new reply.
                                CommentListApi.reset()
                                holder.loadComments(true)
                            }
                        } else {
                            this.toast("发布失败")
                        }
                        CommunityUtils.logError("fxa", "send comment result->error:${error} replyId:${replyId}")
                        // In the reply path the input is cleared only on success; the keyboard is
                        // hidden whether or not the reply succeeded.
                        sendView?.isEnabled = true
                        KeyboardUtils.hideKeyboardForView(commentEdit)
                    }
                }
            } else {
                Analytics.onEvent("lsbr_bbs_comment_post", mapOf("src" to "2", "bbs_id" to item?.id, "bbs_type" to item?.shareType.toString()))
                CommentApi.submitComment(CommentApi(), CommunityServerClient.userKey, item?.id, content, CommunityServerClient.userKey == item?.userId) { error: String?, cmtId: String? ->
                    run {
                        // On success the comment count rises by one locally, the list reloads and
                        // two events tell other screens; input is cleared and the keyboard hidden
                        // only on success, so failed text stays editable.
                        if (!TextUtils.isEmpty(cmtId)) {
                            this.toast("发布成功")
                            val holder = adapter?.listViewHolder
                            if (holder != null) {
                                CommentListApi.reset()
                                holder.loadComments(true)
                                var count = holder.communityItem?.commentCnt ?: 0
                                holder.communityItem?.commentCnt = count + 1
                                holder.bindCounts(holder.communityItem)
                            }
                            EventBusUtils.postEvent(EventModel("item_comment_add", item))
                            EventBusUtils.postEvent(EventConstants.EVT_COMMUNITY_NUM_UPDATE)
                            commentEdit?.setText("")
                            KeyboardUtils.hideKeyboardForView(commentEdit)
                        } else {
                            this.toast("发布评论失败")
                        }
                        sendView?.isEnabled = true
                        CommunityUtils.logError("fxa", "send comment result->error:${error} cmtId:${cmtId}")
                    }
                }
            }
        }
    }

    private fun toggleLike() {
        val mainItem = item ?: return
        // The like or cancel event is logged before the login check, so taps by logged-out users
        // are counted too.
        Analytics.onEvent(if (!mainItem.liked) "lsbr_bbs_like" else "lsbr_bbs_like_cancel", mapOf("src" to "2", "bbs_id" to mainItem.id, "bbs_type" to mainItem.shareType.toString()))
        if (!UserAccount.isLoggedIn()) {
            WkLogin.login(this)
            Analytics.onEventWithParam("lsbr_action_login", "src", "5")
            return
        }
        // The icon and the liked flag flip before the request; the button stays disabled until the
        // callback, so taps cannot overlap.
        likeView?.isEnabled = false
        likeView?.setImageResource(
            if (mainItem.liked) R.drawable.iv_community_comment_unlike
            else R.drawable.iv_community_comment_like
        )
        mainItem.liked = !mainItem.liked
        ActionRequester().sendAction(mainItem.id, mainItem.liked) { result: Boolean ->
            run {
                CommunityUtils.logError("fxa", "点赞结果->${result}")
                likeView?.isEnabled = true
                if (!result) {
                    // On failure the flip is undone and the restored state is broadcast again:
                    // liked false, tap, liked true and "item_liked", failure, liked false and
                    // "item_liked_cancel".
                    mainItem.liked = !mainItem.liked
                    likeView?.setImageResource(
                        if (mainItem.liked) R.drawable.iv_community_comment_like
                        else R.drawable.iv_community_comment_unlike
                    )
                    EventBusUtils.postEvent(EventModel(if (mainItem.liked) "item_liked" else "item_liked_cancel", item))
                    return@run
                }
                val holder = adapter?.listViewHolder
                if (holder != null) {
                    val liked = mainItem.liked
                    CommunityUtils.logError("fxa", "onLikeClk->$liked")
                    // The likes list is reloaded from page 1 after the like count moves by one,
                    // never below zero.
                    holder.page = 1
                    val item = holder.communityItem
                    if (item != null) {
                        if (liked) {
                            item.likeNum++
                        } else {
                            if (item.likeNum > 0)
                                item.likeNum--
                        }
                        holder.bindCounts(item)
                        holder.loadLikes()
                    }
                }
                EventBusUtils.postEvent(EventConstants.EVT_COMMUNITY_NUM_UPDATE)
            }
        }
        // Sent right after the request is started, so listeners see the new liked state before the
        // server answers.
        EventBusUtils.postEvent(EventModel(if (mainItem.liked) "item_liked" else "item_liked_cancel", item))
    }

}
