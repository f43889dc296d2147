/*
 * Shows the entries of a map as rows in a list dialog, ordered by key. The constructor copies the
 * map's keys into a list and sorts it once. getCount, getItem and getView all index that list, so
 * row n shows the n-th key in ascending order next to its value's toString(). A click handler that
 * gets only a position must rebuild the same sorted key order to find the entry that was clicked.
 */
package com.raltarel.developer.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.feed.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DebugDialogAdapter extends BaseAdapter {

    public Context context;
    public Map<String, ?> values;
    /**
     * Snapshot of the keys taken at construction, so keys added to the map later get no row, while
     * values are still read from the live map in getView.
     */
    public List<String> sortedKeys;

    public DebugDialogAdapter(Context context, Map<String, ?> values) {
        this.context = context;
        this.values = values;
        LayoutInflater.from(context);

        sortedKeys = new ArrayList<String>(values.keySet());
        Collections.sort(sortedKeys);
    }

    @Override
    public int getCount() {
        if (sortedKeys == null) {
            return 0;
        }
        return sortedKeys.size();
    }

    @Override
    public String getItem(int position) {
        // A position equal to the count yields null; any other position past the end goes to
        // List.get, which throws IndexOutOfBoundsException.
        return (position == getCount() || sortedKeys == null) ? null : sortedKeys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are built in code on first use and reused through the ViewHolder stored as the
        // row's tag.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            RelativeLayout itemView = new RelativeLayout(context);
            // The white content view fills the outer row except its 1dp bottom padding, so this
            // background shows only as a 1dp line under each row.
            itemView.setBackgroundColor(Color.parseColor("#ffcacaca"));
            itemView.setPadding(0, 0, 0, BLDensity.dp2px(1f));
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            RelativeLayout contentView = new RelativeLayout(context);
            contentView.setBackgroundColor(Color.parseColor("#ffffffff"));
            contentView.setPadding(BLDensity.dp2px(8f), BLDensity.dp2px(8f), BLDensity.dp2px(8f), BLDensity.dp2px(8f));
            itemView.addView(contentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

            TextView key = new TextView(context);
            // The key needs an id so the value's RIGHT_OF rule below can refer to it.
            key.setId(R.id.araapp_debug_key_tv);
            key.setPadding(0, 0, BLDensity.dp2px(10f), 0);
            // The key column is a fixed 180dp wide, and its 10dp right padding keeps a gap before
            // the value.
            contentView.addView(key, new RelativeLayout.LayoutParams(BLDensity.dp2px(180f), RelativeLayout.LayoutParams.WRAP_CONTENT));

            TextView value = new TextView(context);
            RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tvParams.addRule(RelativeLayout.CENTER_VERTICAL);
            tvParams.addRule(RelativeLayout.RIGHT_OF, key.getId());
            contentView.addView(value, tvParams);
            convertView = itemView;

            holder.key = key;
            holder.value = value;
            itemView.setTag(holder);
        } else {
            // Only views built in the branch above come back as convertView here, so the tag is
            // always a ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.key.setText(sortedKeys.get(position));
        // The value is looked up by key in the map, so it shows whatever the map holds when the
        // row is drawn.
        holder.value.setText(values.get(sortedKeys.get(position)).toString());
        return convertView;
    }

    public static class ViewHolder {
        public TextView key;
        public TextView value;
    }
}
