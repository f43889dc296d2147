/*
 * Turns horizontal swipes on cards into tab-close requests. Dragging is disabled, and swiping is
 * allowed only when the RecyclerView uses EchelonLayoutManager. While a swipe is in progress,
 * onChildDraw tilts, shifts and fades the card in proportion to the drag. Once the swipe
 * completes, onSwiped asks the adapter to close the tab at that position, and clearView undoes the
 * tilt and fade.
 */
package com.melrara.browser.multi;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.melrara.browser.activity.tab.TabBaseRecyclerAdapter;

public class ItemTouchHelperCallback<T> extends ItemTouchHelper.Callback {

	private final TabBaseRecyclerAdapter adapter;

	public ItemTouchHelperCallback(TabBaseRecyclerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
						  RecyclerView.ViewHolder target) {
		return false;
	}

	@Override
	public boolean isItemViewSwipeEnabled() {
		return true;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		int swipeFlag = 0;
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (layoutManager instanceof EchelonLayoutManager) {
			swipeFlag = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
		}
		// Drag flags are 0, so items cannot be reordered, and with any other layout manager no
		// swipe is allowed either.
		return makeMovementFlags(0, swipeFlag);
	}

	/**
	 * 当完成滑动后执行的具体操作
	 */
	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		// getLayoutPosition gives the position the card was drawn at, which is the index handed to
		// the adapter.
		int pos = viewHolder.getLayoutPosition();
		adapter.requestTabClose(pos);
	}

	/**
	 * 滑动时动画模拟
	 */
	@Override
	public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
							float dX, float dY, int actionState, boolean isCurrentlyActive) {
		final View itemView = viewHolder.itemView;
		if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
			// Example with a width of 1000 and the default threshold of 0.5: dX 250 gives 0.5,
			// which means 7.5 degrees of rotation and alpha 0.95; clamping caps this at 15 degrees
			// and alpha 0.9.
			float swipeValue = dX / (recyclerView.getWidth() * getSwipeThreshold(viewHolder));
			if (swipeValue > 1) {
				swipeValue = 1;
			} else if (swipeValue < -1) {
				swipeValue = -1;
			}
			itemView.setRotation(swipeValue * 15);
			itemView.setTranslationX(dX);
			itemView.setAlpha(1 - Math.abs(swipeValue) / 10);
		}
	}

	/**
	 * 释放当前控件时的操作
	 */
	@Override
	public void clearView(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
		// super.clearView resets the translation; rotation and alpha set in onChildDraw are undone
		// here.
		super.clearView(recyclerView, viewHolder);
		viewHolder.itemView.setRotation(0);
		viewHolder.itemView.setAlpha(1);
	}
}
