/*
 * Shows the open tabs as a panel that slides up over a fading background, and lets the user switch
 * tabs, add a tab, close all tabs and toggle incognito mode. initView sets up the list, its
 * adapter and touch helper, and marks the mode label that matches the stored incognito setting.
 * onShow loads the shared tab list, scrolls to the current tab and animates the panel in, while
 * hideTabs animates it out and hides the fragment once the background has faded. Event-bus events
 * and clicks both lead into these show and hide paths, and the incognito flag lives in
 * SettingsPreferences, which each mode tap reads again.
 */
package com.melrara.browser.activity.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melrara.api.AppContext;
import com.melrara.browser.R;
import com.melrara.browser.activity.tab.TabBaseFragment;
import com.melrara.browser.activity.tab.TabListAdapter;
import com.melrara.browser.activity.tab.TabListLinearLayoutManger;
import com.melrara.browser.activity.tab.TabTouchHelperCallback;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.view.TabRecyclerView;

/**
 * Tab switcher panel; adapter, tabManager and the show/hide helpers used here are inherited, not
 * declared in this class.
 */
public class TabListFragment extends TabBaseFragment {

    /**
     * Filled by the generated ViewBinder during binding and set back to null on unbind.
     */
    @Bind(R.id.view_tab_list_bg)
    View view_tab_list_bg;
    @Bind(R.id.ll_tab_container)
    LinearLayout ll_tab_container;
    @Bind(R.id.rv_tab_list)
    TabRecyclerView rv_tab_list;
    @Bind(R.id.tv_tab_close_all)
    TextView tv_tab_close_all;
    @Bind(R.id.tv_tab_default_mode)
    TextView tv_tab_default_mode;
    @Bind(R.id.tv_tab_ignore_mode)
    TextView tv_tab_ignore_mode;


    @Override
    public int getLayoutID() {
        return R.layout.fragment_tab_list;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        rv_tab_list.setLayoutManager(new TabListLinearLayoutManger(getContext()));
        // The inherited adapter field is assigned here, so onClick and onShow rely on initView
        // having run first.
        adapter = new TabListAdapter(getContext());
        adapter.listener = this;
        rv_tab_list.setAdapter(adapter);

        // Attaches gesture handling from TabTouchHelperCallback, which wraps the same adapter, to
        // the list.
        final TabTouchHelperCallback callback = new TabTouchHelperCallback(adapter);
        final ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(rv_tab_list);

        // The labels start out matching the stored setting, so reopening the panel reflects a mode
        // chosen earlier.
        boolean isPrivacy = SettingsPreferences.peekInstance().isIncognito();
        applyTabMode(isPrivacy ? TabMode.IGNORE : TabMode.DEFAULT);
    }

    @Override
    public void onEvent(EventInfo eventInfo) {
        super.onEvent(eventInfo);
        switch (eventInfo.getId()) {
            case EventConstants.EVT_FUNCTION_CLOSE_LIST_TAB:
                hideMe();
                break;

            // Only an Integer payload of 1 acts: it shows the panel when hidden and animates it
            // away otherwise, so the same event toggles it; other ids and payloads are ignored.
            case EventConstants.EVT_FUNCTION_GO_TAB:
                if (eventInfo.getObj() != null && eventInfo.getObj() instanceof Integer) {
                    int fragmentId = (Integer) eventInfo.getObj();
                    if (fragmentId == 1) {
                        if (isHidden()) {
                            onShow();
                        } else {
                            hideTabs();
                        }
                    }
                }
                break;
        }
    }


    /**
     * One handler for all six ids bound in the ViewBinder, dispatched on the clicked view's id.
     */
    @OnClick({R.id.view_tab_list_bg, R.id.tv_tab_back, R.id.tv_tab_close_all, R.id.tv_tab_default_mode, R.id.tv_tab_ignore_mode, R.id.rl_tab_add})
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the dimmed area outside the panel closes it the same way as the back label,
            // but logs no analytics event.
            case R.id.view_tab_list_bg:
                hideTabs();
                break;

            case R.id.tv_tab_back:
                Analytics.logEvent("lsbr_tabs_back");
                hideTabs();
                break;

            case R.id.tv_tab_close_all:
                closeAllTabs();
                break;

            case R.id.tv_tab_default_mode:
                // Acts only when the mode really changes, so tapping the already selected label
                // writes nothing, redraws nothing and logs no event.
                if (SettingsPreferences.peekInstance().isIncognito()) {
                    SettingsPreferences.peekInstance().setIncognito(false);
                    applyTabMode(TabMode.DEFAULT);
                    // Rows are redrawn so the list reflects the newly stored mode.
                    adapter.notifyDataSetChanged();
                    Analytics.logEvent("lsbr_tabs_normal");
                }
                break;

