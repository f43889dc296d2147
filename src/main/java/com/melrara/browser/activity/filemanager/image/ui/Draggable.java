/*
 * Declares the check a view answers to say whether dragging may begin.
 */
package com.melrara.browser.activity.filemanager.image.ui;

public interface Draggable {

    /**
     * @return 当前是否可以拖拽
     */
    public boolean canDrag();

}
