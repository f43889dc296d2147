/*
 * Base ItemTouchHelper callback for drag reordering in a RecyclerView. Grid layouts can drag in
 * four directions and other layouts only vertically, and swiping is off. Long-press drag is
 * disabled, so drags begin only when the caller starts them on the ItemTouchHelper. On each
 * accepted move, the subclass's onMoveView swaps the data first, and then the adapter is told the
 * item moved.
 */
package com.melrara.browser.activity.home

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.support.v7.widget.helper.ItemTouchHelper

abstract class ItemDragHelperCallback : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val layoutManager = recyclerView.layoutManager
        val dragFlag: Int
        // GridLayoutManager and StaggeredGridLayoutManager get all four directions; any other
        // manager gets only UP and DOWN.
        dragFlag = if (layoutManager is GridLayoutManager || layoutManager is StaggeredGridLayoutManager) {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        } else {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN
        }
        // Swipe flags of 0 mean onSwiped is never triggered.
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlag, 0)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }

    override fun onMove(recyclerView: RecyclerView,
                        viewHolder: RecyclerView.ViewHolder,
                        target: RecyclerView.ViewHolder): Boolean {
        // Items of different view types are never swapped.
        if (viewHolder.itemViewType != target.itemViewType) {
            return false
        }
        val fromPostion = viewHolder.adapterPosition
        val toPostion = target.adapterPosition
        val adapter = recyclerView.adapter!!
        // The last adapter position is never a drop target. With 10 items, a move onto position 9
        // is skipped but still returns true.
        if (toPostion != adapter.itemCount - 1) {
            // Data is swapped before notifyItemMoved so the adapter already holds the new order
            // when the move animates.
            onMoveView(fromPostion, toPostion)
            adapter.notifyItemMoved(fromPostion, toPostion)
        }
        return true
    }

    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    /**
     * 互换数据
     * @param fromPos    拖动起的position
     * @param targetPos  拖动目标position
     */
    protected abstract fun onMoveView(fromPos: Int, targetPos: Int)

}
