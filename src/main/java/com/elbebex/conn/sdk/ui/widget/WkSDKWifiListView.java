/*
 * Wraps ListView so that touch handling does not crash and so that nothing is added to the
 * accessibility info of each item.
 */
package com.elbebex.conn.sdk.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ListView;

public class WkSDKWifiListView extends ListView {

    public WkSDKWifiListView(Context context) {
        super(context);
    }

    public WkSDKWifiListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WkSDKWifiListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // An IndexOutOfBoundsException raised during touch handling is swallowed, and the event is
        // reported as consumed.
        try {
            return super.onTouchEvent(ev);
        } catch (IndexOutOfBoundsException e) {
            return true;
        }
    }

    /**
     * The empty body calls no super, so no per-item accessibility info is filled in.
     */
    @SuppressLint("Override")
    public void onInitializeAccessibilityNodeInfoForItem(View view, int position,
                                                         AccessibilityNodeInfo info) {
    }
}
