/*
 * Gives a RecyclerView adapter a multi-select edit mode over a list of items. After every change
 * the item list here is copied into the base adapter's own list through replaceItems, and that
 * copy sets the row count. A long press on a row enters edit mode and selects that row. While edit
 * mode is on, taps toggle selection instead of calling itemClickListener. Each toggle recomputes
 * selectState and reports it to statusListener, together with the count and size text from
 * computeSummary.
 */
package com.melrara.browser.activity.filemanager.image.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melrara.browser.activity.bookmark.BookmarkActionCallback;
import com.melrara.browser.activity.bookmark.RefreshListener;
import com.melrara.browser.activity.filemanager.FileInfo;
import com.melrara.browser.activity.filemanager.image.listener.ItemCallback;
import com.melrara.browser.activity.filemanager.image.viewholder.BaseViewHolder;
import com.melrara.browser.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

public class BaseEditAbleAdapter<T> extends BaseRecyclerAdapter {
    /**
     * The adapter's own item list, read by getItem and by selection. Row counting uses the base
     * class copy instead, so each mutator ends with replaceItems to keep the two lists in step.
     */
    protected List<T> items = new ArrayList<>();
    public boolean editMode;
    // 0: nothing selected, 1: some selected, 2: all selected
    protected int selectState;
    /**
     * Membership uses equals, so toggleSelect never stores the same item twice.
     */
    public List<T> selectedItems = new ArrayList<>();
    public ItemCallback itemClickListener;
    protected BookmarkActionCallback statusListener;
    protected RefreshListener editModeListener;

    /**
     * Adds the item if it is absent or removes it if present, then reports the new state. It does
     * not redraw rows, so callers call notifyDataSetChanged.
     */
    public void toggleSelect(T t) {
        if (this.selectedItems.contains(t)) {
            this.selectedItems.remove(t);
        } else {
            this.selectedItems.add(t);
        }
        updateSelectState();
    }

    protected final void updateSelectState() {
        int size = this.selectedItems.size();
        // A selection at least as large as the item list counts as all selected. With an empty
        // item list 0 >= 0 holds, so the state is 2 even though nothing is selected.
        if (size >= this.items.size()) {
            this.selectState = 2;
        } else if (size > 0) {
            this.selectState = 1;
        } else {
            this.selectState = 0;
        }
        if (this.statusListener != null) {
            // computeSummary returns null in this class, so listeners get empty count and size
            // text unless a subclass overrides it.
            String[] summary = computeSummary(this.selectedItems);
            String countText = "";
            String sizeText = "";
            if (summary != null) {
                countText = summary[0];
                sizeText = summary[1];
            }
            this.statusListener.onResult(this.selectState, countText, sizeText);
        }
    }

    protected void refresh() {
        notifyDataSetChanged();
    }

    public final int getSelectState() {
        return this.selectState;
    }

    public void selectAll() {
        this.selectedItems.clear();
        this.selectedItems.addAll(this.items);
        // updateSelectState then recomputes the state from the list sizes and reports it.
        this.selectState = 2;
        updateSelectState();
        notifyDataSetChanged();
    }

    public void clearSelection() {
        this.selectedItems.clear();
        // updateSelectState replaces this with 0, because the selection is now empty.
        this.selectState = 1;
        updateSelectState();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        // The base onBindViewHolder has already shifted position past any header row.
        return this.items == null ? null : this.items.get(position);
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof BaseViewHolder) {
            final T item = getItem(position);
            BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
            // 0 is View.VISIBLE and 8 is View.GONE, so checkboxes show only in edit mode. The
            // checked state is set on every bind because holders are recycled.
            baseViewHolder.checkBox.setVisibility(this.editMode ? 0 : 8);
            baseViewHolder.checkBox.setChecked(this.selectedItems.contains(item));
            baseViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View view) {
                    // Only a long press outside edit mode acts: it tells editModeListener, turns
                    // edit mode on, selects the pressed item and redraws every row so all
                    // checkboxes appear, and returning true consumes the press. In edit mode it
                    // returns false and leaves the event unconsumed.
                    if (!BaseEditAbleAdapter.this.editMode) {
                        if (BaseEditAbleAdapter.this.editModeListener != null) {
                            BaseEditAbleAdapter.this.editModeListener.onRefreshDone();
                        }
                        BaseEditAbleAdapter.this.editMode = true;
                        BaseEditAbleAdapter.this.toggleSelect(item);
                        BaseEditAbleAdapter.this.notifyDataSetChanged();
                        Analytics.logEvent("lsbr_fileitem_longpress");
                        return true;
                    }
                    return false;
                }
            });
            baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // In edit mode a tap only toggles selection and redraws. Otherwise the item
                    // goes to itemClickListener and an event is logged.
                    if (BaseEditAbleAdapter.this.editMode) {
                        BaseEditAbleAdapter.this.toggleSelect(item);
                        BaseEditAbleAdapter.this.notifyDataSetChanged();
                        return;
                    }
                    if (BaseEditAbleAdapter.this.itemClickListener != null) {
                        BaseEditAbleAdapter.this.itemClickListener.accept(item);
                    }
                    Analytics.logEvent("lsbr_file_type");
                }
            });
        }
    }

    /**
     * Both of these return null here; subclasses that hold files override them.
     */
    public List<FileInfo> getSelectedFiles() {
        return null;
    }

    public List<String> getSelectedPaths() {
        return null;
    }

    /**
     * removeAll drops every element equal to one in the given list, and a null list just re-syncs
     * the base copy. The selection list is left as it is.
     */
    public void removeItems(List<T> list) {
        if (list != null) {
            this.items.removeAll(list);
        }
        replaceItems(this.items);
    }

    /**
     * Copies the given list, so later changes to the caller's list are not seen. A null or empty
     * list leaves the adapter empty.
     */
    public final void setItems(List<T> list) {
        this.items.clear();
        if (list != null && list.size() > 0) {
            this.items.addAll(list);
        }
        replaceItems(this.items);
    }

    /**
     * Unlike setItems, a null list here throws NullPointerException from addAll.
     */
    public void addItems(List<T> list) {
        this.items.addAll(list);
        replaceItems(this.items);
    }

    protected String[] computeSummary(List<T> list) {
        return null;
    }

    public final void setStatusListener(BookmarkActionCallback bookmarkActionCallback) {
        this.statusListener = bookmarkActionCallback;
    }

    public final List<T> getItems() {
        return this.items;
    }

    public final void setEditModeListener(RefreshListener refreshListener) {
        this.editModeListener = refreshListener;
    }

    /**
     * Clears the flag and the selection without redrawing rows or notifying statusListener.
     */
    public final void exitEditMode() {
        this.editMode = false;
        this.selectedItems.clear();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever rows move.
        return position;
    }
}
