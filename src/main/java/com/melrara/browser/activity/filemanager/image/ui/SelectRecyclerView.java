/*
 * RecyclerView that draws the item at currentIndex on top of its neighbours by swapping it into
 * the last drawing slot. It needs a LinearLayoutManager, because the drawing order is worked out
 * from that manager's first visible position.
 */
package com.melrara.browser.activity.filemanager.image.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 选择列表
 */

public class SelectRecyclerView extends RecyclerView {

    private int currentIndex;

    public SelectRecyclerView(Context context) {
        this(context, null);
    }

    public SelectRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //开启自定义的子View绘制顺序
        setChildrenDrawingOrderEnabled(true);
    }

    /**
     * Example: with 5 children, first visible position 3 and currentIndex 5, targetIndex is 2.
     * Slot 4 then draws child 2 and slot 2 draws child 4, while the other slots keep their order.
     * A targetIndex below 0 or past the last slot leaves the normal order.
     */
    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        //得到第一个可见的Item位置
        int firstVisibleItemPosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();

        //当前目标View的位置
        int targetIndex = currentIndex - firstVisibleItemPosition;

        //target在可见范围内
        if (targetIndex >= 0) {
            //如果是最后一个View的位置，那么就获取目标Target的位置
            if (i == childCount - 1) {
                //当targetIndex大于了最后一个位置的时候，直接返回最后一个位置
                if (targetIndex > i) {
                    return i;
                } else {
                    return targetIndex;
                }
                //如果不是最后一个View，但是是目标targetIndex，那么就返回最后一个
            } else if (i == targetIndex) {
                return childCount - 1;
            }
        }

        return i;
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
    }

    public void setCurrentIndex(int position) {
        this.currentIndex = position;
    }
}
