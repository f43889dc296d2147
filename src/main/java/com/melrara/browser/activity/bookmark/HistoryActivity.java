/*
 * Shows browsing history as two pager tabs: tab 0 is the url history fragment and tab 1 the list
 * fragment. The activity passes itself to the url fragment as its edit, item and confirm
 * listeners. Through these, onRefreshDone switches the toolbar into edit mode with a Done button,
 * onResult turns the bottom button into a Delete button coloured by selection state, and onAction
 * restores the normal toolbar. currentPage, kept up to date by page changes, decides what the
 * bottom button clears. A tap outside a focused EditText hides the keyboard.
 */
package com.melrara.browser.activity.bookmark;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.melrara.api.AppContext;
import com.melrara.browser.R;
import com.melrara.browser.activity.bookmark.feed.HistoryListFragment;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseActivity;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.cache.HistoryDao;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.utils.KeyboardUtils;
import com.melrara.browser.view.MultiToolBarView;
import com.melrara.browser.view.PagerSlidingTabStrip;

import java.util.HashMap;
import java.util.Map;

public class HistoryActivity extends BaseActivity implements View.OnClickListener, BookmarkActionCallback, ActionListener, RefreshListener {

    @Bind(R.id.history_activity_sliding_tab)
    PagerSlidingTabStrip history_activity_sliding_tab;
    @Bind(R.id.history_activity_pager)
    ViewPager history_activity_pager;
    @Bind(R.id.history_activity_title)
    MultiToolBarView toolBarView;
    @Bind(R.id.rl_bottom)
    View rl_bottom;
    @Bind(R.id.tv_bottom_right)
    TextView tv_bottom_right;


    private HistoryListFragment listFragment;
    private HistoryUrlFragment urlFragment;
    private HistoryActvityViewPagerAdapter pagerAdapter;

    /**
     * Index of the selected tab; it starts at 0, the pager's first page, and it steers the bottom
     * button in onClick.
     */
    private int currentPage;

    @Override
    public int getLayoutID() {
        return R.layout.activity_history;
    }

    @Override
    public void initView(View rootView) {
        urlFragment = new HistoryUrlFragment();
        listFragment = new HistoryListFragment();

        // The listeners are set before the pager adapter is built, so the fragment has its
        // callbacks before it is shown.
        urlFragment.editListener = this;
        urlFragment.itemListener = this;
        urlFragment.confirmListener = this;


        // The list fragment comes before the url fragment in the argument list, but the adapter
        // returns the url fragment at position 0.
        pagerAdapter = new HistoryActvityViewPagerAdapter(getApplicationContext(), getSupportFragmentManager(), listFragment, urlFragment);
        history_activity_pager.setAdapter(pagerAdapter);
        history_activity_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                currentPage = position;
                // Tab 1 is the list fragment: url edit mode is left and the bottom bar hidden. On
                // tab 0 the bar shows only when the url list has rows.
                if (position == 1) {
                    resetToolbar();
                    rl_bottom.setVisibility(View.GONE);
                } else {
                    if (urlFragment.hasItems()) {
                        rl_bottom.setVisibility(View.VISIBLE);
                    } else {
                        rl_bottom.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        history_activity_sliding_tab.setViewPager(history_activity_pager);

        toolBarView.tvTitle.setText(R.string.favorite_history_history);

        // In normal mode only the back icon is shown on the toolbar.
        toolBarView.tvLeft.setVisibility(View.GONE);
        toolBarView.tvRight.setVisibility(View.GONE);
        toolBarView.ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_bottom_right.setOnClickListener(this);
        tv_bottom_right.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.black_242424));
        // The url fragment loads its list in a background task and may not have rows yet, so the
        // first bottom-bar state comes from the stored count.
        if (HistoryDao.getInstance().count() > 0) {
            rl_bottom.setVisibility(View.VISIBLE);
        } else {
            rl_bottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEvent(EventInfo event) {
        // The url adapter posts this event when a row is tapped outside edit mode, so the activity
        // closes once the url has been handed off.
        if (event.getId() == EventConstants.EVT_PAGE_LOAD_URL) {
            finish();
        }
    }

    @Override
    public void onNightMode() {

    }


    @Override
    public void onBackPressed() {
        // Back first leaves edit mode; only a back press outside edit mode closes the activity.
        if (urlFragment.isEditing()) {
            resetToolbar();
        } else {
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            boolean shouldHideInput = false;
            // Example: the field at (100, 200) with width 300 and height 50 spans 100–400 by
            // 200–250. A tap at (150, 220) keeps the keyboard, while one at (150, 260) hides it.
            // The comparisons are strict, so a tap exactly on the edge counts as outside.
            if (v != null && (v instanceof EditText)) {
                int[] leftTop = {0, 0};
                //获取输入框当前的location位置
                v.getLocationInWindow(leftTop);
                int left = leftTop[0];
                int top = leftTop[1];
                int bottom = top + v.getHeight();
                int right = left + v.getWidth();
                //点击的是输入框区域，保留点击EditText的事件
                shouldHideInput = !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
            }
            if (shouldHideInput) {
                KeyboardUtils.hideKeyboardForView(v);
                // The parent is made focusable before requestFocus, as a view that cannot take
                // focus refuses it. Moving focus there takes it away from the EditText.
                View parent = (View) v.getParent();
                parent.setFocusable(true);
                parent.setFocusableInTouchMode(true);
                parent.requestFocus();
            }
        }
        // The event is always passed on, so the tap still reaches the view under it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before super.onCreate, since Android requires this
        // before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Analytics.logEvent("lsbr_history_expo");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onRefreshDone() {

        // Edit mode shows a blue Done text on the right, whose click reaches onClick as tv_right,
        // and hides the back icon.
        toolBarView.tvRight.setText(R.string.base_done);
        toolBarView.tvRight.setVisibility(View.VISIBLE);
        toolBarView.ivRight.setVisibility(View.GONE);
        toolBarView.tvRight.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.blue_0285F0));
        toolBarView.ivLeft.setVisibility(View.GONE);
        toolBarView.tvRight.setOnClickListener(this);
    }

