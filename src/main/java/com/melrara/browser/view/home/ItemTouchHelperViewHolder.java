/*
 * Contract that lets a row react when a drag picks it up and when it is released.
 */
package com.melrara.browser.view.home;

public interface ItemTouchHelperViewHolder {
    void onItemSelected();
    void onItemClear();
}
