/*
 * Base fragment for the tab switcher that turns adapter callbacks into TabManager operations.
 * Selecting a card or row switches tabs and posts a switch event; closing removes the tab,
 * refreshes the adapter and, if no tabs remain, opens a new home tab so the list is never left
 * empty. Subclasses provide hideTabs() and set adapter and tabManager is filled in initView.
 */
package com.melrara.browser.activity.tab;

import android.view.View;
import android.widget.FrameLayout;

import com.melrara.api.AppContext;
import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.framework.util.ToastUtils;

public abstract class TabBaseFragment extends BaseFragment
        implements OnTabActionListener {

    public FrameLayout container;
    public TabManager tabManager;

    public TabBaseRecyclerAdapter adapter;

    protected void onShow() {
    }

    protected abstract void hideTabs();

    /**
     * Closes the tab at the given index
     * @param index
     */
    @Override
    public final void onTabSelected(int index) {
        // Closing is routed through onTabRemoved so both paths share the bounds check and the
        // empty-list refill.
        onTabRemoved(index);
    }

    /**
     * Switches to the tab at the given index
     *
     * @param index
     */
    @Override
    public void onTabAdded(int index) {
        // Out-of-range indices, e.g. a stale position after a removal, are ignored.
        if (index >= 0 && index < tabManager.getTabCount()) {
            tabManager.setCurrentTab(index);
            EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_TAB_SWITCH, null, null, null);
        }
    }

    @Override
    public void onTabRemoved(int index) {
        // Rebinds the whole list because positions after the removed tab all shift by one.
        if (index >= 0 && index < tabManager.getTabCount()) {
            Analytics.onEvent("lsbr_tabs_close");
            tabManager.closeTab(index);
            adapter.notifyDataSetChanged();
            // Keeps at least one tab open by adding a home tab when the last one closes.
            if (tabManager.getTabCount() == 0) {
                addNewTab();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // 当前已经显示才在onBackPressed隐藏
        if (!isHidden()) {
            hideTabs();
            isBackPress = false;
        } else {
            isBackPress = true;
        }
        return super.onBackPressed();
    }

    @Override
    public void initView(View rootView) {
        tabManager = TabManager.getInstance(getContext());
        // Looks up the hosting activity's container only once and keeps it across later initView
        // calls.
        if (container == null) {
            container = (FrameLayout) getActivity().findViewById(R.id.layout_container);
        }
    }

    @Override
    public void onEvent(EventInfo event) {
        super.onEvent(event);
    }

    public enum TabMode {
        DEFAULT,

        INGORE
    }

    /**
     * 清除所有tab
     */
    public final void closeAllTabs() {
        // Adds a fresh home tab after clearing, so the tab list is never empty.
        tabManager.closeAllTabs();
        addNewTab();
        Analytics.onEvent("lsbr_tabs_deleteall");
    }

    protected void addNewTab() {
        // At the limit, only a toast is shown; the add event is still logged either way.
        if (tabManager.isTabLimitReached()) {
            ToastUtils.showToast(AppContext.getInstance().context, R.string.msg_tab_max_window_limit);
        } else {
            EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_ADD_TAB, null, null, null);
            String url = "file:///android_asset/page/home.html";
            tabManager.addTab(url);
        }
        Analytics.onEvent("lsbr_tabs_add");
    }
}
