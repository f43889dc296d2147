package com.melrara.browser.activity.tab;

/**
 * Tab页操作监听.
 */

public interface OnTabActionListener {

    /**
     * 此方法在Tab页被删除时将被调用.
     *
     * @param position 要删除Tab页的位置
     */
    void onTabRemoved(int position);

    /**
     * 此方法在Tab页被选中时将被调用.
     *
     * @param position 被选中Tab页的位置
     */
    void onTabSelected(int position);

    /**
     * 此方法在Tab页被添加时将被调用.
     *
     * @param position 被添加Tab页的位置
     */
    void onTabAdded(int position);

}