            case R.id.tv_tab_ignore_mode:
                if (!SettingsPreferences.peekInstance().isIncognito()) {
                    SettingsPreferences.peekInstance().setIncognito(true);
                    applyTabMode(TabMode.IGNORE);
                    adapter.notifyDataSetChanged();
                    Analytics.logEvent("lsbr_tabs_ghost");
                }
                break;

            case R.id.rl_tab_add:
                addNewTab();
                break;
        }
    }

    @Override
    public void onNightMode() {

    }

    /**
     * Hides at once through hideMe, without the slide-out animation that hideTabs runs.
     */
    @Override
    public void onTabAdded(int index) {
        super.onTabAdded(index);
        hideMe();
    }

    @Override
    public void onTabRemoved(int index) {
        super.onTabRemoved(index);
        // Posts EVT_FUNCTION_TAB_SWITCH with no payload after the base class handles the removal.
        EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_TAB_SWITCH, null, null, null);
    }

    @Override
    public void onShow() {
        super.onShow();


        showMe();

        // Items are reloaded on every show so tabs added or closed while the panel was hidden
        // appear.
        adapter.setItems(tabManager.tabs);
        rv_tab_list.scrollToPosition(tabManager.currentIndex);


        // A height of 0 means the container has not been laid out yet, so a slide from its height
        // to 0 would not move; the panel is kept invisible with a transparent background and the
        // animation is deferred by 100 ms, by which time getHeight returns the measured value.
        if (ll_tab_container.getHeight() == 0) {
            ll_tab_container.setVisibility(View.INVISIBLE);
            ll_tab_container.setTranslationY(ll_tab_container.getHeight());
            view_tab_list_bg.setAlpha(0);
            ll_tab_container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The activity may have finished during the 100 ms delay, in which case the
                    // views are not animated.
                    if (getActivity() == null || getActivity().isFinishing())
                        return;
                    ll_tab_container.setVisibility(View.VISIBLE);
                    // Slides the panel up from one full panel height below its resting place to 0
                    // over 250 ms while the background fades from 0 to 1 in the same time.
                    ObjectAnimator
                            .ofFloat(ll_tab_container, "translationY", ll_tab_container.getHeight(), 0)
                            .setDuration(250)
                            .start();
                    ObjectAnimator
                            .ofFloat(view_tab_list_bg, "alpha", 0, 1)
                            .setDuration(250)
                            .start();
                }
            }, 100);
        } else {
            ObjectAnimator
                    .ofFloat(ll_tab_container, "translationY", ll_tab_container.getHeight(), 0)
                    .setDuration(250)
                    .start();
            ObjectAnimator
                    .ofFloat(view_tab_list_bg, "alpha", 0, 1)
                    .setDuration(250)
                    .start();
        }
    }

    /**
     * Reverses the opening animation; only the background fade carries the listener, so hideMe
     * runs once both 250 ms animations finish.
     */
    @Override
    public void hideTabs() {
        ObjectAnimator
                .ofFloat(ll_tab_container, "translationY", 0, ll_tab_container.getHeight())
                .setDuration(250)
                .start();
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(view_tab_list_bg, "alpha", 1, 0);
        animator
                .setDuration(250);
        animator
                .addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        hideMe();
                    }

                    // Also hides on cancel, so an interrupted fade does not leave the fragment
                    // visible but transparent.
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        hideMe();
                    }
                });
        animator.start();
    }

    /**
     * Marks exactly one label as selected and colors it with the theme color for its mode; a mode
     * other than DEFAULT or IGNORE leaves both labels unchanged.
     */
    private void applyTabMode(int mode) {
        switch (mode) {
            case TabMode.DEFAULT:
                tv_tab_default_mode.setSelected(true);
                tv_tab_ignore_mode.setSelected(false);
                tv_tab_default_mode.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.base_theme_color));
                tv_tab_ignore_mode.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.base_text_color));
                break;
            case TabMode.IGNORE:
                tv_tab_default_mode.setSelected(false);
                tv_tab_ignore_mode.setSelected(true);
                tv_tab_default_mode.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.base_text_color));
                tv_tab_ignore_mode.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.privacy_theme_color));
                break;
        }
    }


    /**
     * Integer mode codes passed to applyTabMode: 1 for normal browsing, 2 for incognito.
     */
    static final class TabMode {

        public final static int DEFAULT = 1;
        public final static int IGNORE = 2;

        protected TabMode() {
        }
    }
}
