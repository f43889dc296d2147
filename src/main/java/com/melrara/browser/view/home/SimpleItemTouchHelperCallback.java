/*
 * Drives ItemTouchHelper for the quick-link grid with long-press drag reordering and swiping
 * turned off. The first FIX_COUNT positions are pinned, and accepted moves are forwarded to an
 * ItemTouchHelperAdapter. View holders that implement ItemTouchHelperViewHolder are notified when
 * they are picked up and when they are released.
 */
package com.melrara.browser.view.home;

import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    /** the first and second items are not allowed to drag */
    public static final int FIX_COUNT = 2;
    /** Max alpha */
    public static final float ALPHA_FULL = 1.0f;

    private final ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }


    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Positions 0 and 1 get no flags, so they can never be picked up.
        if (viewHolder.getAdapterPosition() < FIX_COUNT) {
            return 0;
        }
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // Although named swipeFlags, this value is passed as the drag argument of
            // makeMovementFlags, and swipe gets 0. A view tagged extraView gets no drag
            // directions. Grids drag in four directions, lists only up and down.
            final int swipeFlags = "extraView".equals(viewHolder.itemView.getTag()) ?
                    0 : (ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT);
            return makeMovementFlags(swipeFlags, 0);
        } else {
            final int swipeFlags = "extraView".equals(viewHolder.itemView.getTag()) ?
                    0 : (ItemTouchHelper.UP | ItemTouchHelper.DOWN);
            return makeMovementFlags(swipeFlags, 0);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        // Checking the target too stops an item from being dropped into a pinned position;
        // differing view types are refused as well.
        if (target.getAdapterPosition() < FIX_COUNT ||
                source.getAdapterPosition() < FIX_COUNT) {
            return false;
        }
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // The adapter reorders its data; the boolean it returns is ignored, and returning true
        // tells ItemTouchHelper that the move happened.
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Forwards a swipe dismissal to the adapter by the holder's current position.
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fade out the view as it is swiped out of the parent's bounds
            final float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            ViewCompat.setAlpha(viewHolder.itemView, alpha);
            ViewCompat.setTranslationX(viewHolder.itemView, dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The idle state carries no holder to highlight, so only an active drag or swipe calls
        // onItemSelected.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchHelperViewHolder) {
                ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Alpha is restored to full because a swipe fade may have left the view partly transparent
        // before it is reused.
        ViewCompat.setAlpha(viewHolder.itemView, ALPHA_FULL);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }
}
