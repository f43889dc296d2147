/*
 * Shows the tabs as stacked cards and animates between the current page and the card list. onShow
 * stores a fresh thumbnail of the visible page in the current tab, loads all tabs into MyAdapter,
 * sets the layout manager to the current tab, and once layout has run asks TabSwitchAnimator to
 * expand from that tab's card. The animator calls back into onExpandEnd, which hides the home and
 * web fragments behind the list, and onCollapseEnd, which hides this fragment. The animator's
 * animating flag is shared state that onShow, hideTabs, addNewTab and onTabAdded check so that a
 * second transition does not start while one is still running.
 */
package com.melrara.browser.activity.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melrara.api.AppContext;
import com.melrara.browser.R;
import com.melrara.browser.activity.home.IntactHomeFragment;
import com.melrara.browser.activity.home.MinHomeFragment;
import com.melrara.browser.activity.tab.TabBaseFragment;
import com.melrara.browser.activity.tab.TabBaseRecyclerAdapter;
import com.melrara.browser.activity.tab.TabManager;
import com.melrara.browser.activity.tab.TabSwitchAnimator;
import com.melrara.browser.activity.tab.TabWindow;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.multi.EchelonLayoutManager;
import com.melrara.browser.multi.ItemTouchHelperCallback;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.framework.util.Logger;
import com.melrara.framework.util.ToastUtils;

/**
 * Implements TabAnimationCallback so the animator can report when expand and collapse end.
 */
public class TabListLikeQFragment extends TabBaseFragment implements TabSwitchAnimator.TabAnimationCallback {

    private ItemTouchHelperCallback itemTouchHelperCallback;
    private ItemTouchHelper itemTouchHelper;
    private EchelonLayoutManager layoutManager;
    private TabSwitchAnimator tabAnimatorHelper;

    @Bind(R.id.recycle_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.iv_add)
    ImageView mAddIv;


    @Override
    public int getLayoutID() {
        return R.layout.fragment_tab_list_likeq;
    }

