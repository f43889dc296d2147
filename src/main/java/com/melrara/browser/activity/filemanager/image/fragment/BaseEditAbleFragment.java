/*
 * Hosts an editable RecyclerView list whose adapter and layout manager come from overridable
 * factory methods, and subclasses turn paging on or off through canLoadMore. initView builds and
 * wires the adapter, registering this fragment as its edit-mode, status and item-click listener,
 * and onViewCreated calls loadData. loadData asks dataLoader for items and either appends them
 * page by page or replaces the whole list at once. The loading and loaded flags, shared by
 * loadData and its callback, keep loads from overlapping and stop paging once a page comes back
 * empty. Deletion, refresh and edit-mode queries go through the adapter, and updateEmptyView keeps
 * the empty placeholder in step with the adapter's item count.
 */
package com.melrara.browser.activity.filemanager.image.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.melrara.api.utils.ViewUtils;
import com.melrara.browser.R;
import com.melrara.browser.activity.bookmark.ActionListener;
import com.melrara.browser.activity.filemanager.FileInfo;
import com.melrara.browser.activity.filemanager.FileManagerUtils;
import com.melrara.browser.activity.bookmark.BookmarkActionCallback;
import com.melrara.browser.activity.bookmark.RefreshListener;
import com.melrara.browser.activity.filemanager.image.adapter.BaseEditAbleAdapter;
import com.melrara.browser.activity.filemanager.image.adapter.BaseRecyclerAdapter;
import com.melrara.browser.activity.filemanager.image.listener.ItemCallback;
import com.melrara.browser.activity.filemanager.image.loader.BaseLoader;
import com.melrara.browser.activity.filemanager.image.loader.Callback;
import com.melrara.browser.activity.filemanager.image.ui.SpringScrollRecyclerView;
import com.melrara.browser.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class BaseEditAbleFragment<T> extends BaseFragment implements TextView.OnEditorActionListener,
        BookmarkActionCallback, RefreshListener, ItemCallback<T> {
    @Bind({R.id.recycler_view})
    protected SpringScrollRecyclerView mRecyclerView;
    @Bind({R.id.ll_empty})
    protected LinearLayout mEmptyView;
    @Bind({R.id.tv_empty})
    protected TextView mEmptyTv;
    public BaseEditAbleAdapter adapter;
    public RefreshListener listener;
    public BaseLoader dataLoader;
    protected RecyclerView.LayoutManager layoutManager;
    public BookmarkActionCallback editListener;
    protected ActionListener bookmarkListener;
    /**
     * Set while a dataLoader request is in flight, and cleared in the result callback.
     */
    private boolean loading;
    /**
     * Set once paging has ended or a one-shot load has completed; an empty list still allows
     * reloading.
     */
    private boolean loaded;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    protected final void loadData() {
        List items = adapter == null ? null : adapter.getItems();
        // A load starts only when a loader exists and none is running. It also needs paging to be
        // unfinished or the list to be empty, so clearing the items forces a fresh load even after
        // loaded is set.
        if (dataLoader != null && !loading && (!loaded || items == null || items.size() <= 0)) {
            loading = true;
            // The last loaded item is passed as the paging anchor
            dataLoader.load(items != null && items.size() > 0 ? items.get(items.size() - 1) : null, new Callback<T>() {
                @Override
                public final void onResult(List<T> newItems) {
                    if (adapter != null) {
                        // When paging, an empty page ends paging by dropping the load-more
                        // callback. A non-empty page is appended and leaves loaded false, so the
                        // next onLoadMore fetches again.
                        if (canLoadMore()) {
                            if (newItems == null || newItems.size() <= 0) {
                                loaded = true;
                                adapter.loadMoreCallback = null;
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.addItems(newItems);
                            }
                        } else {
                            // Without paging, one result replaces the whole list and load-more is
                            // switched off.
                            loaded = true;
                            adapter.loadMoreCallback = null;
                            adapter.notifyDataSetChanged();
                            adapter.setItems(newItems);
                        }
                        updateEmptyView();
                        loading = false;
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible triggers a load only when the adapter is missing or has no rows.
        if (isVisibleToUser && (adapter == null || adapter.getItemCount() <= 0)) {
            loadData();
        }
    }

    public static int[] getDeleteTipResIds() {
        // String resource IDs in the order title, content, confirm button.
        return new int[]{
                R.string.file_manager_delete_files_tips_title,
                R.string.file_manager_delete_files_tips_content,
                R.string.file_manager_delete_files_tips_confirm_button
        };
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_editable_list_view;
    }

    @Override
    public void initView(View root) {
        mEmptyTv.setText(R.string.favorite_history_empty_history);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = createAdapter();
        adapter.setEditModeListener(this);
        adapter.setStatusListener(this);
        adapter.itemClickListener = this;
        layoutManager = createLayoutManager();
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // The load-more callback only starts a load when canLoadMore allows it; loadData clears
        // this callback once loading ends.
        adapter.loadMoreCallback = new BaseRecyclerAdapter.LoadMoreCallback() {
            @Override
            public final View createLoadMoreView(ViewGroup parent) {
                return LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.layout_load_more, null, false);
            }

            @Override
            public final void onLoadMore() {
                loadMoreIfAllowed();
            }
        };
        // The same inflated layout_load_more view is given to both the adapter and the recycler
        // view as their header.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_load_more, null, false);
        adapter.headerView = inflate;
        mRecyclerView.setHeaderView(inflate);
    }

    protected final void loadMoreIfAllowed() {
        if (canLoadMore()) {
            loadData();
        }
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    protected BaseEditAbleAdapter createAdapter() {
        return new BaseEditAbleAdapter();
    }

    /** Deletes the checked files from the device and takes them off the list. */
    public final void deleteCheckedItems() {
        List<FileInfo> selected = adapter.getSelectedFiles();
        if (selected == null) {
            return;
        }
        // The selection is copied because getSelectedFiles can return the adapter's live list,
        // which removeItems and exitEditMode may change during this flow.
        List<FileInfo> checked = new ArrayList<>(selected);
        for (FileInfo fileInfo : checked) {
            FileManagerUtils.deleteFile(fileInfo.getFilePath());
        }
        adapter.removeItems(checked);
        adapter.exitEditMode();
        updateEmptyView();
    }

    public final void updateEmptyView() {
        // The view is touched only while its activity is alive, because loader callbacks can
        // arrive after the screen has gone.
        if (ViewUtils.isViewActivityAlive(mEmptyView)) {
            if (adapter.getItems() == null || adapter.getItems().size() <= 0) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data.getIntExtra("pos", -1) != -1) {
            data.getStringExtra("title");
            data.getStringExtra("url");
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    @Override
    public void onNightMode() {
    }

    @Override
    public void onDestroy() {
        // Unregisters the recycler view for context menus before the base class tears the fragment
        // down.
        getActivity().unregisterForContextMenu(mRecyclerView);
        super.onDestroy();
    }

    public final boolean isEditing() {
        // Reports false when no adapter exists yet.
        if (adapter != null) {
            return adapter.editMode;
        }
        return false;
    }

    @Override
    public final void onRefreshDone() {
        // Forwards the adapter's refresh notification to the outer listener, if one is set.
        if (listener != null) {
            listener.onRefreshDone();
        }
    }

    public final void refresh() {
        // Leaves edit mode, redraws every row and re-evaluates the empty view, in that order.
        adapter.exitEditMode();
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    @Override
    public final void onResult(int result, String folderName, String folderPath) {
        // Forwards bookmark action results to editListener, if one is set.
        if (editListener != null) {
            editListener.onResult(result, folderName, folderPath);
        }
    }

    public final void setBookmarkListener(ActionListener actionListener) {
        this.bookmarkListener = actionListener;
    }

    @Override
    public void accept(T obj) {
    }

    protected boolean canLoadMore() {
        // Defaults to paging; PhotoAlbumFragment returns false to load once.
        return true;
    }
}
