/*
 * Shows the open tabs as a paged list of cards, lets the user switch between normal and incognito
 * mode with a color-reveal animation, and adds or closes tabs. TabSwitchAnimator runs the expand
 * and collapse transitions and calls back onExpandEnd and onCollapseEnd, which finish showing or
 * hiding this fragment. The adapter, tabManager and container come from TabBaseFragment. initView
 * must run before any other method here, because updateLayout, addNewTab, hideTabs and onTabAdded
 * all read animatorHelper. The delete button, the back, add and mode buttons, touch events and
 * event-bus messages all end up in onShow, setTabMode, addNewTab or hideTabs.
 */
package com.melrara.browser.activity.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melrara.api.AppContext;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.api.utils.ScreenUtils;
import com.melrara.api.utils.ViewUtils;
import com.melrara.browser.R;
import com.melrara.browser.activity.home.IntactHomeFragment;
import com.melrara.browser.activity.home.MinHomeFragment;
import com.melrara.browser.activity.tab.ScrollSpeedLinearLayoutManger;
import com.melrara.browser.activity.tab.TabBaseFragment;
import com.melrara.browser.activity.tab.TabCardAdapter;
import com.melrara.browser.activity.tab.TabManager;
import com.melrara.browser.activity.tab.TabSwitchAnimator;
import com.melrara.browser.activity.tab.TabTouchHelperCallback;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.view.RemindDeleteButton;
import com.melrara.framework.util.Logger;
import com.melrara.framework.util.ToastUtils;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

public class TabCardFragment extends TabBaseFragment implements TabSwitchAnimator.TabAnimationCallback {

    @Bind(R.id.recycleViewPager)
    RecyclerViewPager recyclerViewPager;
    @Bind(R.id.rl_tab_root)
    RelativeLayout rl_tab_root;
    @Bind(R.id.ll_tab_title)
    LinearLayout ll_tab_title;
    @Bind(R.id.ll_tab_ignore_mode)
    LinearLayout ll_tab_ignore_mode;
    @Bind(R.id.ll_tab_default_mode)
    LinearLayout ll_tab_default_mode;
    @Bind(R.id.rl_tab_add)
    RelativeLayout rl_tab_add;
    @Bind(R.id.rdb_tab_delete)
    RemindDeleteButton rdb_tab_delete;
    @Bind(R.id.tv_ignore_dec)
    TextView tv_ignore_dec;
    /**
     * Card size and spacing are copied from animatorHelper.tabSize and tabYPosition in
     * updateLayout, then handed to the adapter.
     */
    private int cardWidth;
    private int cardSpacing = 0;

    /**
     * Its animating flag blocks adding tabs, collapsing and scrolling after a tab is added, so
     * that two transitions cannot overlap.
     */
    private TabSwitchAnimator animatorHelper;
    @Bind(R.id.colorView)
    View colorView;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_tab;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // This must be created before updateLayout runs at the end of initView, since updateLayout
        // calls prepare on it and reads its sizes.
        animatorHelper = new TabSwitchAnimator(getActivity(), container);

        // When the delete button reports its click, the card view is collapsed through hideTabs.
        rdb_tab_delete.setOnRemindDeleteListener(new RemindDeleteButton.OnRemindDeleteListener() {
            @Override
            public void onClick() {
                hideTabs();
            }
        });

