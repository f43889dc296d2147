/*
 * Contract for reacting when a list item is dragged to another position or dismissed.
 */
package com.melrara.browser.view.home;

public interface ItemTouchHelperAdapter {
    boolean onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position);
}
