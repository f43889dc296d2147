/*
 * Builds the photo caption panel that sits at the bottom of the screen. It nests a
 * PhotosDescScrollWrapper, then a dark ScrollView, then a PhotoDescLayout. It gives that scroll
 * view both to the layout and to the wrapper, so that later setText calls can resize and reset it.
 * Callers reach the wrapper and the layout through the getters.
 */
package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.feed.R;

public class PhotoDetailBottomView extends FrameLayout {
    public PhotosDescScrollWrapper scrollWrapper;
    public PhotoDescLayout descLayout;

    public PhotoDetailBottomView(Context context) {
        super(context);
        initViews(context);
    }

    public final void initViews(Context context) {
        scrollWrapper = new PhotosDescScrollWrapper(context);
        scrollWrapper.setBackgroundColor(ContextCompat.getColor(context, R.color.araapp_feed_transparent));
        RelativeLayout.LayoutParams scrollLayoutParams = new RelativeLayout.LayoutParams(0, 0);
        scrollLayoutParams.width = LayoutParams.MATCH_PARENT;
        scrollLayoutParams.height = LayoutParams.WRAP_CONTENT;
        scrollLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(scrollWrapper, scrollLayoutParams);

        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(ContextCompat.getColor(context, R.color.araapp_feed_photo_dark));
        // The scroll view takes no focus, shows no over-scroll effect and draws a 2 dp scrollbar
        // inside its padding.
        scrollView.setFocusable(false);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setScrollBarSize(BLDensity.dp2px(2));
        scrollView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        RelativeLayout.LayoutParams scrollViewLayoutParams = new RelativeLayout.LayoutParams(0, 0);
        scrollViewLayoutParams.width = LayoutParams.MATCH_PARENT;
        scrollViewLayoutParams.height = LayoutParams.WRAP_CONTENT;
        scrollViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        scrollWrapper.addView(scrollView, scrollViewLayoutParams);

        descLayout = new PhotoDescLayout(context);
        // Inner padding, in dp: 15 left, 15 top, 13 right and 12 bottom.
        descLayout.setPadding(BLDensity.dp2px(15), BLDensity.dp2px(15), BLDensity.dp2px(13), BLDensity.dp2px(12));
        FrameLayout.LayoutParams descLayoutParams = new FrameLayout.LayoutParams(0, 0);
        descLayoutParams.width = LayoutParams.MATCH_PARENT;
        descLayoutParams.height = LayoutParams.WRAP_CONTENT;
        scrollView.addView(descLayout, descLayoutParams);

        // Both registrations pass the wrapper's first child, the scroll view that holds the
        // caption, which PhotoDescLayout then resizes and scrolls after each setText.
        descLayout.registerScrollView((ScrollView) scrollWrapper.getChildAt(0));
        scrollWrapper.registerScrollView((ScrollView) scrollWrapper.getChildAt(0), descLayout);
    }

    public PhotoDescLayout getDescLayout() {
        return descLayout;
    }

    public PhotosDescScrollWrapper getScrollWraperView() {
        return scrollWrapper;
    }
}
