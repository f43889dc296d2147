/*
 * Turns a flat list of history entries into a RecyclerView list with a date header row before each
 * day's entries, and supports an edit mode for selecting and deleting them. items holds the source
 * entries, while displayItems interleaves String headers with HistoryItem rows; every adapter
 * position refers to displayItems. Selection is tracked as url#createAt keys in selectedIds and
 * reported as editState through itemListener. Deletions and edits are written through HistoryDao.
 */
package com.melrara.browser.activity.bookmark;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrara.api.utils.BitmapUtils;
import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.bean.HistoryItem;
import com.melrara.browser.cache.HistoryDao;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.utils.DateUtils2;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryUrlAdaptor extends BaseEditAbleAdapter<Object> {

    /**
     * View type for String header rows; HistoryItem rows use the base class's type.
     */
    public final int dateViewType = 1;
    /**
     * Holds both String headers and HistoryItem rows, which is why it is a raw list; it is rebuilt
     * by setData.
     */
    private List displayItems;

    public HistoryUrlAdaptor() {
        super();
        displayItems = new ArrayList();
    }

    public final void toggleItemChecked(HistoryItem item) {
        // The key is also stored on the item as its checkIndex, which removeSelected matches when
        // deleting.
        String index = buildItemKey(item);

        if (selectedIds.contains(index)) {
            selectedIds.remove(index);
            item.setCheckIndex("");
        } else {
            selectedIds.add(index);
            item.setCheckIndex(index);
        }

        int selectedCount = selectedIds.size();

        // 2: all selected, 1: some selected, 0: none selected
        if (selectedCount == items.size()) {
            editState  = 2;
        } else if (selectedCount > 0) {
            editState  = 1;
        } else {
            editState  = 0;
        }

        if (itemListener != null) {
            itemListener.onResult(editState , null, null);
        }

        notifyDataSetChanged();
    }

    private static String buildItemKey(HistoryItem item) {
        // Two visits to the same url at different times get distinct keys; only the same url with
        // the same timestamp share one.
        return item.getUrl() + "#" + item.getCreateAt();
    }

    @Override
    public final void setData(List<Object> items, Context context) {
        this.items = items;
        this.context = context;
        // Cleared first so repeated calls do not stack headers.
        displayItems.clear();

        long last_date = 0;
        String lastDateStr = "";
        int groupPosition = 0;
        // A header is added whenever the day changes from the previous entry, so items must
        // already be ordered by time. If they are not, one day can get several headers.
        for (int i = 0; i < this.items.size(); ++i) {
            Object obj = this.items.get(i);
            if (obj instanceof HistoryItem) {
                HistoryItem item = (HistoryItem) obj;
                last_date = item.getCreateAt();

                String currentDateStr = DateUtils2.formatTime(last_date,"yyyy-MM-dd");
                if (!TextUtils.equals(lastDateStr, currentDateStr)) {
                    lastDateStr = currentDateStr;
                    // groupPosition is the index the new header is about to take, and each entry
                    // of this day records it.
                    groupPosition = displayItems.size();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date(last_date));
                    Calendar today = Calendar.getInstance();
                    today.setTime(new Date(System.currentTimeMillis()));
                    // dateDiff stays -1 across years, so a plain date is shown. Example: today is
                    // day 100 and the entry is day 99, giving 1 and the yesterday label; Jan 1
                    // against Dec 31 gives -1.
                    int dateDiff = -1;
                    if (today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                        dateDiff = today.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR);
                    }
                    if (dateDiff == 0) {
                        displayItems.add(context.getResources().getString(R.string.favorite_history_today)+"  " + DateUtils2.formatTime(last_date,"M月d日"));
                    } else if (dateDiff == 1) {
                        displayItems.add(context.getResources().getString(R.string.favorite_history_yesterday)+"  " + DateUtils2.formatTime(last_date,"M月d日"));
                    } else if (dateDiff == 2) {
                        displayItems.add(context.getResources().getString(R.string.favorite_history_the_day_before_yesterday)+"  " + DateUtils2.formatTime(last_date,"M月d日"));
                    } else {
                        displayItems.add(DateUtils2.formatTime(last_date,"M月d日"));
                    }
                }

                displayItems.add(item);
                item.setGroupPosition(groupPosition);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public final void removeSelected(boolean refreshData, OnConfirmListener callback) {

        // Outside edit mode this clears everything: all rows in the DAO plus both lists.
        // refreshData is not used in this branch.
        if (!editing) {
            displayItems.clear();
            HistoryDao.getInstance().deleteAll();
            if (items != null) {
                this.items.clear();
            }
            notifyDataSetChanged();
        } else {

            if (selectedIds.size() > 0 && items != null && this.items.size() > 0) {

                // For each selected key, the first item whose checkIndex matches is deleted from
                // the DAO and from items. The break right after the removal ends the for-each
                // before it steps on the changed list.
                for (String entry : selectedIds) {

                    for (Object obj : items) {
                        if (obj instanceof HistoryItem) {
                            HistoryItem item = (HistoryItem) obj;
                            if (TextUtils.equals(entry, item.getCheckIndex())) {
                                HistoryDao.getInstance().delete(item);
                                items.remove(item);
                                break;
                            }
                        }
                    }
                }
            }

            // Without refreshData, displayItems still holds the removed rows until setData runs
            // again.
            if (refreshData) {
                setData(items, context);
            }
        }

        // The callback runs in both branches, after the deletion.
        if (callback != null)
            callback.onConfirm();
    }


    @Override
    public int getItemViewType(int position) {
        // Header rows are Strings, so anything that is not a HistoryItem gets the header type.
        Object obj = getItem(position);
        if (obj instanceof HistoryItem) {
            return super.getItemViewType(position);
        }

        return dateViewType;
    }

    @Override
    public final Object getItem(int position) {
        return displayItems.get(position);
    }

    @Override
    public int getItemCount() {
        return displayItems.size();
    }

    @Override
    public final void onItemChanged(int position, String title, String url) {
        // position is a display position, so it may point at a header; nothing happens then.
        Object obj = getItem(position);

        if (obj instanceof HistoryItem) {
            HistoryItem item = (HistoryItem) obj;

            if (item.getUrl().equals(url) && item.getTitle().equals(title))
                return;

            // A url already used by an entry before this one in items is refused with a toast, and
            // nothing is saved.
            for (int i = 0; i < items.size(); ++i) {

                // Identity check: only entries before this one are scanned, and later entries with
                // the same url are not checked.
                if (items.get(i) == item) {
                    break;
                }

                Object earlierEntry = items.get(i);
                if (earlierEntry instanceof HistoryItem) {

                    String text = ((HistoryItem) earlierEntry).getUrl();
                    if (TextUtils.equals(url, text)) {

                        ToastUtils.showToast(context, R.string.favorite_history_edit_favorite_same_url);
                        return;
                    }
                }
            }

            // The header grouping depends only on createAt, which is unchanged, so the list is
            // just redrawn instead of rebuilt.
            item.setTitle(title);
            item.setUrl(url);
            HistoryDao.getInstance().update(item);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == dateViewType) {
            return new DateViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_history_date_item, parent, false));
        }

        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_list_foh_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);


        Object obj = getItem(position);
        // Header rows only show their date text and get no listeners.
        if (getItemViewType(position) == dateViewType) {
            String date = (String) obj;
            DateViewHolder viewHolder = (DateViewHolder) holder;
            viewHolder.dateText.setText(date);
            return;
        }


        final HistoryItem item = (HistoryItem) obj;

        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        // 判断编辑状态
        if(editing) {
            itemViewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.checkBox.setVisibility(View.GONE);
        }
        itemViewHolder.titleText.setText(item.getTitle());

        // The stored icon bytes are decoded on every bind; without bytes a default icon is used.
        if (item.getIconBytes() != null) {
            Bitmap icon = BitmapUtils.decodeBitmap(item.getIconBytes());
            itemViewHolder.iconView.setImageBitmap(icon);
        } else {
            itemViewHolder.iconView.setImageResource(R.drawable.app_web_browser);
        }

        // 判断选中项
        itemViewHolder.checkBox.setChecked(selectedIds.contains(buildItemKey(item)));

        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outside edit mode a tap posts the url to load, which makes HistoryActivity
                // close; in edit mode it toggles selection.
                if (!editing) {
                    EventBusUtils.postEvent(EventConstants.EVT_PAGE_LOAD_URL, item.getUrl(), null, null);
                    Analytics.logEvent("lsbr_historylist_click");
                } else {
                    toggleItemChecked(item);
                }
            }
        });

        itemViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press enters edit mode only from normal mode. The listener is told first,
                // then the pressed row is selected. In edit mode it returns false, so the press is
                // not consumed.
                if (!editing) {
                    if (listener != null) {
                        listener.onRefreshDone();
                    }
                    editing = true;
                    toggleItemChecked(item);
                    notifyDataSetChanged();
                    Analytics.logEvent("lsbr_historylist_longclick");
                    return true;
                }
                return false;
            }
        });
    }

    final class DateViewHolder extends RecyclerView.ViewHolder {

        TextView dateText;

        public DateViewHolder(View itemView) {
            super(itemView);
            this.dateText = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }

    final class ItemViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;
        ImageView iconView;
        TextView titleText;

        public ItemViewHolder(View itemView) {
            super(itemView);

            this.checkBox = (CheckBox) itemView.findViewById(R.id.favorite_delete_checkbox);
            this.iconView = (ImageView) itemView.findViewById(R.id.favicon);
            this.titleText = (TextView) itemView.findViewById(R.id.favorite_title);
        }
    }
}
