/*
 * Reports community posts to analytics: a click event on demand, and a one-time show event for
 * each post that appears on screen in a RecyclerView. attachScrollListener hooks a list so that
 * every scroll state change and every scroll step runs reportVisibleItems. That pass turns the
 * layout manager's visible range into adapter positions, reads the matching items from a
 * CommunityMainAdapter and logs each one not yet reported. The singleton keeps reported keys for
 * the life of the process, so a post scrolling back into view is not reported again for the same
 * tab type. The shared lists are plain ArrayLists with no locking.
 */
package com.melrara.browser.community

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.widget.LinearLayout
import com.belvodor.net.DebugLog
import com.melrara.browser.analytics.Analytics
import com.melrara.browser.community.adapter.CommunityMainAdapter
import com.melrara.browser.community.model.BaseItem
import com.melrara.browser.community.model.CommunityMainItem

/**
 * 社区的内容item数据 曝光上报
 */
object CommunityExposureTracker {

    // 当前可见的帖子
    private val visibleItems = ArrayList<BaseItem>()
    // 最后可见的帖子
    private val lastVisibleItems = ArrayList<BaseItem>()

    // 已曝光上报的帖子
    private val reportedIds = ArrayList<String>()

    /**
     * Only CommunityMainItem is logged; other BaseItem types are ignored. The tab type comes from
     * the item's own listType, while show events take it from the adapter.
     */
    @JvmStatic
    fun reportClick(item: BaseItem) {

        if (item is CommunityMainItem) {
            val exposureParam = LinkedHashMap<String, String?>()
            exposureParam["fliter_type"] = "${item.listType}" //页签类型
            exposureParam["bbs_id"] = item.id //帖子id
            exposureParam["bbs_type"] = "${item.shareType}" //帖子类型
            exposureParam["post_uid"] = item.userId //发帖人id
            Analytics.logEvent("lsbr_bbs_click", exposureParam)
        }
    }


    /**
     * A null view is ignored. Each call adds another listener, so attaching one list twice runs
     * two passes per event, though dedup keeps the events single.
     */
    @JvmStatic
    fun attachScrollListener(view: RecyclerView?) {
        if (null != view) {
            view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE,
                        RecyclerView.SCROLL_STATE_DRAGGING,
                        RecyclerView.SCROLL_STATE_SETTLING -> reportVisibleItems(recyclerView)
                    }
                }