        ScrollSpeedLinearLayoutManger layoutManager = new ScrollSpeedLinearLayoutManger(getContext());
        // The scroll speed scales with screen density, for example density 3.0 gives 30.3.
        layoutManager.scrollSpeedFactor = layoutManager.context.getResources().getDisplayMetrics().density *10.1f;
        recyclerViewPager.setLayoutManager(layoutManager);
        adapter = new TabCardAdapter(getContext());
        adapter.listener = this;
        recyclerViewPager.setAdapter(adapter);
        // Touch gestures on the cards go to TabTouchHelperCallback, which acts on the same adapter
        // the pager shows.
        ItemTouchHelper touchHelper = new ItemTouchHelper(new TabTouchHelperCallback(adapter));
        touchHelper.attachToRecyclerView(recyclerViewPager);
        updateLayout();
    }

    /**
     * Recomputes sizes that depend on screen size and orientation. The title sits below dp_10 in
     * landscape and dp_30 otherwise, and the card size is read only after prepare(null) has
     * recomputed it.
     */
    private void updateLayout() {
        ((RelativeLayout.LayoutParams) ll_tab_title.getLayoutParams()).topMargin = ScreenUtils.isLandscape(getActivity()) ?
                ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.dp_10) : ResourceUtils.getResources().getDimensionPixelOffset(R.dimen.dp_30);
        ll_tab_title.requestLayout();

        animatorHelper.prepare(null);
        animatorHelper.callback = this;
        cardWidth = animatorHelper.tabSize;
        cardSpacing = animatorHelper.tabYPosition;
        ((TabCardAdapter) adapter).setItemSize(cardWidth, cardSpacing);

        int padding = (int) TabSwitchAnimator.computeTabWidth();
        // Vertical padding is one sixth of the screen height, for example 1920 px gives 320 px top
        // and bottom.
        int tabPadding = ScreenUtils.getScreenHeight() / 6;
        recyclerViewPager.setPadding(padding, tabPadding, padding, tabPadding);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs 100 ms later and is skipped if the activity is gone or finishing or this fragment
        // is hidden. Otherwise it recomputes the layout, reloads the tabs and scrolls back to the
        // current one.
        recyclerViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing() || isHidden()) {
                    return;
                }

                updateLayout();

                adapter.setItems(tabManager.tabs);

                int position = tabManager.currentIndex;
                recyclerViewPager.smoothScrollToPosition(position);
            }
        }, 100);
    }

    @Override
    public void onTouch(MotionEvent event) {
        super.onTouch(event);
        // A press or drag anywhere outside the delete button closes it. Raw screen coordinates are
        // passed to isPointInView.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            if (rdb_tab_delete != null && !ViewUtils.isPointInView(rdb_tab_delete, (int) event.getRawX(), (int) event.getRawY())) {
                rdb_tab_delete.close();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The delete button is closed whenever the fragment pauses or is hidden, so it never
        // reappears already open.
        if (rdb_tab_delete != null) {
            rdb_tab_delete.close();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden && rdb_tab_delete != null && rdb_tab_delete.isOpen()) {
            rdb_tab_delete.close();
        }
    }

    @Override
    public void onEvent(EventInfo event) {
        super.onEvent(event);
        int eventId = event.getId();
        switch (eventId) {
            case EventConstants.EVT_FUNCTION_GO_TAB:
                // Only an Integer 0 payload opens the tab view; a null payload or any other value
                // is ignored.
                if (event.getObj() != null && event.getObj() instanceof Integer &&
                        (int) event.getObj() == 0) {
                    onShow();
                }
                break;
            case EventConstants.EVT_FUNCTION_TAB_CAPTURE:
                // The container is looked up from the activity on first need, then reused.
                if (container == null) {
                    container = (FrameLayout) getActivity().findViewById(R.id.layout_container);
                }
                // The current page is snapshotted as JPEG bytes and stored on the current tab.
                byte[] jpegBytes = TabManager.captureJpegBytes(container);
                tabManager.getCurrentTab().collectionPop = jpegBytes;
                break;
        }
    }

    @OnClick({R.id.rl_tab_back, R.id.ll_tab_default_mode, R.id.ll_tab_ignore_mode, R.id.rl_tab_add, R.id.rdb_tab_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_tab_back:
                Analytics.onEvent("lsbr_tabs_back");
                onBackPressed();
                break;
            case R.id.ll_tab_ignore_mode:
                // Tapping the incognito button while already in incognito does nothing; otherwise
                // it switches with animation and logs the event.
                if (SettingsPreferences.peekInstance().isIncognito()) {
                    return;
                }
                setTabMode(TabMode.INGORE, true);
                Analytics.onEvent("lsbr_tabs_ghost");
                break;
            case R.id.ll_tab_default_mode:
                // This event is logged before the check, so it is recorded even when the tab view
                // is already in normal mode.
                Analytics.onEvent("lsbr_tabs_normal");
                if (!SettingsPreferences.peekInstance().isIncognito()) {
                    return;
                }
                setTabMode(TabMode.DEFAULT, true);
                break;
            case R.id.rl_tab_add:
                addNewTab();
                break;
            case R.id.rdb_tab_delete:
                rdb_tab_delete.click();
                break;
        }
    }

    /**
     * The incognito flag is saved first, so the isIncognito read near the end already reflects
     * tabMode.
     */
    private void setTabMode(TabMode tabMode, boolean isAnimation) {
        SettingsPreferences.peekInstance().setIncognito(tabMode == TabMode.INGORE);
        final Integer color = tabMode == TabMode.DEFAULT ? getResources().getColor(R.color.tab_mode_default_bg) :
                getResources().getColor(R.color.tab_mode_ignore_bg);

        if (isAnimation) {
            // The color layer takes the new color and grows from zero to full size over 250 ms,
            // pivoting on the incognito button's screen position. When it finishes, the root
            // background takes the same color.
            colorView.setBackgroundColor(color);
            int mLocation[] = new int[2];
            ll_tab_ignore_mode.getLocationOnScreen(mLocation);
            AnimatorSet animatorSet = new AnimatorSet();
            // The color layer grows out from the incognito mode button
            colorView.setPivotY(mLocation[1]);
            colorView.setPivotX(mLocation[0]);
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(colorView, "scaleX", new float[]{0.0f, 1.0f});
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(colorView, "scaleY", new float[]{0.0f, 1.0f});
            animatorSet.setDuration(250);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.play(scaleXAnimator).with(scaleYAnimator);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    rl_tab_root.setBackgroundColor(color);
                    rl_tab_root.clearAnimation();
                }
            });
            animatorSet.start();

            // The close buttons on the visible cards are redrawn for the new mode.
            if (tabManager != null) {
                ((TabCardAdapter) adapter).refreshCloseButtons(recyclerViewPager);
            }
        } else {
            // Without animation, only the root background changes.
            int defColor = tabMode == TabMode.DEFAULT ? getResources().getColor(R.color.tab_mode_default_bg) :
                    getResources().getColor(R.color.tab_mode_ignore_bg);
            rl_tab_root.setBackgroundColor(defColor);
        }

        final boolean isIncognito = SettingsPreferences.peekInstance().isIncognito();
        // In each mode button, child 0 is enabled and child 1 shown only for the active mode, and
        // the incognito description is visible only in incognito.
        ViewUtils.setEnabledRecursive(ll_tab_ignore_mode.getChildAt(0), isIncognito);
        ViewUtils.setEnabledRecursive(ll_tab_default_mode.getChildAt(0), !isIncognito);
        ll_tab_ignore_mode.getChildAt(1).setVisibility(isIncognito ? View.VISIBLE : View.INVISIBLE);
        ll_tab_default_mode.getChildAt(1).setVisibility(!isIncognito ? View.VISIBLE : View.INVISIBLE);
        tv_ignore_dec.setVisibility(!isIncognito ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onNightMode() {

    }

    /**
     * Order matters: restore the mode colors, show the fragment, recompute sizes, snapshot the
     * current page into its tab, load the tab list, jump to the current card, then expand; the
     * expansion ends in onExpandEnd.
     */
    @Override
    public final void onShow() {
        super.onShow();

        boolean incognito = SettingsPreferences.peekInstance().isIncognito();
        setTabMode(incognito ? TabMode.INGORE : TabMode.DEFAULT, false);

        showMe();

        updateLayout();

        // The snapshot is stored before setItems, so the freshly loaded list already carries the
        // current page's image.
        byte[] jpegBytes = TabManager.captureJpegBytes(container);
        tabManager.getCurrentTab().collectionPop = jpegBytes;

        adapter.setItems(tabManager.tabs);

        int position = tabManager.currentIndex;
        recyclerViewPager.scrollToPosition(position);

        animatorHelper.prepare(null);
        animatorHelper.expand();
    }

    @Override
    public final void addNewTab() {
        // Requests are refused while a transition runs or when the tab limit is reached; the limit
        // case shows a toast.
        if (animatorHelper.animating) {
            Logger.logf("TabAnimatorHelper is Running can not addNewTab", new Object[0]);
            return;
        }
        if (tabManager.isTabLimitReached()) {
            ToastUtils.showToast(AppContext.getInstance().context, R.string.msg_tab_max_window_limit);
            return;
        }

        // The container is made visible at full scale before the base class adds the tab.
        container.setVisibility(View.VISIBLE);
        container.setScaleX(1.0f);
        container.setScaleY(1.0f);

        super.addNewTab();
    }

    @Override
    public final void hideTabs() {
        if (animatorHelper.animating) {
            return;
        }

        // EVT_FUNCTION_TAB_SWITCH is posted here before collapsing, and again by onCollapseEnd
        // once the collapse finishes.
        EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_TAB_SWITCH, null, null, null);

        animatorHelper.collapse(false);
    }

    @Override
    public final void onTabAdded(final int index) {
        super.onTabAdded(index);
        if (animatorHelper.animating) {
            return;
        }

        // isFromHome compares the new index with the pager position read right after the scroll is
        // requested. For example, with the pager on card 2 and a new tab at 3, it is true.
        recyclerViewPager.smoothScrollToPosition(index);
        boolean isFromHome = index != recyclerViewPager.getCurrentPosition();
        animatorHelper.collapse(isFromHome);
    }

    @Override
    public final void onExpandEnd() {
        // The pager field is null once the views have been unbound, so a late callback does
        // nothing.
        if (recyclerViewPager == null)  {
            return;
        }
        // The home and web page fragments are hidden once the cards fully cover the screen. The
        // current card's close button and title then fade in over 250 ms.
        super.hideTarget(IntactHomeFragment.class.getName(), WebFragment.class.getName(), MinHomeFragment.class.getName());
        int currentPosition = recyclerViewPager.getCurrentPosition();
        RecyclerView.ViewHolder holder = recyclerViewPager.findViewHolderForAdapterPosition(currentPosition);
        if (holder instanceof TabCardAdapter.TabItemViewHolder) {
            TabCardAdapter.TabItemViewHolder tabItemViewHolder = (TabCardAdapter.TabItemViewHolder) holder;
            ObjectAnimator closeAlphaAnimator = ObjectAnimator.ofFloat(tabItemViewHolder.fl_tab_close, "alpha", 0.0f, 1.0f);
            closeAlphaAnimator.setDuration(250).start();

            ObjectAnimator titleAlphaAnimator = ObjectAnimator.ofFloat(tabItemViewHolder.tv_tab_title, "alpha", 0.0f, 1.0f);
            titleAlphaAnimator.setDuration(250).start();
        }
    }

    @Override
    public final void onCollapseEnd() {
        // The fragment is hidden before the switch event is posted.
        hideMe();
        EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_TAB_SWITCH, null, null, null);
    }

}