    /**
     * Called on back, on switching to tab 1, on Done and from onAction. It ends url edit mode and
     * restores the normal toolbar and a black Clear all button.
     */
    private void resetToolbar() {

        urlFragment.exitEditMode();
        toolBarView.tvLeft.setVisibility(View.GONE);
        toolBarView.tvRight.setVisibility(View.GONE);
        toolBarView.ivRight.setVisibility(View.GONE);
        toolBarView.ivLeft.setVisibility(View.VISIBLE);
        tv_bottom_right.setText(R.string.base_clear_all);
        tv_bottom_right.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.black_242424));

        // Rows may have been deleted, so bottom-bar visibility is recomputed from the fragment.
        if (urlFragment.hasItems()) {
            rl_bottom.setVisibility(View.VISIBLE);
        } else {
            rl_bottom.setVisibility(View.GONE);
        }
    }


    @Override
    public final void onAction() {
        resetToolbar();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:

                // Done only acts while editing; outside edit mode the click does nothing.
                if (urlFragment.isEditing()) {
                    //退出编辑模式
                    resetToolbar();
                    Analytics.logEvent("lsbr_historylist_complete");
                }
                break;
            case R.id.tv_bottom_right:
                // 清空浏览记录
                if (currentPage == 0) {
                    // While editing, the dialog offers to delete the selected rows; otherwise it
                    // offers to clear everything. The logged state is "0" for a delete of selected
                    // rows and "1" for clear all.
                    urlFragment.showConfirmDialog(urlFragment.isEditing() ? R.string.delete_history_item_tips : R.string.delete_history_all_tips, -1,
                            urlFragment.isEditing() ? R.string.base_delete : R.string.base_clear_all);

                    Map<String, String> map = new HashMap<>();

                    map.put("state", urlFragment.isEditing() ? "0" : "1");
                    Analytics.logEventWithParams("lsbr_historylist_delete", map);
                } else {

                    // On tab 1 the list fragment clears its own history, without the dialog used
                    // on tab 0.
                    listFragment.clearHistory();
                }
                break;

            default:
        }
    }

    @Override
    public final void onResult(int state, String title, String url) {
        // state 0 means nothing is selected and gives grey text; states 1 (some selected) and 2
        // (all selected) give red. The label becomes Delete either way.
        if (state == 0) {
            tv_bottom_right.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.grey_b2b2b2));
        } else {
            tv_bottom_right.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.red));
        }
        tv_bottom_right.setText(R.string.base_delete);
    }

}
