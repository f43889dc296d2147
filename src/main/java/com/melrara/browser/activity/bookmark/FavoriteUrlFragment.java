/*
 * Lists one bookmark folder with FavoriteUrlAdaptor. The data comes from the local database or,
 * when isRemote is set, from the bookmark cloud for userId. initView builds the adapter and, for
 * local lists only, drag-to-reorder. onActivityCreated starts the first load, and
 * EVT_BOOKMARK_CHANGED reloads from the database. parentFolder picks the folder shown, and null
 * means the root; queries run on TaskExecutor and reach the list through updateList in
 * onPostExecute.
 */
package com.melrara.browser.activity.bookmark;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.melrara.api.task.TaskExecutor;
import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.bean.BookmarkItem;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.bookmarksync.BookmarkCloudApi;
import com.melrara.browser.cache.BookmarkDao;
import com.melrara.browser.constant.EventConstants;
import com.melrara.proto.BookmarkEntities;
import com.melrara.proto.BookmarkSyncResponse;
import com.melrara.browser.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavoriteUrlFragment extends BaseEditAbleFragment implements TextView.OnEditorActionListener {

    public String userId;
    /**
     * Chooses the data source, and is also passed to the adapter as its multi-select flag.
     */
    boolean isRemote;
    public BookmarkItem parentFolder = null;

    /**
     * Shown for the remote root in place of a network query; when it is null the no-response text
     * appears instead.
     */
    List<BookmarkItem> cachedItems = null;

    @Override
    public void initView(View view) {
        // The empty-list text is set before any data arrives: loading or network error for remote
        // lists, depending on connectivity, and no_net_url for local ones.
        if ( isRemote ) {
            if ( NetworkUtils.isNetworkConnected(BrowserApp.getAppContext()) ) {
                mEmptyTv.setText(R.string.net_loading);
            } else {
                mEmptyTv.setText(R.string.net_error);
            }
        } else {
            mEmptyTv.setText(R.string.no_net_url);
        }
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        adapter = new FavoriteUrlAdaptor();
        // Since the adapter's long press enters edit mode only when multiSelect is false, remote
        // lists cannot enter edit mode by long press.
        adapter.setMultiSelect(isRemote);
        adapter.setListener(this);
        adapter.setItemListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);

        // Only local lists can be reordered. Dragging is vertical and needs a LinearLayoutManager,
        // and the swipe flags are 0, so onSwiped is never triggered.
        if ( !isRemote ) {
            ItemTouchHelper touchHelper =
                    new ItemTouchHelper(new ItemTouchHelper.Callback() {
                        @Override
                        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                            return makeMovementFlags(
                                    recyclerView.getLayoutManager() instanceof LinearLayoutManager
                                            ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0,
                                    0);
                        }

                        @Override
                        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                RecyclerView.ViewHolder target) {

                            // The item moves one neighbour at a time, and each swap also trades
                            // createAt values, so creation times stay in position order. Example:
                            // dragging from 0 to 2 in [A,B,C] with times [1,2,3] swaps (0,1), then
                            // (1,2), giving [B,C,A] with times still [1,2,3].
                            final int fromPos = viewHolder.getAdapterPosition();
                            final int toPos = target.getAdapterPosition();
                            final List<BookmarkItem> items = adapter.getItems();

                            if (fromPos < toPos) {
                                // 处理向下拖动的情况
                                for (int i = fromPos; i < toPos; i++) {
                                    swapItems(i, i + 1, items);
                                }
                            } else {
                                // 处理向上拖动的情况
                                for (int i = fromPos; i > toPos; i--) {
                                    swapItems(i, i - 1, items);
                                }
                            }

                            // 通知适配器更新
                            RecyclerView.Adapter adapter = recyclerView.getAdapter();
                            // A single notifyItemMoved with the original positions matches the net
                            // effect of the stepwise swaps.
                            adapter.notifyItemMoved(fromPos, toPos);

                            return true;
                        }

                        private void swapItems(int fromPos, int toPos, List<BookmarkItem> items) {
                            BookmarkItem fromItem = items.get(fromPos);
                            BookmarkItem toItem = items.get(toPos);
                            long fromTime = fromItem.getCreateAt();
                            long toTime = toItem.getCreateAt();
                            fromItem.setCreateAt(toTime);
                            toItem.setCreateAt(fromTime);
                            Collections.swap(items, fromPos, toPos);
                        }

                        @Override
                        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                        }
                    });
            touchHelper.attachToRecyclerView(mRecyclerView);
        }
    }

    /**
     * Replaces the caller's text with one that fits the kinds selected: folders only, links only,
     * or both. With nothing selected, the given content is kept.
     */
    @Override
    public final void showConfirmDialog(int content, int title, int positiveButton) {
        if ( hasFolderSelected() && !hasUrlSelected() ) {
            content = R.string.delete_bookmark_folder_tips;
        } else if ( !hasFolderSelected() && hasUrlSelected() ) {
            content = R.string.delete_favorite_item_tips;
        } else if (hasFolderSelected() && hasUrlSelected()) {
            content = R.string.delete_bookmark_url_folder_tips;
        }
        super.showConfirmDialog(content, title, positiveButton);
    }

    @Override
    public void onEvent(EventInfo event) {
        super.onEvent(event);
        // The reload always reads from the database, even in a remote list.
        if ( event.getId() == EventConstants.EVT_BOOKMARK_CHANGED ) {
            loadData(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData(isRemote);
    }

    private void loadData(boolean isRemote) {
        if ( isRemote ) {
            loadFromNetwork();
        } else {
            loadFromDatabase();
        }
    }

    /**
     * When offline, the list is left unchanged and the error text is set. The remote root uses
     * cachedItems; any other folder is queried by uuid. Title and URL are the only fields copied
     * from each cloud entry, and a null result or null entries shows the no-response text.
     */
    private void loadFromNetwork() {
        if ( !NetworkUtils.isNetworkConnected(BrowserApp.getAppContext()) ) {
            mEmptyTv.setText(R.string.net_error);
            return;
        }
        if ( parentFolder == null ) {
            if ( cachedItems != null ) {
                updateList(cachedItems);
            } else {
                mEmptyTv.setText(R.string.net_no_response);
            }
        } else {
            TaskExecutor.getInstance().execute(new TaskExecutor.TaskCallback() {
                @Override
                public Object doInBackground() {
                    // The cast to int keeps only the low 32 bits of the uuid.
                    return BookmarkCloudApi.queryBookmarks((int) parentFolder.getUuid(), userId);
                }

                @Override
                public void onPostExecute(Object o) {
                    BookmarkSyncResponse.SyncResult syncResult = (BookmarkSyncResponse.SyncResult) o;
                    super.onPostExecute(syncResult);
                    if (syncResult != null && syncResult.entries != null) {
                        List<BookmarkItem> list = new ArrayList<>();
                        List entries = syncResult.entries;
                        for (int i = 0; i < entries.size(); i++) {
                            BookmarkEntities.BookmarkEntry entry = (BookmarkEntities.BookmarkEntry) entries.get(i);
                            BookmarkItem item = new BookmarkItem();
                            item.setTitle(entry.title);
                            item.setUrl(entry.url);
                            list.add(item);
                        }
                        updateList(list);
                    } else {
                        mEmptyTv.setText(R.string.net_no_response);
                    }
                }
            });
        }
    }

    private void loadFromDatabase() {
        TaskExecutor.getInstance().execute(new TaskExecutor.TaskCallback() {
            @Override
            public Object doInBackground() {
                return queryLocalBookmarks();
            }

            @Override
            public void onPostExecute(Object o) {
                List<BookmarkItem> items = (List<BookmarkItem>) o;
                super.onPostExecute(items);
                updateList(items);
            }
        });
    }

    /**
     * The lock is on the class, so queries from all instances of this fragment run one at a time.
     */
    private List<BookmarkItem> queryLocalBookmarks() {
        synchronized (FavoriteUrlFragment.class) {
            if ( parentFolder == null ) {
                return BookmarkDao.getInstance().getRootChildren();
            } else {
                return BookmarkDao.getInstance().findChildren(parentFolder.getUuid());
            }
        }
    }

    /**
     * Does nothing until initView has created the adapter; moveSelectedTo itself ignores a
     * parentUuid of 0.
     */
    public final void moveSelected(long parentUuid) {
        if ( adapter != null ) {
            ((FavoriteUrlAdaptor) adapter).moveSelectedTo(parentUuid);
        }
    }

    /**
     * Before the adapter exists these delegates return neutral values: 0 here and false for the
     * selection checks.
     */
    public final long getParentUuid() {
        if ( adapter != null ) {
            return ((FavoriteUrlAdaptor) adapter).getParentUuid();
        }
        return 0;
    }

    public final boolean hasFolderSelected() {
        if ( adapter != null ) {
            return ((FavoriteUrlAdaptor) adapter).hasFolderSelected();
        }
        return false;
    }

    private boolean hasUrlSelected() {
        if ( adapter != null ) {
            return ((FavoriteUrlAdaptor) adapter).hasUrlSelected();
        }
        return false;
    }
}
