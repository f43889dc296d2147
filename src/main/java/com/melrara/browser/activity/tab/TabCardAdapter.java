/*
 * Adapter showing each tab as a fixed-size card with title, thumbnail and close button. Cards
 * render only after setItemSize supplies non-zero dimensions; clicking a card switches to its tab
 * through the listener and the close button removes it. The close icon follows the incognito
 * setting and can be refreshed for all visible cards without rebinding.
 */
package com.melrara.browser.activity.tab;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melrara.browser.R;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.utils.ImageLoader;

public class TabCardAdapter extends TabBaseRecyclerAdapter<TabCardAdapter.TabItemViewHolder> {

    private int itemWidth, itemHeight;

    public TabCardAdapter(Context context) {
        super(context);
    }

    /**
     * Must be called with non-zero width and height before binding, otherwise onBindViewHolder
     * leaves the card unsized and empty.
     */
    public final void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = inflater.inflate(R.layout.layout_tab_item, parent, false);

        TabItemViewHolder viewHolder = new TabItemViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TabItemViewHolder itemHolder = (TabItemViewHolder) holder;

        if (itemWidth != 0 && itemHeight != 0) {
            // Centres the card at the requested size inside its parent layout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            itemHolder.rlayout_tab_item.setLayoutParams(layoutParams);

            TabWindow window = items.get(position);
            if (window != null) {
                itemHolder.tv_tab_title.setText(items.get(position).getDisplayTitle());

                // Without a thumbnail the image is cleared and given a white background so a
                // recycled holder does not show another tab's picture.
                if (window.thumbnail != null) {
                    ImageLoader.loadBytes(itemHolder.iv_tab_item, window.thumbnail, 0);
                } else {
                    itemHolder.iv_tab_item.setImageBitmap(null);
                    itemHolder.iv_tab_item.setBackgroundResource(R.color.white);
                }

                // The listeners capture the position at bind time and depend on a rebind after
                // tabs shift.
                itemHolder.rlayout_tab_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onTabAdded(position);
                    }
                });

                itemHolder.fl_tab_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onTabRemoved(position);
                    }
                });
                itemHolder.updateCloseIcon();
            }
        }
    }

    /**
     * findViewHolderForAdapterPosition returns null for cards not on screen, so only visible cards
     * are updated; off-screen ones get the icon on their next bind.
     */
    public final void refreshCloseButtons(RecyclerView recyclerView) {
        int tabCount = getItemCount();
        for (int i = 0; i < tabCount; i++) {
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(i);
            if (vh instanceof TabItemViewHolder) {
                TabItemViewHolder tabItemViewHolder = (TabItemViewHolder) vh;
                tabItemViewHolder.updateCloseIcon();
            }
        }
    }

    public class TabItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.rlayout_tab_item)
        RelativeLayout rlayout_tab_item;

        @Bind(R.id.tv_tab_title)
        public TextView tv_tab_title;

        @Bind(R.id.iv_tab_item)
        ImageView iv_tab_item;

        @Bind(R.id.fl_tab_close)
        public View fl_tab_close;

        public TabItemViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        /**
         * Reads the incognito setting each call so the icon follows a mode change without
         * rebinding.
         */
        public final void updateCloseIcon() {
            boolean ignore = SettingsPreferences.peekInstance().isIncognito();
            fl_tab_close.setBackgroundResource(ignore ? R.drawable.tab_item_close_ignore_selector : R.drawable.tab_item_close_selector);
        }
    }
}
