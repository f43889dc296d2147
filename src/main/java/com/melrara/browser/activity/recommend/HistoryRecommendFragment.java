/*
 * Shows every stored history entry as a list and hands a tapped entry to the callback given to
 * newInstance. initView attaches the adapter and click listener, then posts the first loadHistory
 * to the main handler 50 ms later. loadHistory reads HistoryDao.getAll and passes the result to
 * the adapter, which redraws all rows with title, URL and a favicon or a default icon. An
 * EVT_HOME_SPEEDDIAL_CHANGED event triggers a full reload. A click reports 2, the position and the
 * HistoryItem.
 */
package com.melrara.browser.activity.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.melrara.api.utils.BitmapUtils;
import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.bean.HistoryItem;
import com.melrara.browser.cache.HistoryDao;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.utils.RecommendUtils;

import java.util.List;

public class HistoryRecommendFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Set only by newInstance; without it onItemClick skips the report.
     */
    private RecommendUtils.RecommendCallback listener;

    public static HistoryRecommendFragment newInstance(RecommendUtils.RecommendCallback callback) {

        HistoryRecommendFragment fragment = new HistoryRecommendFragment();
        fragment.listener = callback;
        return fragment;
    }

    @Bind(R.id.history_list) ListView mListView;
    @Bind(R.id.history_empty) LinearLayout emptyTextView;

    /**
     * Created in initView before the delayed first load; loadHistory uses it without a null check.
     */
    public HistoryAdapter adapter;

    public HistoryRecommendFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View view) {
        // The empty layout stays visible until the first load gives the adapter a non-empty list,
        // since getCount is 0 while its list is null.
        mListView.setEmptyView(emptyTextView);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new HistoryAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        // Loading is deferred 50 ms on the main handler, so initView returns with an empty list
        // shown and the query runs afterwards.
        BrowserApp.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadHistory();
            }
        }, 50);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onNightMode() {

    }

    @Override
    public void onEvent(final EventInfo eventInfo) {
        // Reacts to the event RecommendUtils.updateRecommendData posts after a changing sync; the
        // whole history list is re-read, not merged.
        if (eventInfo.getId() == EventConstants.EVT_HOME_SPEEDDIAL_CHANGED) {
            loadHistory();
        }
        super.onEvent(eventInfo);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void loadHistory() {
        // getAll returns every entry; the adapter keeps this reference as its data.
        List<HistoryItem> list = HistoryDao.getInstance().getAll();
        adapter.setData(list, getContext());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterForContextMenu(mListView);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row comes from the adapter's getItem, which returns a HistoryItem from the list last
        // passed to setData.
        HistoryItem item = (HistoryItem) mListView.getItemAtPosition(position);
        if (listener != null) {
            // The first argument 2 tells this list apart from the bookmark list, which reports 1.
            listener.onResult(2, position, item);
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.speeddial_history_list;
    }

    /**
     * Holds the list last given to setData and renders each entry with the shared
     * speeddial_list_item row layout.
     */
    final public class HistoryAdapter extends BaseAdapter {

        private List<HistoryItem> items;
        private Context context;

        /**
         * Swaps in the new list reference and notifies the ListView, which then rebuilds its rows;
         * passing null makes the list empty.
         */
        public final void setData(List<HistoryItem> histories, Context context) {
            items = histories;
            this.context = context;
            notifyDataSetChanged();
        }
        @Override
        public final Object getItem(final int position) {
            if (null == items) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public final long getItemId(final int position) {
            // Uses the position as the id, so an id names a slot rather than a history entry.
            return position;
        }

        @Override
        public final int getCount() {
            if (null == items) {
                return 0;
            }
            return items.size();
        }

        @Override
        public final View getView(final int position, final View convertView,
                                  final ViewGroup parent) {
            // A recycled row replaces this holder with its tagged one, so lookups happen only when
            // a row is first inflated.
            HistoryViewHolder holder = new HistoryViewHolder();
            View view = convertView;
            if (null == convertView) {
                view = View.inflate(context, R.layout.speeddial_list_item, null);
                holder.titleView = (TextView) view.findViewById(R.id.favorite_title);
                holder.iconView = (ImageView) view.findViewById(R.id.favicon_imgview);
                // Only favicon_imgview is shown; the other icon view is hidden once at inflation
                // and recycled rows keep that state.
                view.findViewById(R.id.favicon).setVisibility(View.GONE);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.urlView = (TextView) view.findViewById(R.id.favorite_url);
                view.setTag(holder);
            } else {
                holder = ((HistoryViewHolder) view.getTag());
            }
            HistoryItem item = items.get(position);
            holder.titleView.setText(item.getTitle());
            holder.urlView.setText(item.getUrl());
            // The icon is decoded from stored bytes on every bind; the default drawable for null
            // bytes also resets a reused row's old icon.
            byte[] favicon = item.getIconBytes();
            if (null != favicon) {
                Bitmap bitmap = BitmapUtils.decodeBitmap(favicon);
                holder.iconView.setImageBitmap(bitmap);
            } else {
                holder.iconView.setImageResource(R.drawable.app_web_browser);
            }
            return view;
        }

        final class HistoryViewHolder {

            TextView titleView;
            TextView urlView;
            ImageView iconView;
        }
    }
}
