/*
 * Shows the bookmark store's root-level entries as a list and hands a tapped entry to the callback
 * given to newInstance. initView attaches the adapter and the click listener, then posts the first
 * loadBookmarks to the main handler 50 ms later. loadBookmarks reads BookmarkDao's root children
 * and passes them to the adapter, which redraws every row. The list is read again in full whenever
 * an EVT_HOME_SPEEDDIAL_CHANGED event arrives. A click reports 1, the row position and the
 * BookmarkItem.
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
import com.melrara.browser.bean.BookmarkItem;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.cache.BookmarkDao;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.utils.RecommendUtils;

import java.util.List;

public class BookmarkRecommendFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Set only by newInstance, so a fragment built through the empty constructor has no callback
     * and onItemClick does nothing for it.
     */
    private RecommendUtils.RecommendCallback listener;

    public static BookmarkRecommendFragment newInstance(RecommendUtils.RecommendCallback callback) {

        BookmarkRecommendFragment fragment = new BookmarkRecommendFragment();
        fragment.listener = callback;
        return fragment;
    }

    @Bind(R.id.bookmark_list) ListView mListView;
    @Bind(R.id.bookmark_empty) LinearLayout emptyTextView;

    /**
     * Created in initView before the delayed first load is posted; loadBookmarks dereferences it
     * without a check.
     */
    private BookmarkAdapter adapter;

    private boolean initialized = false;

    public BookmarkRecommendFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View view) {
        // The empty layout shows whenever getCount returns 0, which includes the time before the
        // first load, while the adapter's list is still null.
        mListView.setEmptyView(emptyTextView);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new BookmarkAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        // The first read runs 50 ms later on the main handler rather than inside initView, so the
        // list is wired and shown empty before any data arrives.
        BrowserApp.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBookmarks();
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
        // This is the same id that RecommendUtils.updateRecommendData posts after a sync that
        // changed data, so each such sync also re-reads the bookmarks.
        if (eventInfo.getId() == EventConstants.EVT_HOME_SPEEDDIAL_CHANGED) {
            loadBookmarks();
        }
        super.onEvent(eventInfo);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void loadBookmarks() {
        List<BookmarkItem> bookmarks = BookmarkDao.getInstance().getRootChildren();
        // The adapter keeps this list reference and the context, which it uses to inflate rows.
        adapter.setData(bookmarks, getContext());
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
        // getItemAtPosition goes through the adapter's getItem, so the cast holds as long as the
        // adapter only holds BookmarkItem entries.
        BookmarkItem item = (BookmarkItem) mListView.getItemAtPosition(position);
        if (listener != null) {
            // The first argument 1 tells this list apart from the history list, which reports 2
            // for the same kind of click.
            listener.onResult(1, position, item);
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.speeddial_bookmark_list;
    }

    /**
     * Adapter over a list that setData replaces; rows come from speeddial_list_item and show
     * title, URL and icon.
     */
    final public class BookmarkAdapter extends BaseAdapter {

        private List<BookmarkItem> items;
        private Context context;

        /**
         * Replaces the list reference without copying it and calls notifyDataSetChanged so the
         * ListView asks for rows again; a null list gives a count of 0.
         */
        public final void setData(List<BookmarkItem> bookmarks, Context context) {
            items = bookmarks;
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
            // The id is the position, so ids are not stable when a reload changes the order.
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
            // On a recycled row this new holder is dropped for the one stored in the view's tag,
            // so the findViewById lookups run once per inflated row.
            BookmarkViewHolder holder = new BookmarkViewHolder();
            View view = convertView;
            if (null == convertView) {
                view = View.inflate(context, R.layout.speeddial_list_item, null);
                holder.titleView = (TextView) view.findViewById(R.id.favorite_title);
                holder.iconView = (ImageView) view.findViewById(R.id.favicon_imgview);
                // The layout has two icon views; only favicon_imgview is used. This is set once at
                // inflation because recycled rows keep that visibility.
                view.findViewById(R.id.favicon).setVisibility(View.GONE);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.urlView = (TextView) view.findViewById(R.id.favorite_url);
                view.setTag(holder);
            } else {
                holder = ((BookmarkViewHolder) view.getTag());
            }
            BookmarkItem item = items.get(position);
            holder.titleView.setText(item.getTitle());
            holder.urlView.setText(item.getUrl());
            // Stored icon bytes are decoded on every bind. Setting the default drawable when they
            // are null also clears an icon a recycled row still shows from an earlier item.
            byte[] favicon = item.getIconBytes();
            if (null != favicon) {
                Bitmap bitmap = BitmapUtils.decodeBitmap(favicon);
                holder.iconView.setImageBitmap(bitmap);
            } else {
                holder.iconView.setImageResource(R.drawable.app_web_browser);
            }
            return view;
        }

        final class BookmarkViewHolder {

            TextView titleView;
            TextView urlView;
            ImageView iconView;
        }
    }
}
