/*
 * A horizontally scrollable channel tab bar: a HorizontalScrollView wraps an inner
 * WkFeedListTabControl whose children are ChannelItemView tabs built from the category list.
 * setCategoryModel rebuilds the tabs and selects one. Clicks go through the inner control's
 * onClick, which updates the outer selectedIndex and notifies the OnTabListener. The inner control
 * spreads spare screen width across the tabs, lays them out left to right, and scrolls the
 * selected tab into view. Every layout pass and every scroll checks which tabs are on screen and
 * sends a one-time "show" report for ExtChannelItem models.
 */
package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltarel.core.android.BLDensity;
import com.raltarel.feed.R;
import com.raltarel.feed.model.ChannelItem;
import com.raltarel.feed.model.ExtChannelItem;
import com.raltarel.feed.report.ReportManager;

import java.util.ArrayList;
import java.util.List;

public class ChannelView extends RelativeLayout {
    public WkFeedListTabControl tabControl; // 标题容器
    public HorizontalScrollView scrollView;
    /**
     * -1 means no tab is selected; the inner control reads and writes this field directly.
     */
    public int selectedIndex;
    public ImageView editTabIcon;
    public ArrayList<ChannelItem> categoryModel;
    public OnTabListener tabListener;
    public int textOriginColor;
    public int textChangeColor;
    public int indicatorColor;
    /**
     * Captured once at construction; it is used both for the on-screen check and for spreading tab
     * widths.
     */
    public int screenWidth;

    public ChannelView(Context context) {
        super(context);
        initView();
    }

    public void initView() {
        selectedIndex = -1;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        initScrollView(getContext());
    }

    /**
     * Colors are copied before setModel, so setModel paints the title in the origin color; a null
     * list leaves the bar empty.
     */
    private void setTabItems(List<ChannelItem> channels) {
        tabControl.removeAllViews();
        if (channels != null) {
            for (ChannelItem channel : channels) {
                ChannelItemView tab = new ChannelItemView(getContext());
                tab.setTextOriginColor(textOriginColor);
                tab.setTextChangeColor(textChangeColor);
                tab.setIndicatorColor(indicatorColor);
                tab.setModel(channel);
                addTabItem(tab);
            }
        }
    }

    public final void initScrollView(Context context) {
        // Reruns the visibility report for every tab on each scroll; the cast assumes tabControl
        // holds only ChannelItemView children.
        scrollView = new HorizontalScrollView(context) {

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                int count = tabControl.getChildCount();
                for (int i = 0; i < count; i++) {
                    ChannelItemView view = (ChannelItemView) tabControl.getChildAt(i);
                    reportItemShowIfVisible(view);
                 }
            }
        };
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(scrollView, lp);

        tabControl = new WkFeedListTabControl(context);
        tabControl.setId(R.id.feed_channel_tab);
        lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        scrollView.addView(tabControl, lp);

