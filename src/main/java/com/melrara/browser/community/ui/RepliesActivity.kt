/*
 * Shows the replies under one comment passed in through the intent, and lets the user post a
 * reply, like that comment, report it, and react to reply likes or deletions. The replies come
 * page by page from CommentReplyLoader into the shared items list, which RepliesAdapter renders; a
 * LoadMoreItem footer at the end marks whether another page can be requested. CommentReplyLoader
 * keeps static state, including lastFlag, that is shown in the title, so resetState runs before a
 * reload after posting and again in finish. Changes to the comment are sent to other screens as
 * EventModel posts.
 */
package com.melrara.browser.community.ui

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.elbebex.auth.openapi.WkLogin
import com.melrara.api.utils.ScreenUtils
import com.melrara.browser.R
import com.melrara.browser.activity.user.UserAccount
import com.melrara.browser.analytics.Analytics
import com.melrara.browser.base.BaseActivity
import com.melrara.browser.community.LoadStatus
import com.melrara.browser.community.adapter.RepliesAdapter
import com.melrara.browser.community.model.BaseItem
import com.melrara.browser.community.model.CommentItem
import com.melrara.browser.community.model.CommentReplyItem
import com.melrara.browser.community.model.EventModel
import com.melrara.browser.community.model.LoadMoreItem
import com.melrara.browser.community.request.CommentLikeApi
import com.melrara.browser.community.request.CommentReplyLoader
import com.melrara.browser.community.request.CommunityServerClient
import com.melrara.browser.community.request.QuoteReplyApi
import com.melrara.browser.community.util.toast
import com.melrara.browser.community.util.CommunityUtils
import com.melrara.browser.community.view.ReportPopupWindow
import com.melrara.browser.utils.EventBusUtils
import com.melrara.browser.utils.KeyboardUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

class RepliesActivity : BaseActivity() {

    private var inputPanel: LinearLayout? = null
    private var recyclerView: RecyclerView? = null
    private var emptyText: TextView? = null
    private var sendText: TextView? = null
    private var commentWriteIcon: ImageView? = null
    private var likeIcon: ImageView? = null
    private var commentEdit: EditText? = null
    private var titleText: TextView? = null

    private var adapter: RepliesAdapter? = null
    /**
     * Kept as a weak reference so that an open popup is not held alive by this activity; a null
     * value means the next tap on the more icon creates and shows a new popup.
     */
    private var moreMenuRef: WeakReference<ReportPopupWindow>? = null

    private var contentId: String? = null
    private var comment: CommentItem? = null
    private var repliesSize: Int = 0
    /**
     * True after the keyboard-height listener sees the height grow, false after it sees it shrink;
     * it decides which controls the input bar shows.
     */
    private var keyboardShown = false

    companion object {

    }

