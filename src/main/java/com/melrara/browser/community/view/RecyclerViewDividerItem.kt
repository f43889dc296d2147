/*
 * Draws solid white dividers between RecyclerView items. getItemOffsets reserves dividerSize
 * pixels at each item's bottom, or at its right edge in horizontal mode. onDraw then paints a
 * rectangle over exactly that reserved strip, so the two methods must agree on size and edge.
 */
package com.melrara.browser.community.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import kotlin.math.roundToInt

class RecyclerViewDividerItem(context: Context, size: Int) : RecyclerView.ItemDecoration() {

    private val dividerPaint = Paint().apply {
        color = Color.WHITE
    }

    private var dividerSize = size
    /**
     * This selects bottom dividers (VERTICAL) or right-edge dividers; only VERTICAL is assigned
     * within this class.
     */
    private var orientation = LinearLayoutManager.VERTICAL

    private val bounds = Rect()

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null) {
            return
        }
        // When clipToPadding is set, drawing is clipped to the padded area and dividers span only
        // the inner width; otherwise they span the full width.
        if (orientation == LinearLayoutManager.VERTICAL) {
            c.save()
            val start: Int
            val end: Int
            if (parent.clipToPadding) {
                start = parent.paddingLeft
                end = parent.width - parent.paddingRight
                c.clipRect(
                        start,
                        parent.paddingTop, end,
                        parent.height - parent.paddingBottom
                )
            } else {
                start = 0
                end = parent.width
            }

            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                parent.getDecoratedBoundsWithMargins(child, bounds)
                // The divider ends at the decorated bottom plus any translation, so it follows
                // animating children. For bounds.bottom 200, translationY 0 and size 2, the
                // divider covers y 198 to 200.
                val bottom = bounds.bottom + child.translationY.roundToInt()
                c.drawRect(
                        start.toFloat(), (bottom - dividerSize).toFloat(), end.toFloat(), bottom.toFloat(),
                        dividerPaint
                )
            }
            c.restore()
        } else {
            c.save()
            val start: Int
            val bottom: Int
            if (parent.clipToPadding) {
                start = parent.paddingTop
                bottom = parent.height - parent.paddingBottom
                c.clipRect(
                        parent.paddingLeft,
                        start,
                        parent.width - parent.paddingRight,
                        bottom
                )
            } else {
                start = 0
                bottom = parent.height
            }
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                // The null check at the top of onDraw guards this !!.
                parent.layoutManager!!.getDecoratedBoundsWithMargins(child, bounds)
                val right = bounds.right + child.translationX.roundToInt()
                c.drawRect(
                        (right - dividerSize).toFloat(), start.toFloat(), right.toFloat(), bottom.toFloat(),
                        dividerPaint
                )
            }
            c.restore()
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The Kotlin indexed set maps to Rect.set(left, top, right, bottom), so only the
            // bottom gets dividerSize; the horizontal case offsets only the right.
            outRect[0, 0, 0] = dividerSize
        } else {
            outRect[0, 0, dividerSize] = 0
        }
    }
}
