/*
 * Shows a community feed in a pull-to-refresh list whose radio buttons choose which feed id is
 * requested. Each button, the pull gesture, the adapter's load-more callback and
 * refreshCurrentChannel go through load(). load() runs a CommunityMainTask on TaskExecutor, and
 * the task's callback rewrites the shared data list that the adapter reads, ending it with a
 * LoadMoreItem footer. A sequence counter drops responses that a newer reset load has overtaken.
 * Between onCreate and onDestroy, EventBus EventModel messages update like and comment counts on
 * the matching item in place.
 */
package com.melrara.browser.community

import android.content.Context
import android.app.Activity
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.melrara.api.task.TaskExecutor
import com.melrara.api.utils.ScreenUtils
import com.melrara.browser.BrowserApp
import com.melrara.browser.R
import com.melrara.browser.analytics.Analytics
import com.melrara.browser.community.adapter.CommunityMainAdapter
import com.melrara.browser.community.model.BaseItem
import com.melrara.browser.community.model.CommunityMainItem
import com.melrara.browser.community.model.EventModel
import com.melrara.browser.community.model.LoadMoreItem
import com.melrara.browser.community.request.CommunityMainApi
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class CommunityView : LinearLayout {

    /**
     * The adapter holds this same list instance, so every change to it must be followed by a
     * notify call. After each accepted load, the last element is a LoadMoreItem footer.
     */
    private val data: ArrayList<BaseItem> = ArrayList()
    private val adapter: CommunityMainAdapter = CommunityMainAdapter(data)
    /**
     * Page sent with the next request. Reset loads set it to 1, and each LOAD_MORE adds one first,
     * so the next three requests ask for pages 2, 3 and 4.
     */
    private var pageNumber: Int = FIRST_PAGE

    /**
     * REFRESH and FIRST_LOAD increment this, so responses to earlier requests are ignored.
     */
    private var loadSeq: Int = 0

    /**
     * The initial id equals the one the rbHot listener sets, so the first load fetches the same
     * feed as that button.
     */
    private var targetPid: String = "66650013"

    private var mRefreshLoadTip: TextView? = null
    private var mRefreshTipEnterAnimation: Animation? = null
    private var mRefreshTipExitAnimation: Animation? = null
    private var mRefreshTipAnimationTask: Runnable? = null
    /**
     * Read once, when the view is constructed, and used as the tip text on every pull-to-refresh.
     */
    private val mTopicUpdateCountTip: String? = context.getString(R.string.community_update_count_tip)

    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var rbNew: RadioButton? = null
    private var rbHot: RadioButton? = null
    private var rbWell: RadioButton? = null

    companion object {
        const val FIRST_PAGE = 1
        /**
         * The three list types tag the adapter and the analytics filter event for the chosen
         * button.
         */
        const val LIST_TYPE_NEW_PUBLISH = 2
        const val LIST_TYPE_HOT_PUBLISH = 3
        const val LIST_TYPE_ESSENCE_PUBLISH = 4

        //点赞事件
        const val MSG_ITEM_LIKED = "item_liked"
        //取消赞
        const val MSG_ITEM_CANCEL_LIKED = "item_liked_cancel"
        //评论增加
        const val MSG_ITEM_COMMENT_ADD = "item_comment_add"
        //评论减少
        const val MSG_ITEM_COMMENT_DEL = "item_comment_del"
    }

    /**
     * Hides the update tip. showRefreshTip posts it 1200 ms after the latest refresh. The exit
     * animation is loaded on the first run and reused after that.
     */
    private inner class HideRefreshTipTask : Runnable {
        override fun run() {
            if (mRefreshTipExitAnimation == null) {
                mRefreshTipExitAnimation = AnimationUtils.loadAnimation(context, R.anim.refresh_top_exit)
            }
            mRefreshLoadTip?.clearAnimation()
            mRefreshLoadTip?.startAnimation(mRefreshTipExitAnimation)
            mRefreshLoadTip?.visibility = View.GONE
        }
    }

    /**
     * Inflates the layout, wires the three filter buttons, the list, load-more and
     * pull-to-refresh, then starts the first load and exposure tracking.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.community_view, this, true)
        mRefreshLoadTip = rootView.findViewById(R.id.refreshLoadTip)
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout)
        rbNew = rootView.findViewById(R.id.rb_new)
        rbHot = rootView.findViewById(R.id.rb_hot)
        rbWell = rootView.findViewById(R.id.rb_well)
        // Only the newly checked button acts, because isChecked is false for the one being unchecked.
        // targetPid must be set before load(), which reads it when it builds the task.
        rbNew?.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                targetPid = "66650012"
                load(LoadType.FIRST_LOAD)
                adapter.listType = LIST_TYPE_NEW_PUBLISH
                Analytics.logEvent("lsbr_bbs_fliter",
                        mapOf(Pair("fliter_type", LIST_TYPE_NEW_PUBLISH.toString())))
            }
        }
        rbHot?.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                targetPid = "66650013"
                load(LoadType.FIRST_LOAD)
                adapter.listType = LIST_TYPE_HOT_PUBLISH
                Analytics.logEvent("lsbr_bbs_fliter",
                        mapOf(Pair("fliter_type", LIST_TYPE_HOT_PUBLISH.toString())))
            }
        }

        rbWell?.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                targetPid = "66650014"
                load(LoadType.FIRST_LOAD)
                adapter.listType = LIST_TYPE_ESSENCE_PUBLISH
                Analytics.logEvent("lsbr_bbs_fliter",
                        mapOf(Pair("fliter_type", LIST_TYPE_ESSENCE_PUBLISH.toString())))
            }
        }
        recyclerView = rootView.findViewById(R.id.recycle_view)
        recyclerView?.also { list ->
            if (list.itemAnimator is SimpleItemAnimator) {
                (list.itemAnimator as SimpleItemAnimator).endAnimations()
            }
            // Once running animations are ended, the animator is removed, so rows redrawn by
            // notifyItemChanged or notifyDataSetChanged change without item animations.
            list.itemAnimator = null
            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            list.layoutManager = layoutManager
            list.adapter = adapter
        }
        // The adapter calls this to fetch the next page. load() then increments pageNumber before
        // it builds the request.
        adapter.mOnLoadMoreListener = {
            Log.e("fxa", "load more")
            load(LoadType.LOAD_MORE)
        }
        Log.e("fxa", "first load")
        // Runs after the listeners and the adapter are in place, so the response has a list to
        // fill.
        load(LoadType.FIRST_LOAD)
        swipeRefreshLayout?.setOnRefreshListener {
            load(LoadType.REFRESH)
        }
        // Attaches the exposure tracker's scroll listener after the list has its adapter.
        event()
    }

    fun event() {
        CommunityExposureTracker.attachScrollListener(recyclerView)
    }

    /**
     * Same setup as the one-argument constructor. Layout inflation uses this form when the view is
     * declared in XML with attributes.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.community_view, this, true)
        mRefreshLoadTip = rootView.findViewById(R.id.refreshLoadTip)
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout)
        rbNew = rootView.findViewById(R.id.rb_new)
        rbHot = rootView.findViewById(R.id.rb_hot)
        rbWell = rootView.findViewById(R.id.rb_well)
        rbNew?.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                targetPid = "66650012"
                load(LoadType.FIRST_LOAD)
                adapter.listType = LIST_TYPE_NEW_PUBLISH
                Analytics.logEvent("lsbr_bbs_fliter",
                        mapOf(Pair("fliter_type", LIST_TYPE_NEW_PUBLISH.toString())))
            }
        }
        rbHot?.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                targetPid = "66650013"
                load(LoadType.FIRST_LOAD)
                adapter.listType = LIST_TYPE_HOT_PUBLISH
                Analytics.logEvent("lsbr_bbs_fliter",
                        mapOf(Pair("fliter_type", LIST_TYPE_HOT_PUBLISH.toString())))
            }
        }

        rbWell?.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                targetPid = "66650014"
                load(LoadType.FIRST_LOAD)
                adapter.listType = LIST_TYPE_ESSENCE_PUBLISH
                Analytics.logEvent("lsbr_bbs_fliter",
                        mapOf(Pair("fliter_type", LIST_TYPE_ESSENCE_PUBLISH.toString())))
            }
        }
        recyclerView = rootView.findViewById(R.id.recycle_view)
        recyclerView?.also { list ->
            if (list.itemAnimator is SimpleItemAnimator) {
                (list.itemAnimator as SimpleItemAnimator).endAnimations()
            }
            list.itemAnimator = null
            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            list.layoutManager = layoutManager
            list.adapter = adapter
        }
        adapter.mOnLoadMoreListener = {
            Log.e("fxa", "load more")
            load(LoadType.LOAD_MORE)
        }
        Log.e("fxa", "first load")
        load(LoadType.FIRST_LOAD)
        swipeRefreshLayout?.setOnRefreshListener {
            load(LoadType.REFRESH)
        }
        event()
    }

    fun load(loadType: LoadType) {
        // FIRST_LOAD and REFRESH both reset paging: they show the spinner, start a new sequence,
        // go back to page 1 with cursor 0 and scroll to the top.
        if (loadType == LoadType.REFRESH || loadType == LoadType.FIRST_LOAD) {
            swipeRefreshLayout?.isRefreshing = true
            loadSeq++
            pageNumber = FIRST_PAGE
            CommunityMainApi.cursor = 0
            recyclerView?.scrollToPosition(0)
        }
        if (loadType == LoadType.LOAD_MORE) {
            pageNumber++
        }
        val api = CommunityMainApi()
        // LOAD_MORE does not increment loadSeq, so it keeps the current sequence. If loadSeq is 3
        // when a load-more starts and a refresh then raises it to 4, the load-more reply sees 3 !=
        // 4 and is ignored.
        val seq = loadSeq
        TaskExecutor.getInstance().execute(CommunityMainApi.CommunityMainTask(api, pageNumber, targetPid) loaded@{ code, list ->
            Log.e("fxa", "code->$code")
            if (seq != loadSeq) {
                return@loaded
            }
            // Every accepted response clears the spinner one second later. A dropped response
            // leaves the spinner to the newer load.
            postDelayed({
                swipeRefreshLayout?.isRefreshing = false
            }, 1000L)
            // Reset loads replace the list. LOAD_MORE keeps the old rows and only removes the
            // footer before it appends.
            if (loadType == LoadType.REFRESH || loadType == LoadType.FIRST_LOAD) {
                data.clear()
            }
            removeLoadMoreItem()
            if (list != null) {
                for (item in list) {
                    data.add(item)
                }
            }
            // Called after the new rows are added. It acts only for REFRESH.
            showRefreshTip(loadType, data.size)
            // A reply with fewer than 10 items, or an empty or null one, counts as the last page
            // and gets a NOMORE footer. With 10 or more, a START footer lets the adapter ask for
            // more.
            if (list.isNullOrEmpty()) {
                data.add(LoadMoreItem(LoadStatus.NOMORE))
            } else {
                if (list.size < 10) {
                    data.add(LoadMoreItem(LoadStatus.NOMORE))
                } else {
                    data.add(LoadMoreItem(LoadStatus.START))
                }
            }
            val con = context
            // adaptWidth is called only when the view's context is an Activity.
            if (con is Activity) {
                ScreenUtils.adaptWidth(con, BrowserApp.getInstance())
            }
            adapter.notifyDataSetChanged()
            if (loadType == LoadType.REFRESH || loadType == LoadType.FIRST_LOAD) {
                // Posted so that it runs after the rebound list has been laid out, which lets the
                // tracker see the new first rows. Later pages are reported through scrolling.
                post {
                    recyclerView?.let { refresh ->
                        CommunityExposureTracker.reportVisibleItems(refresh)
                    }
                }
            }
        })
    }

    /**
     * Removes only a trailing LoadMoreItem. An empty list or one without a footer at the end is
     * left unchanged.
     */
    internal fun removeLoadMoreItem() {
        if (data.size > 0) {
            if (data[data.size - 1] is LoadMoreItem) {
                data.removeAt(data.size - 1)
            }
        }
    }

    open fun onPause() {

    }

    open fun onResume() {

    }

    /**
     * The isRegistered checks here and in onCreate make repeated calls harmless and keep the view
     * from registering twice or unregistering when it is not registered.
     */
    open fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Same path as pull-to-refresh, so it also shows the update tip.
     */
    fun refreshCurrentChannel() {
        load(LoadType.REFRESH)
    }

    fun onCreate(args: Bundle) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Delivered on the main thread. It changes the matching item in data and rebinds only that
     * row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMsg(event: EventModel) {
        var target: CommunityMainItem? = null
        // Matches by id against the first CommunityMainItem in data. Events for other data types,
        // or for items not loaded, change nothing.
        if (event.data is CommunityMainItem) {
            for (item in data) {
                if (item is CommunityMainItem) {
                    if (item.id == event.data.id) {
                        target = item
                        break
                    }
                }
            }
        }
        // A like raises likeNum from 5 to 6 and sets liked. Cancelling a like reverses both.
        // Comment messages move commentCnt by one.
        target?.also { item ->
            when (event.msg) {
                MSG_ITEM_LIKED -> {
                    item.liked = true
                    item.likeNum += 1
                }
                MSG_ITEM_CANCEL_LIKED -> {
                    item.liked = false
                    item.likeNum -= 1
                }
                MSG_ITEM_COMMENT_ADD -> {
                    item.commentCnt += 1
                }
                MSG_ITEM_COMMENT_DEL -> {
                    item.commentCnt -= 1
                }
            }
            adapter.notifyItemChanged(data.indexOf(item))
        }
    }

    /**
     * Only REFRESH shows the tip. FIRST_LOAD and LOAD_MORE return without changing it.
     */
    internal fun showRefreshTip(type: LoadType, itemCount: Int) {
        if (mRefreshLoadTip == null) {
            return
        }
        if (type == LoadType.REFRESH) {
            mTopicUpdateCountTip?.let { mRefreshLoadTip?.text = it }

            if (mRefreshTipEnterAnimation == null) {
                mRefreshTipEnterAnimation = AnimationUtils.loadAnimation(mRefreshLoadTip!!.context, R.anim.refresh_top_enter)
            }

            // The enter animation starts only if the tip is not already visible, so a second
            // refresh does not restart it.
            if (mRefreshLoadTip!!.visibility != View.VISIBLE) {
                mRefreshLoadTip!!.clearAnimation()
                mRefreshLoadTip!!.startAnimation(mRefreshTipEnterAnimation)
                mRefreshLoadTip!!.visibility = View.VISIBLE
            }
            if (mRefreshTipAnimationTask == null) {
                mRefreshTipAnimationTask = HideRefreshTipTask()
            } else {
                // Cancels the pending hide, so the tip stays until 1200 ms after the latest
                // refresh.
                mRefreshLoadTip!!.removeCallbacks(mRefreshTipAnimationTask!!)
            }
            mRefreshLoadTip!!.postDelayed(mRefreshTipAnimationTask, 1200)
        }
    }

    /**
     * Reports whichever rows the list shows at the time of the call.
     */
    fun onScroll(flag1: Boolean, flag2: Boolean, value: Int) {
        recyclerView?.also {
            CommunityExposureTracker.reportVisibleItems(it)
        }
    }

    /**
     * Returning false leaves the back press to the caller.
     */
    fun onBackPressed(): Boolean {
        return false
    }
}
