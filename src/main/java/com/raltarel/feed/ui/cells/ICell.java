package com.raltarel.feed.ui.cells;

import android.view.View;

import com.raltarel.feed.model.FeedItem;

/** A list cell bound to one item. */
public interface ICell {

    /** Told when a child view of the cell (dislike, download, attach button) is tapped. */
    interface ICellChild {
        void onClick(View child, ICell cell);
    }

    FeedItem getItem();

    void updateItem(FeedItem item);

    void setChildListener(ICellChild listener);
}
