/*
 * Caps a RecyclerView's height at a size read from layout attributes, so it wraps short content
 * but never grows past the cap. The cap is read once at construction. A zero or negative value
 * turns it off and measuring runs unchanged.
 */
package com.melrara.browser.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.melrara.browser.R;

public class MaxHeightRecyclerView extends RecyclerView {

    /** 最大高度 **/
    private int mMaxHeight = 0;

    /**
     * Without attributes nothing is read, so mMaxHeight stays 0 and no cap applies.
     */
    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.MaxHeightRecyclerView);
        // Reads the first styleable attribute; when it is absent the default 0 is kept, which
        // disables the cap.
        mMaxHeight = typedArray.getLayoutDimension(0, mMaxHeight);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        if (mMaxHeight > 0) {
            // The parent's spec is replaced, not combined, so even an EXACTLY spec becomes AT_MOST
            // mMaxHeight.
            heightSpec = View.MeasureSpec.makeMeasureSpec(mMaxHeight, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
