/*
 * Holds the item list behind a RecyclerView together with edit state: an editing flag, a public
 * list of selected id strings, an integer edit-state code, and refresh and bookmark-action
 * listeners. setData swaps in a new list and redraws every row, while clearSelection empties the
 * selection and sets editState to 1. Binding, view creation, removal, item-change and edit hooks
 * do nothing here, so they take effect only in subclasses that override them.
 */
package com.melrara.browser.activity.bookmark;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BaseEditAbleAdapter<T> extends RecyclerView.Adapter{

    protected List<T> items;
    public ArrayList<String> selectedIds = new ArrayList<>();
    public boolean editing = false;
    protected RefreshListener listener;
    protected Context context;
    protected int editState;
    protected BookmarkActionCallback itemListener;
    protected boolean multiSelect = false;

    public final void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setData(List<T> items, Context ctx) {
        this.items = items;
        this.context = ctx;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        // With a null list any position yields null; otherwise the position goes straight to
        // List.get, which throws when it is out of range.
        return items == null? null : items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    public void removeSelected(boolean confirm, OnConfirmListener listener) {
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public void onItemChanged(int pos, String title, String url) {}

    public final int getEditState() {
        return editState;
    }

    public final void clearSelection() {
        selectedIds.clear();
        editState = 1;
        notifyDataSetChanged();
    }

    public final void setItemListener(BookmarkActionCallback listener) {
        this.itemListener = listener;
    }

    public final void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    public void onEditStarted() {}

    public void onEditCancelled() {}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public final List<T> getItems() {
        return items;
    }

}
