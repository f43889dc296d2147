/*
 * Adapter that shows the tabs as a vertical list of rows with title and close button. Each bind
 * reads TabManager's current index to highlight the active row, then adjusts colours and
 * background for incognito mode. Tapping a row switches to that tab and tapping the close area
 * removes it, both through the listener when one is set.
 */
package com.melrara.browser.activity.tab;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melrara.api.AppContext;
import com.melrara.browser.R;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.utils.IconTinter;

/**
 * tab列表页
 */
public class TabListAdapter extends TabBaseRecyclerAdapter<TabListAdapter.TabListViewHolder> {

    private TabManager tabManager;

    public TabListAdapter(Context context) {
        super(context);

        // TabManager is the shared instance, so currentIndex reflects the tab actually open.
        tabManager = TabManager.getInstance(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.tab_list_item, parent, false);

        TabListViewHolder viewHolder = new TabListViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        TabListViewHolder holder = (TabListViewHolder) viewHolder;

        TabWindow window = items.get(position);
        if (window != null) {
            holder.tv_tab_item.setText(window.getDisplayTitle());
        }

        // The current row is selected and tinted with the theme colour, others use the normal text
        // and hint colours; every branch resets the state because holders are recycled.
        if (tabManager.currentIndex == position) {
            holder.ll_tab_list_item.setSelected(true);
            holder.tv_tab_item.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.base_theme_color));
            new IconTinter().from(holder.iv_tab_item_close).color(R.color.base_theme_color).tint().into(holder.iv_tab_item_close);
        } else {
            holder.ll_tab_list_item.setSelected(false);
            holder.tv_tab_item.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.base_text_color));
            new IconTinter().from(holder.iv_tab_item_close).color(R.color.base_edit_hint_color).tint().into(holder.iv_tab_item_close);
        }

        // Incognito mode overrides the colours chosen above: the current row gets the incognito
        // background and privacy colour, other rows are deselected with the plain background.
        if (SettingsPreferences.peekInstance().isIncognito()) {
            if (tabManager.currentIndex == position) {
                holder.ll_tab_list_item.setBackgroundResource(R.drawable.tab_list_item_ignore_bg);
                holder.tv_tab_item.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.privacy_theme_color));
                new IconTinter().from(holder.iv_tab_item_close).color(R.color.privacy_theme_color).tint().into(holder.iv_tab_item_close);
            } else {
                holder.ll_tab_list_item.setSelected(false);
                holder.ll_tab_list_item.setBackgroundResource(R.drawable.tab_list_item_bg);
                holder.tv_tab_item.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.base_text_color));
                new IconTinter().from(holder.iv_tab_item_close).color(R.color.base_edit_hint_color).tint().into(holder.iv_tab_item_close);
            }
        } else {
            // Outside incognito the plain background is restored in case the holder last showed an
            // incognito row.
            holder.ll_tab_list_item.setBackgroundResource(R.drawable.tab_list_item_bg);
        }

        // Position is captured at bind time, so the adapter must be rebound after tabs are removed
        // for indices to stay correct.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTabAdded(position);
                }
            }
        });

        holder.tab_item_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTabRemoved(position);
                }
            }
        });
    }

    public class TabListViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ll_tab_list_item)
        LinearLayout ll_tab_list_item;

        @Bind(R.id.tv_tab_item)
        TextView tv_tab_item;

        @Bind(R.id.tab_item_close)
        View tab_item_close;

        @Bind(R.id.iv_tab_item_close)
        ImageView iv_tab_item_close;

        public TabListViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