        // Hidden here; its visibility alone decides whether measuring and layout reserve
        // getEditTabIconWidth() extra pixels at the end of the bar.
        editTabIcon = new ImageView(context);
        editTabIcon.setVisibility(GONE);
    }

    private int getEditTabIconWidth() {
        return BLDensity.dp2px(40);
    }

    /**
     * The tab control itself is the click listener, so every tab click reaches
     * WkFeedListTabControl.onClick.
     */
    public final void addTabItem(View v) {
        if (tabControl != null) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabControl.addView(v, lp);
            v.setOnClickListener(tabControl);
        }
    }

    /**
     * Converts the tab's edges into screen coordinates by subtracting the scroll offset, e.g. left
     * 900 with scrollX 400 gives 500. The model is flagged before the report is sent, so each
     * ExtChannelItem is reported at most once; plain ChannelItem models are never reported.
     */
    public final void reportItemShowIfVisible(ChannelItemView view) {
        ChannelItem channelItem = view.getModel();
        if (channelItem instanceof ExtChannelItem) {
            ExtChannelItem extModel = (ExtChannelItem) channelItem;
            if (!extModel.isReportShow()) {
                int l = view.getLeft() - scrollView.getScrollX();
                int r = view.getRight() - scrollView.getScrollX();
                if (isInScreen(l, r)) {
                    ((ExtChannelItem) channelItem).setShowReported();
                    ReportManager.getSingleton().reportChannel("show",
                            view.getModel());
                 }
             }
         }
     }

    public final boolean isInScreen(int l, int r) {
        // True when either edge lies strictly inside (0, screenWidth), e.g. l = -50 and r = 100
        // passes on r. A tab spanning exactly 0 to screenWidth fails both checks.
        return l > 0 && l < screenWidth || r > 0 && r < screenWidth;
    }

    /**
     * Returns 0 when the view's params carry no margins.
     */
    public final int getLeftMargin(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            return ((ViewGroup.MarginLayoutParams) params).leftMargin;
        }
        return 0;
    }

    public final int getRightMargin(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            return ((ViewGroup.MarginLayoutParams) params).rightMargin;
        }
        return 0;
    }

    public ArrayList<ChannelItem> getCategoryModel() {
        return categoryModel;
    }

    /**
     * getChildAt gives null for an out-of-range index, so this returns null in that case.
     */
    public ChannelItem getChannelItem(int index) {
        ChannelItemView view = (ChannelItemView) tabControl.getChildAt(index);
        if (view != null) {
            return view.getModel();
        }
        return null;
    }

    /**
     * Searches categoryModel rather than the tabs; an empty id or an id that is not found both
     * yield 0, the same as a match on the first channel.
     */
    public int getCurrentChannelPosition(String channelId) {

        List<ChannelItem> cateAll = categoryModel;
        if (!TextUtils.isEmpty(channelId)) {
            for (int i = 0; i < cateAll.size(); i++) {
                if (cateAll.get(i).getID().equals(channelId)) {
                    return i;
                }
            }
        }
        return 0;
    }

    public ChannelItemView getItem(int position) {
        return (ChannelItemView) tabControl.getChildAt(position);
    }

    public int getSelected() {
        return selectedIndex;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public void removeAllItem() {
        if (null != tabControl) {
            tabControl.removeAllViews();
        }
    }

    public void resetAllItem(int size) {
        invalidate();
    }

    @Override
    public void scrollTo(int x, int y) {
        if (x != scrollView.getScrollX() || y != scrollView.getScrollY()) {
            scrollView.scrollTo(x, y);
        }
    }

    /**
     * A null list skips the rebuild and leaves the old tabs in place.
     */
    public void setCategoryModel(ArrayList<ChannelItem> categoryModel) {
        this.categoryModel = categoryModel;
        if (categoryModel != null) {
            setTabItems(categoryModel);
        }

        // The previous selection, or 0 if none, is reapplied; selectedIndex is cleared so the
        // inner setSelected guard against reselecting the same index lets it through. For example,
        // a previous index of 2 reselects tab 2, but if the new list has only two tabs the guard
        // rejects it and selectedIndex stays -1.
        int selectIndex = selectedIndex == -1 ? 0 : selectedIndex;
        selectedIndex = -1;

        tabControl.setSelected(selectIndex);
    }

    public void setOnTabListener(OnTabListener tabListener) {
        this.tabListener = tabListener;
    }

    public void setSelected(int position) {
        swipeTo(position);
    }

    /**
     * If the id is not found, position keeps the current index and nothing changes.
     */
    public void setSelected(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        int position = selectedIndex;
        List<ChannelItem> cateAll = categoryModel;
        if (null != cateAll) {
            for (int i = 0; i < cateAll.size(); i++) {
                if (channelId.equals(cateAll.get(i).getID())) {
                    position = i;
                    break;
                }
            }
        }
        if (position != selectedIndex) {
            swipeTo(position);
        }
    }

    public void setSelectedTab(int index) {
        if (tabControl == null) {
            return;
        }

        tabControl.setSelectedTab(index);
    }

    public void swipeTo(int position) {
        tabControl.swipeTo(position);
    }

    /**
     * Stores the colors for tabs built later and pushes them into existing tabs. Existing titles
     * only pick up the new text colors at their next setModel or setSelected call, while
     * indicators repaint immediately.
     */
    public void toggleColorMode(int bgCol, int txtOriginCol, int txtChangeCol, int indicatorCol) {
        scrollView.setBackgroundColor(bgCol);
        textOriginColor = txtOriginCol;
        textChangeColor = txtChangeCol;
        indicatorColor = indicatorCol;
        int count = tabControl.getChildCount();
        for (int i = 0; i < count; i++) {
            ChannelItemView tab = (ChannelItemView) tabControl.getChildAt(i);
            tab.setTextOriginColor(textOriginColor);
            tab.setTextChangeColor(textChangeColor);
            tab.setIndicatorColor(indicatorColor);
        }
    }

    /**
     * Non-static inner class, so it shares selectedIndex, tabListener, screenWidth and editTabIcon
     * with the outer view.
     */
    public class WkFeedListTabControl extends FrameLayout implements OnClickListener {

        public WkFeedListTabControl(Context context) {
            super(context);
        }

        /**
         * If the tab's right end (plus offset and right margin) passes the window's right edge
         * minus 50dp, the view scrolls so that end sits 50dp from the right. For example, with a
         * 1080px screen at 3x density leftEdge is 930, so a tab ending at 1200 with scrollX 0
         * scrolls to 270. If the tab starts left of scrollX, it scrolls to its left edge minus
         * 14dp.
         */
        public final void scrollToTab(int index, int offset) {
            if (getChildCount() > 0 && index < getChildCount()) {
                View view = tabControl.getChildAt(index);
                if (view != null) {
                    int leftEdge = BLDensity.getScreenWidth() - BLDensity.dp2px(50);
                    int rightMostTabEnd = view.getRight() + offset + getRightMargin(view);
                    int r = view.getLeft() + offset - getLeftMargin(view);
                    if (rightMostTabEnd > scrollView.getScrollX() + leftEdge) {
                        scrollView.smoothScrollTo(rightMostTabEnd - leftEdge,
                                0);
                    }

                    if (r < scrollView.getScrollX()) {
                        r -= BLDensity.dp2px(14);
                        scrollView.smoothScrollTo(r, 0);
                    }
                }
            }
        }

        @Override
        public void onClick(View arg0) {
            if (arg0 instanceof ChannelItemView) {
                int index = indexOfChild(arg0);
                if (index < 0) {
                    return;
                }
                if (selectedIndex != index) {
                    setSelected(index);
                    if (tabListener != null) {
                        tabListener.onTabSelected(index);
                    }
                } else if (tabListener != null) {
                    tabListener.onTabReSelected();
                }
            }
        }

        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            int currentL = 0;
            int count = getChildCount();

            for (int i = 0; i < count; i++) {
                ChannelItemView tab = (ChannelItemView) getChildAt(i);
                int currentR = currentL + tab.getMeasuredWidth();
                // the last tab also covers the edit icon's width when it is shown
                if (i == count - 1 && editTabIcon != null && editTabIcon.getVisibility() == View.VISIBLE) {
                    currentR += getEditTabIconWidth();
                 }
                getChildAt(i).layout(currentL, 0, currentR, getHeight());
                reportItemShowIfVisible(tab);
                currentL = currentR;
            }
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int totalTab = getChildCount();
            int w = 0;
            if (totalTab > 0) {
                int minItemPadding = getResources()
                        .getDimensionPixelOffset(R.dimen.araapp_feed_margin_tab_item);
                int defaultPadding = minItemPadding * totalTab;
                int monitor = 0;
                int paddingW = minItemPadding;

                for (int i = 0; i < totalTab; i++) {
                    monitor += getChildAt(i).getMeasuredWidth();
                    if (monitor + defaultPadding > screenWidth) {
                        break;
                    }
                }

                // spread the spare width evenly when all tabs fit on screen
                if (defaultPadding + monitor < screenWidth) {
                    // For example, screenWidth 1080 with four 150px tabs and a minimum padding of
                    // 30 gives 600 + 120 < 1080, so each tab gets (1080 - 600) / 4 = 120 and is
                    // remeasured at exactly 270px. If the tabs overflow, every tab gets only the
                    // minimum padding.
                    paddingW = (screenWidth - monitor) / totalTab;
                 }

                for (int i = 0; i < totalTab; i++) {
                    int itemWith = getChildAt(i).getMeasuredWidth() + paddingW;
                    getChildAt(i).measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(itemWith), MeasureSpec.EXACTLY),
                            heightMeasureSpec);
                    w += getChildAt(i).getMeasuredWidth();
                }
                if (editTabIcon != null && editTabIcon.getVisibility() == View.VISIBLE) {
                    w += getEditTabIconWidth();
                }
                // The width can exceed the screen, which is what lets the scroll view scroll.
                setMeasuredDimension(w, height);
            }
        }

        /**
         * Ignores out-of-range or already-selected positions and deselects the previous tab only
         * if its index is valid. It scrolls the new tab into view but does not notify tabListener;
         * only onClick does.
         */
        public void setSelected(int position) {
            if (position >= 0 && position < getChildCount()
                    && selectedIndex != position) {
                if (selectedIndex >= 0 && selectedIndex < getChildCount()) {
                    getChildAt(selectedIndex).setSelected(false);
                }

                selectedIndex = position;
                getChildAt(selectedIndex).setSelected(true);
                this.invalidate();
                scrollToTab(position, 0);

            }
        }

        /**
         * Adds postInvalidate, which queues a redraw, on top of setSelected.
         */
        public void setSelectedTab(int index) {
            if (index >= 0 && index < getChildCount()
                    && selectedIndex != index) {
                setSelected(index);
                this.postInvalidate();
            }
        }

        /**
         * Takes the same guarded path as setSelected, with no listener callback.
         */
        public void swipeTo(int position) {
            if (position >= 0 && position < getChildCount()
                    && selectedIndex != position) {
                setSelected(position);
            }
        }
    }

    /**
     * onTabSelected receives the newly clicked index; onTabReSelected fires when the
     * already-selected tab is clicked again.
     */
    public interface OnTabListener {
        public void onTabSelected(int paramInt);

        public void onTabReSelected();
    }
}