                // This runs on every scroll step, and each pass searches reportedIds linearly over
                // every key reported so far.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    reportVisibleItems(recyclerView)
                }
            })
        }
    }

    @JvmStatic
    fun reportVisibleItems(recyclerView: RecyclerView) {
        // Skips the pass when the list or an ancestor is hidden, or when getGlobalVisibleRect
        // finds no part of it on screen.
        if (recyclerView.visibility == View.VISIBLE && recyclerView.isShown) {
            val visibleRect = Rect()
            if (!recyclerView.getGlobalVisibleRect(visibleRect)) {
                return
            }
            try {
                // If the layout manager is none of the handled kinds, orientation stays -1 and
                // visibleRange stays 0..0, so only position 0 is checked.
                var orientation = -1
                val visibleRange: IntArray = IntArray(2)
                val layout = recyclerView.layoutManager
                if (layout is android.support.v7.widget.LinearLayoutManager) {
                    // 先拿到第一个和最后一个 可见的条目
                    val first = layout.findFirstVisibleItemPosition()
                    val last = layout.findLastVisibleItemPosition()
                    visibleRange[0] = first
                    visibleRange[1] = last
                    orientation = layout.orientation
                } else if (layout is android.support.v7.widget.GridLayoutManager) {
                    val first = layout.findFirstVisibleItemPosition()
                    val last = layout.findLastVisibleItemPosition()
                    visibleRange[0] = first
                    visibleRange[1] = last
                    orientation = layout.orientation
                } else if (layout is StaggeredGridLayoutManager) {

                    // Each staggered span reports its own first and last visible positions; the
                    // arrays start at -1 and are merged into one range below.
                    val firstVisibleItems = IntArray(layout.spanCount) { -1 }
                    val lastVisibleItems = IntArray(layout.spanCount) { -1 }

                    layout.findFirstVisibleItemPositions(firstVisibleItems)
                    layout.findLastVisibleItemPositions(lastVisibleItems)

                    val mergeRange = mergeRange(firstVisibleItems, lastVisibleItems)
                    visibleRange[0] = mergeRange[0]
                    visibleRange[1] = mergeRange[1]

                    orientation = layout.orientation
                }

                visibleItems.clear()

                // 先遍历所有的可见条目
                DebugLog.d("屏幕内可见条目的起始位置："
                        + visibleRange[0] + "---" + visibleRange[1])
                // The loop is inclusive and checks every position from first to last, including
                // partly shown ones. A null layout manager or an out-of-range data index throws,
                // is caught at the end, and stops the pass.
                for (idx in visibleRange[0]..visibleRange[1]) {
                    val view = layout!!.findViewByPosition(idx)
                    if (view != null && view.visibility == View.VISIBLE && view.isShown) {
                        val visibleRect = Rect()
                        if (view.getGlobalVisibleRect(visibleRect)) {
                            var item: BaseItem? = null
                            var type = 0
                            // Items are read only from a CommunityMainAdapter; with any other
                            // adapter, item stays null and nothing is logged.
                            if (recyclerView.adapter is CommunityMainAdapter) {
                                item = (recyclerView.adapter as CommunityMainAdapter).data[idx]
                                type = (recyclerView.adapter as CommunityMainAdapter).listType
                            }

                            //竖直方向 条目能够100% 显示的
                            var intactInVertical = false
                            //水平方向　完全　能够显示的
                            var intactInHorizontal = false
                            if (orientation == LinearLayout.VERTICAL) {
                                intactInVertical = (visibleRect.height() == view.measuredHeight)
                            }

                            if (orientation == LinearLayout.HORIZONTAL) {
                                intactInVertical = (visibleRect.width() == view.measuredWidth)
                            }

                            if (orientation == LinearLayout.VERTICAL) {
                                intactInHorizontal = (visibleRect.height() == view.measuredHeight)
                            }
                            if (orientation == LinearLayout.HORIZONTAL) {
                                intactInHorizontal = (visibleRect.width() == view.measuredWidth)
                            }

                            if (null != item) {
                                // The dedup key is the post id followed by the tab type, e.g. id
                                // "123" in tab 2 gives "1232", so the same post is reported again
                                // under another tab.
                                if (item is CommunityMainItem
                                        && !reportedIds.contains((item.id + type.toString()))) {

                                    val exposureParam = LinkedHashMap<String, String?>()
                                    exposureParam["fliter_type"] = "${type}" //页签类型
                                    exposureParam["bbs_id"] = item.id //帖子id
                                    exposureParam["bbs_type"] = "${item.shareType}" //帖子类型
                                    exposureParam["post_uid"] = item.userId //发帖人id
                                    Analytics.logEvent("lsbr_bbs_show", exposureParam)



                                    item.id?.let { reportedIds.add(it + type.toString()) }
                                }
                                visibleItems.add(item)
                            }
                        }
                    }
                }
                // lastVisibleItems is replaced only after the loop finishes, so an exception
                // mid-loop leaves the previous contents.
                lastVisibleItems.clear()
                lastVisibleItems.addAll(visibleItems)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Widens the per-span ranges into one: the smallest first position and the largest last. For
     * first {4, 3} and last {9, 10} the result is {3, 10}. Index 0 is read directly, so each array
     * needs at least one entry.
     */
    private fun mergeRange(firstVisibleItems: IntArray, lastVisibleItems: IntArray): IntArray {
        var firstPosition = firstVisibleItems[0]
        for (idx in 1 until firstVisibleItems.size) {
            if (firstPosition > firstVisibleItems[idx]) {
                firstPosition = firstVisibleItems[idx]
            }
        }

        var lastPosition = lastVisibleItems[0]
        for (idx in 1 until lastVisibleItems.size) {
            if (lastPosition < lastVisibleItems[idx]) {
                lastPosition = lastVisibleItems[idx]
            }
        }
        return intArrayOf(firstPosition, lastPosition)

    }
}
