/*
 * Base RecyclerView adapter holding the TabWindow list shared by the card and list tab views and
 * forwarding close requests to an OnTabActionListener.
 */
package com.melrara.browser.activity.tab;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

public abstract class TabBaseRecyclerAdapter<T extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter {

    protected List<TabWindow> items;
    protected LayoutInflater inflater;
    public OnTabActionListener listener;

    public TabBaseRecyclerAdapter(Context context) {
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }

        return 0;
    }

    public final void setItems(List<TabWindow> items) {
        // A null or empty list is ignored, so the previously shown items stay in place.
        if (items != null && items.size() > 0) {
            this.items = items;

            notifyDataSetChanged();
        }
    }

    /**
     * A method to request that a specific tab be closed.
     * @param index The index of the tab to be closed.
     */
    public final void requestTabClose(int index) {
        // Forwards only indices below the item count to onTabSelected, which in TabBaseFragment
        // closes the tab.
        if (getItemCount() > index) {
            if (listener != null) {
                listener.onTabSelected(index);
            }
        }
    }
}