    @Override
    public void onNightMode() {

    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // container is an inherited field; the animator is built with it, and onShow also captures
        // the thumbnail from it.
        tabAnimatorHelper = new TabSwitchAnimator(getActivity(), container);
        // Setting the callback to this routes the animator's end events to onExpandEnd and
        // onCollapseEnd.
        tabAnimatorHelper.callback = this;

        adapter = new MyAdapter(getContext());
        adapter.listener = this;
        mRecyclerView.setAdapter(adapter);
        // The touch helper callback wraps the same adapter that the list shows.
        itemTouchHelperCallback = new ItemTouchHelperCallback<>(adapter);
        itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        layoutManager = new EchelonLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    @Override
    public void onEvent(EventInfo eventInfo) {
        super.onEvent(eventInfo);
        switch (eventInfo.getId()) {
            // Only an Integer payload of 0 acts, and it only opens the list; closing goes through
            // hideTabs.
            case EventConstants.EVT_FUNCTION_GO_TAB:
                if (eventInfo.getObj() != null && eventInfo.getObj() instanceof Integer) {
                    int fragId = (Integer) eventInfo.getObj();
                    if (fragId == 0) {
                        onShow();
                    }
                }
                break;
            case EventConstants.EVT_FUNCTION_TAB_CAPTURE:
                // The container is looked up from the activity if it is still unset, so a capture
                // can run before initView has provided one.
                if (container == null) {
                    container = (FrameLayout) getActivity().findViewById(R.id.layout_container);
                }
                // Stores a JPEG of the container's current contents as the current tab's
                // thumbnail, which MyAdapter later decodes for the card.
                byte[] jpegBytes = TabManager.captureJpegBytes(container);
                tabManager.getCurrentTab().thumbnail = jpegBytes;
                break;
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_add, R.id.rl_bottom})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                Analytics.logEvent("lsbr_tabs_back");
                hideTabs();
                break;
            case R.id.iv_add:
                addNewTab();
                break;
            // Bound and handled, but takes no action.
            case R.id.rl_bottom:
                break;
        }
    }

    @Override
    public void onTabAdded(int index) {
        super.onTabAdded(index);
        // Reached when a card is tapped (see MyAdapter); the list collapses to the chosen tab
        // unless a transition is already running.
        if (!tabAnimatorHelper.animating) {
            tabAnimatorHelper.collapse(false);
        }
    }

    @Override
    public void addNewTab() {
        // New tabs are refused while a transition runs, since addNewTab also starts a collapse.
        if (tabAnimatorHelper.animating) {
            Logger.logf("TabAnimatorHelper is Running can not addNewTab", new Object[0]);
            return;
        }
        // At the tab limit the user gets a toast and nothing is added.
        if (tabManager.isTabLimitReached()) {
            ToastUtils.showToast(AppContext.getInstance().context, R.string.msg_tab_max_window_limit);
            return;
        }

        // The tab is added by the base class first, then the list collapses onto it.
        super.addNewTab();
        tabAnimatorHelper.collapse(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible it sets the status bar color and refreshes the
        // add button state.
        if (!hidden) {
            setActivityStatusBar(ContextCompat.getColor(AppContext.getInstance().context, R.color.black_313234));
            updateAddIcon();
        }
    }

    @Override
    public void onShow() {

        // The flag is set before anything else, so repeated calls while the posted expand is still
        // pending return at once.
        if (tabAnimatorHelper.animating) {
            return;
        }
        tabAnimatorHelper.animating = true;
        super.onShow();
        showMe();

        // The thumbnail is captured before the items are loaded, so the current tab's card shows
        // the page as it looks now.
        byte[] jpegBytes = TabManager.captureJpegBytes(container);
        tabManager.getCurrentTab().thumbnail = jpegBytes;

        adapter.setItems(tabManager.tabs);
        // A one-element array lets the posted Runnable change the index, because a local captured
        // by an inner class must be effectively final.
        final int selected[] = {tabManager.currentIndex};
        layoutManager.setCurrentPosition(selected[0]);
        // post defers the work until after the pending layout pass, so the list's children exist
        // when getChildAt is called.
        container.post(new Runnable() {
            @Override
            public void run() {
                // Turns a tab index into a child index: indexes up to 4 stay as they are, the last
                // tab maps to 4, and others become 5 minus the number of tabs after them, floored
                // at 0; with 10 tabs, index 9 gives 4 and index 7 gives 5-(9-7)=3, and with 12
                // tabs index 5 gives max(0,-1)=0.
                if (selected[0] > 4) {
                    if (selected[0] == (adapter.getItemCount() - 1)) {
                        selected[0] = 4;
                    } else {
                        selected[0] = Math.max(0, 5 - ((adapter.getItemCount() - 1) - selected[0]));
                    }
                }
                tabAnimatorHelper.prepare(mRecyclerView.getChildAt(selected[0]));
                tabAnimatorHelper.expand();
            }
        });
    }

    /**
     * After a rotation or similar change the cards are rebuilt after a 100 ms delay and the
     * animator is re-prepared on the current card, without expanding.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the rebuild if the activity is gone or the list is hidden, since there are
                // no cards on screen to realign.
                if (getActivity() == null || getActivity().isFinishing() || isHidden())
                    return;
                adapter.setItems(tabManager.tabs);
                final int position = tabManager.currentIndex;
                ((EchelonLayoutManager) mRecyclerView.getLayoutManager()).setCurrentPosition(position);
                adapter.notifyDataSetChanged();
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the same tab-to-child index mapping as onShow.
                        int child = position;
                        if (child > 4) {
                            if (child == (adapter.getItemCount() - 1)) {
                                child = 4;
                            } else {
                                child = Math.max(0, 5 - ((adapter.getItemCount() - 1) - child));
                            }
                        }
                        tabAnimatorHelper.prepare(mRecyclerView.getChildAt(child));
                    }
                });
            }
        }, 100);
    }

    @Override
    public void hideTabs() {
        // Ignored while a transition runs; otherwise posts EVT_FUNCTION_TAB_SWITCH and collapses,
        // and onCollapseEnd then hides this fragment.
        if (tabAnimatorHelper.animating) {
            return;
        }


        EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_TAB_SWITCH, null, null, null);
        tabAnimatorHelper.collapse(false);
    }

    @Override
    public void onExpandEnd() {
        // Hide the home and web pages behind the expanded tab list
        if (mRecyclerView == null) {
            // A null list means the views are already unbound, so there is nothing left to hide
            // behind.
            return;
        }
        // The three fragments are identified to hideTarget by class name.
        super.hideTarget(IntactHomeFragment.class.getName(),
                WebFragment.class.getName(),
                MinHomeFragment.class.getName());

    }

    /**
     * Hiding waits for the collapse to finish so the animation stays visible until it ends.
     */
    @Override
    public void onCollapseEnd() {
        hideMe();
    }

    @Override
    public void onTabRemoved(int index) {
        super.onTabRemoved(index);
        updateAddIcon();
    }

    /**
     * The add button is shown as selected for every tab count except exactly 16.
     */
    private void updateAddIcon() {
        if (TabManager.getInstance(getContext()).getTabCount() == 16) {
            mAddIv.setSelected(false);
        } else {
            mAddIv.setSelected(true);
        }
    }

    /**
     * Card adapter; its tabManager comes from TabManager.getInstance and is used to find the
     * current tab when highlighting a card.
     */
    final class MyAdapter extends TabBaseRecyclerAdapter<MyAdapter.ViewHolder> {

        TabManager tabManager;

        public MyAdapter(Context context) {
            super(context);
            tabManager = TabManager.getInstance(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.layout_multi_item, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            final TabWindow item = items.get(position);
            if (item.thumbnail != null) {
                // Decodes the stored JPEG again on every bind; tabs without a thumbnail get an
                // empty image.
                Bitmap bitmap = BitmapFactory.decodeByteArray(item.thumbnail, 0, item.thumbnail.length);
                int w = bitmap.getWidth();

                // limit the snapshot height to the proportions of the card
                float toolWidth = getResources().getDimension(R.dimen.dp_35);
                float deltaWidth = getResources().getDimension(R.dimen.dp_2);
                // Crops the height to min(1.25*w - (toolWidth-deltaWidth)*w/(containerWidth*0.85),
                // bitmap height), truncated to int; for w=1080, a container width of 1080 px and
                // the two dimensions at 105 and 6 px, that is 1350-99*1080/918 = 1233.5, so 1233
                // rows from the top are kept.
                int h = Math.min((int) (1.25F * w - (toolWidth - deltaWidth) * w / (container.getWidth() * 0.85F)),
                        bitmap.getHeight());

                viewHolder.shotView.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, w, h));
            } else {
                viewHolder.shotView.setImageBitmap(null);
            }

            viewHolder.titleView.setText(item.getDisplayTitle());
            // The current tab gets a blue title and blue icons, and every other tab gets the plain
            // versions; in both cases the icon depends on whether the tab is a home page.
            if (tabManager.currentIndex == position) {
                viewHolder.titleView.setTextColor(getResources().getColor(R.color.blue_0285F0));
                if (item.isHome()) {
                    viewHolder.iconView.setBackgroundResource(R.drawable.multi_home_icon_blue);
                } else {
                    viewHolder.iconView.setBackgroundResource(R.drawable.multi_web_browser_blue);
                }
            } else {
                viewHolder.titleView.setTextColor(getResources().getColor(R.color.black_242424));
                if (item.isHome()) {
                    viewHolder.iconView.setBackgroundResource(R.drawable.multi_home_icon);
                } else {
                    viewHolder.iconView.setBackgroundResource(R.drawable.multi_web_browser);
                }
            }

            // Delete forwards this row's bound position to listener.onTabRemoved.
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTabRemoved(position);
                    }
                }
            });

            // Tapping a card forwards its position to listener.onTabAdded, which is this fragment
            // since initView set it.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTabAdded(position);
                    }
                }
            });
        }


        /**
         * Looks up the thumbnail, icon, title and delete views once per inflated card.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView shotView;
            ImageView iconView;
            TextView titleView;
            ImageView deleteView;

            public ViewHolder(View itemView) {
                super(itemView);
                shotView = (ImageView) itemView.findViewById(R.id.iv_shot);
                iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
                deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
            }
        }

    }
}
