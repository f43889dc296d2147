/*
 * A web view for articles that hides scroll bars and overscroll effects, reports how far it is
 * from its top and bottom edges, and announces changes in its scaled content height. After each
 * draw the tracker compares content height times scale with the last value. When the truncated
 * height changes and a component is attached, it sends that height to the component as a
 * height-changed message.
 */
package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.raltarel.core.BLLog;
import com.raltarel.core.msg.Messager;
import com.raltarel.feed.MsgId;
import com.raltarel.feed.webview.SystemWebView;

public class AritcleWebView extends SystemWebView {

    public AritcleWebView(Context context) {
        super(context);

        setupScrollDefaults();
    }

    public AritcleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupScrollDefaults();
    }

    public AritcleWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setupScrollDefaults();
    }

    private void setupScrollDefaults() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * For the top edge the distance is scrollY; otherwise it is getScrollBottom minus scrollY,
     * e.g. 2000 - 500 = 1500 px still below.
     */
    public int getDistanceToEdge(boolean top) {
        return top ? getScrollY() : getScrollBottom() - getScrollY();
    }

    // Bottom of the scaled web content, measured against the view height
    public int getScrollBottom() {
        // Content height is in unscaled units, so it is multiplied by the scale: 2000 × 1.5 =
        // 3000, minus a 1000 px view, gives 2000 as the largest scroll offset.
        return (int) (getContentHeight() * getScale() - getHeight());
    }

    /* Monitor webview content height changes */

    public static class ScaledHeightTracker {
        public float contentHeight;
        public float scale;
        public int scaledHeight;

        public boolean updateIfChanged(float cHeight, float scl) {
            // Identical inputs to the previous call mean nothing changed.
            if (contentHeight == cHeight && scale == scl)
                return false;

            int heightValue = (int) (cHeight * scl);

            // Only a change in the truncated product counts: 1000 × 1.5 and 1000.4 × 1.5 both give
            // 1500, so the stored inputs stay as they are and nothing is sent. An empty page,
            // whose product is 0, also returns false on the first call.
            if (heightValue == scaledHeight)
                return false;

            BLLog.d("valueAndJudge: " + scaledHeight + "-->" + heightValue);

            scale = scl;
            contentHeight = cHeight;
            scaledHeight = heightValue;

            return true;
        }
    }

    public ScaledHeightTracker heightTracker = new ScaledHeightTracker();

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Runs on every draw, so the comparison is kept cheap; without an attached component the
        // tracker still updates but no message is sent.
        if (heightTracker.updateIfChanged(getContentHeight(), getScale()) && mAttachedComponent != null) {
            Messager.sendTo(mAttachedComponent, MsgId.ID_WEBVIEW_HEIGHT_CHANGED, heightTracker.scaledHeight, 0);
        }
    }

}
