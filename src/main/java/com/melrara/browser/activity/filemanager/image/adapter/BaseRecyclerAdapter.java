/*
 * Wraps subclass item rows in a RecyclerView with an optional header row and an optional load-more
 * footer. getItemCount, getItemViewType and onBindViewHolder share one layout: the header sits at
 * position 0 when headerView is set, the footer at the last position when loadMoreCallback is set,
 * and items fill the positions between. Subclasses supply item holders through
 * createItemViewHolder and bind them through bindItemView, which receives positions already
 * shifted past the header.
 */
package com.melrara.browser.activity.filemanager.image.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    private List<T> items = new ArrayList();
    public LoadMoreCallback loadMoreCallback;
    public View headerView;

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    public interface LoadMoreCallback {
        View createLoadMoreView(ViewGroup viewGroup);

        void onLoadMore();
    }

    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public LoadMoreViewHolder(View view) {
            super(view);
        }
    }

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType);

    /**
     * Subclass item types must avoid 100 and 101, which getItemViewType reserves for the footer
     * and the header.
     */
    protected int getItemType(int position) {
        return 0;
    }

    protected abstract void bindItemView(RecyclerView.ViewHolder viewHolder, int position);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 100) {
            return new LoadMoreViewHolder(this.loadMoreCallback.createLoadMoreView(viewGroup));
        }
        if (viewType == 101) {
            // Every header holder wraps the same headerView instance.
            return new HeaderViewHolder(this.headerView);
        }
        return createItemViewHolder(viewGroup, viewType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HeaderViewHolder) {
            return;
        }
        if (viewHolder instanceof LoadMoreViewHolder) {
            // Binding the footer, that is scrolling it into view, is what triggers onLoadMore, so
            // it fires again each time the footer is rebound.
            this.loadMoreCallback.onLoadMore();
        } else {
            bindItemView(viewHolder, this.headerView != null ? position - 1 : position);
        }
    }

    // 101: header view, 100: load-more footer
    @Override
    public final int getItemViewType(int position) {
        // This is the index of the last row, where the footer sits.
        int itemCount = getItemCount() - 1;
        if (this.headerView != null && position == 0) {
            return 101;
        }
        if (this.loadMoreCallback != null && position == itemCount) {
            return 100;
        }
        if (this.headerView != null) {
            position--;
        }
        return getItemType(position);
    }

    @Override
    public final int getItemCount() {
        // With no items, neither the header nor the footer is shown. Example: 5 items with both
        // header and footer give 7 rows, with the header at 0, items at 1–5 and the footer at 6.
        if (this.items == null || this.items.size() == 0) {
            return 0;
        }
        int size = this.items.size();
        if (this.headerView != null) {
            size++;
        }
        return this.loadMoreCallback != null ? size + 1 : size;
    }

    public final void replaceItems(List<T> list) {
        this.items.clear();
        // Copies the list into the private list and then redraws every row.
        this.items.addAll(list);
        notifyDataSetChanged();
    }
}