    /**
     * The view fields are assigned in initView, so this code relies on that having run already;
     * otherwise the safe calls on them quietly do nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentId = intent.getStringExtra("content_id")
        comment = intent.getSerializableExtra("comment") as? CommentItem
        repliesSize = intent.getIntExtra("replies_size", 0)
        // The lambda is the adapter's load-more callback: it asks for the next page as a plain
        // append, with no clearing and no publish event.
        adapter = RepliesAdapter(comment, items) {
            loadReplies(false, false)
        }
        recyclerView?.adapter = adapter

        // 顶部导航栏
        findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }

        findViewById<ImageView>(R.id.img_more).setOnClickListener {
            Analytics.logEvent("lsbr_reply_more", mapOf(
                "bbs_id" to comment?.contentId,
                "comment_id" to comment?.cmtId
            ))
            // Each tap toggles the popup: a tap with no stored reference shows a new one, and a
            // tap with one dismisses it and clears the reference.
            moreMenuRef = if (moreMenuRef == null) {
                val popup = ReportPopupWindow(this, contentId ?: "", comment?.cmtId ?: "") { isReported, _ ->
                    if (isReported) {
                        Analytics.logEvent("lsbr_reply_report", mapOf(
                            "bbs_id" to comment?.contentId,
                            "comment_id" to comment?.cmtId
                        ))
                    }
                }
                popup.showAsDropDown(it, ScreenUtils.dp2px(-55f), ScreenUtils.dp2px(-12f))
                WeakReference(popup)
            } else {
                moreMenuRef?.get()?.dismiss()
                null
            }
        }

        // 评论列表
        loadReplies(false, false)

        // 点击评论输入框
        commentEdit?.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // 如果未登录，跳转登录界面
                if (hasFocus) {
                    // A guest who taps the field is sent to login and loses focus, so the keyboard
                    // does not open for someone who cannot post.
                    if (!UserAccount.isLoggedIn()) {
                        WkLogin.login(this@RepliesActivity)
                        Analytics.logEvent("lsbr_action_login", "src", "14")
                        commentEdit?.clearFocus()
                    } else {
                        KeyboardUtils.focusAndShowKeyboard(v!!)
                    }
                }
            }
        }

        // The first callback only records a baseline height. Later ones compare against the
        // previous height, so going from 0 to 800 reads as the keyboard opening and going from 800
        // to 0 as it closing.
        KeyboardUtils.addKeyboardHeightListener(this, object : KeyboardUtils.KeyboardHeightListener {
            override fun onKeyboardHeightChanged(height: Int) {
                CommunityUtils.logError("fxa", "input show height changed->$height")
                if (lastInputHeight == -1) {
                    lastInputHeight = height
                    return
                }
                // 输入法展开
                keyboardShown = height > lastInputHeight
                lastInputHeight = height
                // While the keyboard is open, the like and write icons give way to the send button
                // and the field gets a 7dp left padding; closing the keyboard reverses both.
                if (keyboardShown) {
                    likeIcon?.visibility = View.GONE
                    commentWriteIcon?.visibility = View.GONE
                    sendText?.visibility = View.VISIBLE
                    commentEdit?.setPadding(
                        ScreenUtils.dp2px(7f),
                        ScreenUtils.dp2px(7f),
                        ScreenUtils.dp2px(7f),
                        ScreenUtils.dp2px(7f)
                    )
                    // 日志
                    Analytics.logEvent("lsbr_comment_reply", mapOf(
                        "src" to "3",
                        "bbs_id" to comment?.contentId,
                        "comment_id" to comment?.cmtId
                    ))
                } else {
                    likeIcon?.visibility = View.VISIBLE
                    commentWriteIcon?.visibility = View.VISIBLE
                    sendText?.visibility = View.GONE
                    commentEdit?.setPadding(
                        ScreenUtils.dp2px(0f),
                        ScreenUtils.dp2px(7f),
                        ScreenUtils.dp2px(7f),
                        ScreenUtils.dp2px(7f)
                    )
                }
            }

        })
        // The first title uses the count passed in the intent, and later titles use
        // CommentReplyLoader.lastFlag.
        titleText?.text = String.format(getString(R.string.community_comment_replies_title), repliesSize)

        likeIcon?.setImageResource(
            if (comment?.isLiked == true) R.drawable.iv_community_comment_like
            else R.drawable.iv_community_comment_unlike
        )
        comment?.run {
            Analytics.logEvent("lsbr_reply_list", mapOf(
                "comment_id" to cmtId,
                "bbs_id" to contentId,
                "bbs_type" to shareType.toString()
            ))
        }
    }

    override fun getLayoutID(): Int = R.layout.activity_community_reply_list

    /**
     * Finds the views, sets a vertical list layout, and wires the send and like buttons; any field
     * whose view is missing stays null.
     */
    override fun initView(view: View?) {
        titleText = findViewById(R.id.text_title)
        inputPanel = findViewById(R.id.ll_input_panel)
        sendText = findViewById(R.id.text_send)
        commentEdit = findViewById(R.id.edit_comment)
        commentWriteIcon = findViewById(R.id.img_comment_write)
        likeIcon = findViewById(R.id.img_like)
        emptyText = findViewById(R.id.text_empty)
        recyclerView = findViewById<RecyclerView>(R.id.recycle_view)?.apply {
            layoutManager = LinearLayoutManager(this@RepliesActivity).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        }

        // 发表评论
        sendText?.setOnClickListener {
            sendReply()
        }

        // 点赞按钮
        likeIcon?.setOnClickListener {
            toggleLike()
        }
    }

