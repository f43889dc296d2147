/*
 * Shows the shortcuts stored in RecommendDao, leaving out those with canDelete 0, as the first tab
 * of the add screen. A tap reports the picked item to the callback given to newInstance with
 * source 0. A long press opens a one-entry menu at the last touch point, which deletes the item
 * from the list and the store and then reports source 0 with a null object so the editor is
 * cleared. The list is loaded shortly after initView and reloaded whenever the speed-dial change
 * event arrives.
 */
package com.melrara.browser.activity.recommend;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.bean.RecommendItem;
import com.melrara.browser.cache.RecommendDao;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.utils.RecommendUtils;
import com.melrara.browser.view.dialog.MenuDialog;
import com.melrara.browser.view.home.RecommendImageView;

import java.util.ArrayList;
import java.util.List;

public class AddedRecommendFragment extends BaseFragment implements ListView.OnItemClickListener,ListView.OnItemLongClickListener {

    @Bind(R.id.existed_list_empty)
    LinearLayout emptyTextView;
    @Bind(R.id.existed_list)
    ListView mListView;
    /**
     * Set only through newInstance; without it, picks and deletions are not reported to the
     * activity.
     */
    private RecommendUtils.RecommendCallback listener;
    RecommendListAdapter adapter;
    private Context context;
    private int touchX = 0;
    private int touchY = 0;

    public static AddedRecommendFragment newInstance(RecommendUtils.RecommendCallback listener) {
        AddedRecommendFragment fragment = new AddedRecommendFragment();
        fragment.listener = listener;
        return fragment;
    }

    /**
     * Renders each item's title, URL and icon in a speeddial_list_item row; items and context are
     * set together by setItems, and while items is null getCount returns 0, so getView is not
     * reached.
     */
    public final class RecommendListAdapter extends BaseAdapter {
        List<RecommendItem> items;
        private Context context;

        final class ItemHolder {
            RecommendImageView iconView;
            TextView     titleView;
            TextView     urlView;
        }

        @Override
        public final long getItemId(int position) {
            // The row position serves as the id.
            return position;
        }

        @Override
        public final Object getItem(int position) {
            if (items == null) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public final int getCount() {
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder = null;
            // Rows are reused: a new row finds its three views once and stores them in an
            // ItemHolder tag, and a recycled row reads them back from that tag.
            if (convertView == null) {
                holder = new ItemHolder();
                convertView = View.inflate(context, R.layout.speeddial_list_item, null);
                holder.titleView = (TextView)convertView.findViewById(R.id.favorite_title);
                holder.iconView = (RecommendImageView)convertView.findViewById(R.id.favicon);
                holder.urlView = (TextView)convertView.findViewById(R.id.favorite_url);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder)convertView.getTag();
            }
            RecommendItem item = items.get(position);
            holder.titleView.setText(item.getTitle());
            holder.urlView.setText(item.getUrl());
            holder.iconView.loadUrl(item);
            return convertView;
        }

        public final void setItems(List<RecommendItem> items, Context context) {
            // Keeps the passed list itself, so later removals through adapter.items act on that
            // same list.
            this.items = items;
            this.context = context;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public void initView(View rootView) {
        // 为空时的View
        mListView.setEmptyView(emptyTextView);
        context = getContext();
        // 去掉OverScroll
        mListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        adapter = new RecommendListAdapter();
        mListView.setAdapter(adapter);

        mListView.setOnItemLongClickListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, final MotionEvent event) {
                // Records raw screen coordinates of each touch for placing the long-press menu;
                // returning false lets the ListView still handle clicks and long presses.
                touchX = (int) event.getRawX();
                touchY = (int) event.getRawY();
                return false;
            }
        });
        // Loads the list on the main handler 20 ms later instead of during initView.
        BrowserApp.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadList();
            }
        },20);
    }

    @Override
    public void onEvent(EventInfo event) {
        // Reloading on this event picks up saves from the activity's update path, which posts it.
        if (event.getId() == EventConstants.EVT_HOME_SPEEDDIAL_CHANGED) {
            reloadList();
        }
        super.onEvent(event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void reloadList() {
        List<RecommendItem> items = RecommendDao.getInstance().getRecommendItems();
        List<RecommendItem> lastItems = new ArrayList<>();
        // Builds a new list from the store, keeping items whose canDelete is not 0; with three
        // stored items flagged 0, 1 and 1, only the last two are shown.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getCanDelete() != 0) {
                lastItems.add(items.get(i));
            }
        }
        adapter.setItems(lastItems, context);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        final MenuDialog dialog = new MenuDialog(getContext());
        final List<String> labels = new ArrayList<>();
        labels.add(getContext().getString(R.string.recommend_delete));
        // The menu holds the single delete label and is placed at the last recorded touch point.
        dialog.show(view, touchX, touchY, labels, new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                dialog.dismiss();
                // The chosen label is matched against the delete string, so only that entry
                // deletes.
                if (labels.get(itemPosition).equals(ResourceUtils.getResources().getString(R.string.recommend_delete))) {
                    // The item is read at the row position captured when the long press began.
                    RecommendItem item = (RecommendItem) mListView.getItemAtPosition(position);
                    if (adapter.items != null) {
                        // Removing from the adapter's list and notifying afterwards updates the
                        // rows at once, without waiting for a reload.
                        adapter.items.remove(item);
                    }
                    RecommendDao.getInstance().delete(item);
                    EventBusUtils.postEvent(EventConstants.EVT_HOME_SPEEDDIAL_CHANGED, null, null, null);
                    adapter.notifyDataSetChanged();

                    if (listener != null) {
                        // A null object with source 0 makes the activity reset its name and URL
                        // fields.
                        listener.onResult(0 , position, null);
                    }
                }
            }
        });
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the stored RecommendItem itself, which the activity then takes as its draft.
        RecommendItem item = (RecommendItem) mListView.getItemAtPosition(position);
        if (listener!= null)
            listener.onResult(0, position, item);
    }

    @Override
    public int getLayoutID() {
        return R.layout.speeddial_existed_list;
    }

    @Override
    public void onNightMode() {
    }
}
