package com.melrara.browser.activity.tab;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 列表view item 滑动/拖动触摸回调.
 */

public class TabTouchHelperCallback extends ItemTouchHelper.Callback {

  /**
   * Adapter that receives the swipe-to-close requests.
   */
  public TabBaseRecyclerAdapter adapter;

  public  TabTouchHelperCallback(TabBaseRecyclerAdapter adapter) {
    super();
    this.adapter = adapter;
  }

  /**
   * 返回当前滑动触摸事件支持的方向.
   *
   * @param recyclerView RV对象
   * @param viewHolder item view
   * @return 操作flags
   */
  @Override
  public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    // Card layout closes by swiping up; the list layout closes by swiping either way horizontally.
    // Drag flags are 0, so no drag direction is ever allowed.
    if (adapter instanceof TabCardAdapter) {
      return makeMovementFlags(0, ItemTouchHelper.UP);
    } else {
      return makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
    }
  }

  /**
   * 拖动时回调.
   *
   * @param recyclerView RV对象
   * @param dragged 被拖动的view
   * @param target 目标view
   * @return 两者类型相同时为true
   */
  @Override
  public boolean onMove(
      RecyclerView recyclerView, RecyclerView.ViewHolder dragged, RecyclerView.ViewHolder target) {
    // A drag may only cross items of the same view type. The adapter data is not reordered here.
    if (dragged.getItemViewType() != target.getItemViewType()) {
      return false;
    }
    int fromPos = dragged.getAdapterPosition();
    int toPos = target.getAdapterPosition();
    return true;
  }

  /**
   * 滑动回调.
   *
   * @param viewHolder 被滑动的view holder
   * @param direction 滑动方向
   */
  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    // A finished swipe always asks the adapter to close the tab at that position.
    adapter.requestTabClose(viewHolder.getAdapterPosition());
  }

  /**
   * 当滑动或者拖动状态改变时回调.
   *
   * @param viewHolder 被滑动或拖动的view holder
   * @param actionState 当前状态
   */
  @Override
  public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    super.onSelectedChanged(viewHolder, actionState);
  }

  /**
   * 绘制过程回调，由于当前控件本质为RV，所以绘制item view交给内部逻辑，需要对滑动中的item view做处理，直接以callback方式提供即可.
   *
   * @param c 画布
   * @param recyclerView RV
   * @param viewHolder 当前滑动或拖动中的item view对象
   * @param dX x轴偏移量
   * @param dY y轴偏移量
   * @param actionState 当前状态
   * @param isCurrentlyActive 是否激活
   */
  @Override
  public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
      float alpha;
      if (adapter instanceof TabCardAdapter) {
        // The card fades linearly with vertical distance: dY of -200 on a 400 px card gives alpha
        // 0.5. The method returns before super, so only the Y translation set here moves the card.
        alpha = 1.f - Math.abs(dY) / (float)(viewHolder.itemView.getHeight());

        viewHolder.itemView.setAlpha(alpha);
        viewHolder.itemView.setTranslationY(dY);
        return;
      } else {
        // Fades with horizontal distance, and super still applies the X translation. On a 1000 px
        // item, dX of 499.5 gives alpha 0.5.
        alpha = 1.f - (Math.abs(dX) + 0.5f) / (float)(viewHolder.itemView.getWidth());
        viewHolder.itemView.setAlpha(alpha);
      }
    }
    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
  }

  /**
   * 当清除掉某个item中某些已更改的属性时回调到.
   *
   * @param recyclerView RV
   * @param viewHolder 被清除的item
   */
  @Override
  public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    super.clearView(recyclerView, viewHolder);
    // Views are recycled, so the alpha left by a cancelled swipe must be restored to fully opaque.
    viewHolder.itemView.setAlpha(1.f);
  }

  /**
   * 滑动阈值，滑过item view的10%即视为滑动.
   *
   * @param viewHolder viewholder
   * @return swipe threshold
   */
  @Override
  public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
    return 0.1f;
  }

  /**
   * 表示是否可以侧滑.
   *
   */
  @Override
  public boolean isItemViewSwipeEnabled() {
    return true;
  }

  /**
   * 表示是否可以长按拖动.
   *
   */
  @Override
  public boolean isLongPressDragEnabled() {
    return true;
  }

}
