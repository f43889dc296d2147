/*
 * A LinearLayout that tells an optional listener whenever a touch starts anywhere inside it,
 * before its children see the touch.
 */
package com.melrara.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InputRecentLayout extends LinearLayout {

    public interface DispatchTouchEventListener{
        void dispatchTouchEvent();
    }

    private DispatchTouchEventListener dispatchTouchEventListener;

    public void setDispatchTouchEventListener(DispatchTouchEventListener listener){
        this.dispatchTouchEventListener = listener;
    }

    public InputRecentLayout(Context context) {
        this(context, null);
    }

    public InputRecentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN fires the callback; the event still passes unchanged to super, so
        // children keep receiving it.
        if(ev.getAction() == MotionEvent.ACTION_DOWN && dispatchTouchEventListener != null){
            dispatchTouchEventListener.dispatchTouchEvent();
        }
        return super.dispatchTouchEvent(ev);
    }
}