    /**
     * Handled on the main thread because both branches touch views or the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventModel) {
        when (event.msg) {
            "event_reply_item_like_not_login" -> {
                WkLogin.login(this)
                Analytics.logEvent("lsbr_action_login", "src", "11")
            }
            "event_community_reply_delete_reload" -> {
                val reply = event.data
                if (reply is CommentReplyItem) {
                    // The index is read before the removal, while the reply is still in the list;
                    // a reply that is not in items gives -1.
                    adapter?.notifyItemRemoved(items.indexOf(reply))
                    items.remove(reply)
                    // The count in the title is kept in the loader's static lastFlag, so deleting
                    // one reply lowers it by one, for example from 5 to 4.
                    CommentReplyLoader.lastFlag = CommentReplyLoader.lastFlag - 1
                    titleText?.text = String.format(getString(R.string.community_comment_replies_title), CommentReplyLoader.lastFlag)

                    // The comment's hotReplies is rebuilt from every reply still listed, leaving
                    // out the footer item.
                    val hotReplies = mutableListOf<CommentReplyItem>()
                    items.forEach {
                        if (it is CommentReplyItem) {
                            hotReplies.add(it)
                        }
                    }
                    comment?.hotReplies = hotReplies
                }
                // Posted even when the event data is not a CommentReplyItem.
                EventBusUtils.postEvent(EventModel("event_reply_item_delete", comment))
            }
        }
    }

    /**
     * isPullToRefresh replaces the list instead of appending to it; isPublish also copies the
     * fetched page into hotReplies and announces it.
     */
    private fun loadReplies(isPullToRefresh: Boolean, isPublish: Boolean) {
        CommentReplyLoader().loadReplies(contentId, comment?.cmtId) { replies ->
            CommunityUtils.logError("fxa", "loadReplies size->" + replies?.size)
            // An empty or null page only marks the existing footer as NOMORE; the list is redrawn
            // by the notifyDataSetChanged call at the end.
            if (replies == null || replies.isEmpty()) {
                val loadMore = items.lastOrNull { it is LoadMoreItem } as? LoadMoreItem
                loadMore?.loadStatus = LoadStatus.NOMORE
            } else {
                if (isPullToRefresh) items.clear()
                if (items.isNotEmpty()) {
                    // On an append the old footer is taken out before the new page is added, so
                    // only one footer is ever at the end of the list.
                    val loadMore = items.lastOrNull { it is LoadMoreItem } as? LoadMoreItem
                    if (loadMore != null) {
                        loadMore.loadStatus = LoadStatus.HIDDEN
                        adapter?.notifyItemChanged(items.size - 1)
                        items.remove(loadMore)
                    }
                }
                items.addAll(replies)
                if (isPublish) {
                    comment?.hotReplies = replies
                    EventBusUtils.postEvent(EventModel("event_reply_item_publish", comment))
                }
                // A page size of 20 decides the footer: 12 replies means nothing is left (NOMORE),
                // exactly 20 means another page may exist (START), and more than 20 adds no footer
                // at all.
                if (replies.size < 20) {
                    items.add(LoadMoreItem(LoadStatus.NOMORE))
                } else if (replies.size == 20) {
                    // 加载更多布局
                    items.add(LoadMoreItem(LoadStatus.START))
                }
                titleText?.text = String.format(getString(R.string.community_comment_replies_title), CommentReplyLoader.lastFlag)
            }
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * This is initialised at construction, before onCreate runs, so its place below the methods
     * that use it does no harm.
     */
    private val items = mutableListOf<BaseItem>()

    /**
     * A press that lands outside the input panel hides the keyboard and drops focus, and the event
     * is still dispatched as usual.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (CommunityUtils.isTouchOutside(inputPanel, ev)) {
                KeyboardUtils.hideKeyboardForView(commentEdit)
                commentEdit?.clearFocus()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onNightMode() {

    }

    override fun finish() {
        super.finish()
        // The loader's static state is cleared here so that the next replies screen does not carry
        // over lastFlag or paging.
        CommentReplyLoader.resetState()
    }

    /**
     * -1 means no keyboard height has been seen yet; see the listener in onCreate.
     */
    private var lastInputHeight = -1

    private fun sendReply() {
        Analytics.logEvent("lsbr_comment_reply_post", mapOf(
            "src" to "3",
            "bbs_id" to comment?.contentId,
            "comment_id" to comment?.cmtId
        ))
        val text = commentEdit?.text?.toString()
        // Blank text sends no request and leaves the button enabled.
        if (!text.isNullOrEmpty()) {
            // Disabled until the request answers, to block double sends. The callback re-enables
            // it whatever the result, and clears the text once the reply is posted.
            sendText?.isEnabled = false
            // The last argument is true when the current user wrote the comment being replied to.
            QuoteReplyApi.submitQuoteReply(QuoteReplyApi(), comment?.cmtId, contentId, CommunityServerClient.userKey, text,
                CommunityServerClient.userKey == comment?.authorUserId) { error, cmtId ->
                if (cmtId != null) {
                    this@RepliesActivity.toast("发布成功")
                    commentEdit?.setText("")
                    // 重新拉取评论
                    reloadReplies()
                } else {
                    this@RepliesActivity.toast("发布失败")
                }
                CommunityUtils.logError("fxa", "send comment result->error:$error cmtId:$cmtId")
                sendText?.isEnabled = true
                KeyboardUtils.hideKeyboardForView(commentEdit)
            }
        }
    }

    /**
     * Login is checked first; a guest gets the login screen and the like state does not change.
     */
    private fun toggleLike() {
        val currentComment = comment ?: return
        if (!UserAccount.isLoggedIn()) {
            // 跳转登录
            WkLogin.login(this)
            Analytics.logEvent("lsbr_action_login", "src", "12")
            return
        }
        // The event name comes from the state before the flip, so unliking logs
        // lsbr_comment_like_cancel.
        Analytics.logEvent(
            if (currentComment.isLiked) "lsbr_comment_like_cancel" else "lsbr_comment_like",
            mapOf(
                "src" to "3",
                "bbs_id" to currentComment.contentId,
                "comment_id" to currentComment.cmtId
            ))
        // The like is applied to the UI right away; the request result below is only logged and
        // does not roll it back.
        currentComment.isLiked = !currentComment.isLiked
        likeIcon?.setImageResource(
            if (currentComment.isLiked) R.drawable.iv_community_comment_like
            else R.drawable.iv_community_comment_unlike
        )
        // The last argument compares the user key with commentUserId, while sendReply compares it
        // with authorUserId.
        CommentLikeApi().toggleLike(currentComment.contentId, currentComment.cmtId, currentComment.isLiked, CommunityServerClient.userKey == currentComment.commentUserId) {
            CommunityUtils.logError("fxa", "comment liked in reply page result->$it")
        }
        // 点赞事件
        EventBusUtils.postEvent(EventModel("event_reply_comment_like_clk", currentComment))
    }

    /**
     * Resetting the static loader state first makes the reload start from the first page rather
     * than after the last one fetched.
     */
    private fun reloadReplies() {
        CommentReplyLoader.resetState()
        loadReplies(true, true)
    }
}
