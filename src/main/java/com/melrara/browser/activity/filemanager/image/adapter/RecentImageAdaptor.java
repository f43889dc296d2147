/*
 * Turns a flat list of image files into a grid model in which each calendar day's files follow a
 * date header item, and keeps a per-day "select all" flag on each header in step with the
 * selection. addItems and removeItems change the file list and then call refresh. refresh rebuilds
 * the header-interleaved list and passes it to replaceItems, and every position-based lookup reads
 * that interleaved list. Headers are FileInfo objects with no file path; getItemType reports them
 * as type 1 and createItemViewHolder inflates them as date rows. Every file and header stores the
 * index of its group's header, which toggleSelect and the header click handler use to walk one
 * group.
 */
package com.melrara.browser.activity.filemanager.image.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrara.api.utils.ResourceUtils;
import com.melrara.api.utils.ScreenUtils;
import com.melrara.browser.R;
import com.melrara.browser.activity.filemanager.FileInfo;
import com.melrara.browser.activity.filemanager.image.viewholder.ImageDateViewHold;
import com.melrara.browser.activity.filemanager.image.viewholder.RecentImageViewHolder;
import com.melrara.browser.utils.CommonUtils;
import com.melrara.browser.utils.DateUtils2;
import com.melrara.browser.utils.ImageLoader;
import com.melrara.browser.utils.UrlUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter for the recent-images grid. It keeps two lists: the base class `items` holds only files,
 * and itemsWithHeaders holds those files with a date header inserted before each run of same-day files.
 */
public class RecentImageAdaptor extends BaseEditAbleAdapter<FileInfo> {

    // Files grouped by day, each group preceded by a date header item
    private List<FileInfo> itemsWithHeaders = new ArrayList();

    @Override
    public final FileInfo getItem(int index) {
        // Positions count header rows too, so index 0 is the first date header, not the first
        // file.
        return getFileInfo(index);
    }

    @Override
    public final void toggleSelect(FileInfo fileInfo) {
        // Letting the base class update selectedItems first means the scan below sees the
        // selection after this toggle.
        super.toggleSelect(fileInfo);
        // groupPosition is the index in itemsWithHeaders of this item's date header, so the scan starts at
        // the first file after that header.
        int groupPosition = fileInfo.getGroupPosition();
        // The group header is "select all" only while every item of its group is selected
        for (int i = groupPosition + 1; i > 0 && i < itemsWithHeaders.size(); i++) {
            FileInfo item = itemsWithHeaders.get(i);
            // Reaching the next group's header means every file of this group was found selected.
            if (item.getGroupPosition() != groupPosition) {
                itemsWithHeaders.get(groupPosition).setSelectAll(true);
                return;
            } else if (!selectedItems.contains(item)) {
                itemsWithHeaders.get(groupPosition).setSelectAll(false);
                return;
            }
        }
        // Also reached when the group runs to the end of the list. For example, with a header at
        // 6, selected files at 7 and 8, and a list size of 9, the loop exits and the header is
        // marked select-all.
        itemsWithHeaders.get(groupPosition).setSelectAll(true);
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Type 1 comes from getItemType for path-less header items; every other type gets an image
        // cell.
        if (viewType == 1) {
            return new ImageDateViewHold(LayoutInflater.from(
                    parent.getContext()).inflate(R.layout.layout_image_list_date_item, parent, false));
        }
        return new RecentImageViewHolder(LayoutInflater.from(
                parent.getContext()).inflate(R.layout.layout_image_list_item, parent, false));
    }

    @Override
    protected final void bindItemView(RecyclerView.ViewHolder viewHolder, int position) {
        super.bindItemView(viewHolder, position);
        FileInfo fileInfo = getFileInfo(position);
        int selectTextVisibility = 0;
        if (viewHolder instanceof RecentImageViewHolder) {
            RecentImageViewHolder recentImageViewHolder = (RecentImageViewHolder) viewHolder;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recentImageViewHolder.image.getLayoutParams();
            // Each cell takes a third of the screen width after the dp_26 dimension is subtracted.
            // For example, a 1080 px screen with dp_26 at 78 px gives (1080 - 78) / 3 = 334 px
            // wide and (int)(334 * 1.01) = 337 px tall.
            layoutParams.width = (int) ((ScreenUtils.getScreenWidth() - ResourceUtils.getResources().getDimension(R.dimen.dp_26)) / 3.0f);
            layoutParams.height = (int) (((float) layoutParams.width) * 1.01f);
            layoutParams.leftMargin = (int) ResourceUtils.getResources().getDimension(R.dimen.dp_1);
            layoutParams.rightMargin = layoutParams.leftMargin;
            layoutParams.topMargin = layoutParams.leftMargin;
            layoutParams.bottomMargin = layoutParams.leftMargin;
            // An image holder bound to an item with no path keeps its new size but loads nothing.
            if (TextUtils.isEmpty(fileInfo.getFilePath())) {
                return;
            }
            // The logo's visibility is set on both branches because RecyclerView reuses holders,
            // and a GIF's visible logo would otherwise stay on a recycled still image.
            if (UrlUtils.isGifUrl(fileInfo.getFilePath())) {
                recentImageViewHolder.logo.setVisibility(View.VISIBLE);
                ImageLoader.loadFile(recentImageViewHolder.image, new File(fileInfo.getFilePath()), R.color.base_image_placeholder_color, false);
                return;
            }
            recentImageViewHolder.logo.setVisibility(View.GONE);
            ImageLoader.loadFile(recentImageViewHolder.image, new File(fileInfo.getFilePath()), R.color.base_image_placeholder_color, true);
            return;
        }
        // Any holder that is not an image holder is treated as a date header here.
        ImageDateViewHold dateViewHold = (ImageDateViewHold) viewHolder;
        dateViewHold.dateText.setText(fileInfo.getCreateTimeStr());
        TextView textView = dateViewHold.selectText;
        // selectTextVisibility starts at 0, which is View.VISIBLE, so the select label appears only in edit mode.
        if (!editMode) {
            selectTextVisibility = View.GONE;
        }
        textView.setVisibility(selectTextVisibility);
        // The label shows the action a tap will take: unselect when the group is all selected,
        // select otherwise.
        dateViewHold.selectText.setText(fileInfo.isSelectAll() ? R.string.base_un_select : R.string.base_select);
        dateViewHold.selectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                int groupPosition = fileInfo.getGroupPosition();
                int i = groupPosition + 1;
                // The old flag is captured before flipping, and it decides whether this tap
                // removes or adds the group's files.
                boolean isSelectAll = fileInfo.isSelectAll();
                fileInfo.setSelectAll(!isSelectAll);
                // The walk starts right after this header and stops at the first item with another
                // groupPosition, i.e. the next header, or at the end of the list. Files already
                // selected are not added twice.
                while (i > 0 && i < itemsWithHeaders.size()) {
                    FileInfo item = itemsWithHeaders.get(i);
                    if (item.getGroupPosition() != groupPosition) {
                        break;
                    } else if (isSelectAll) {
                        selectedItems.remove(item);
                    } else if (!selectedItems.contains(item)) {
                        selectedItems.add(item);
                    }
                    i++;
                }
                // The whole list is redrawn so that every file's checkmark in the group and the
                // header label change together.
                updateSelectState();
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public final void selectAll() {
        for (int i = 0; i < itemsWithHeaders.size(); i++) {
            FileInfo fileInfo = itemsWithHeaders.get(i);
            // Only items with a non-empty createTimeStr get the flag, which refresh sets on
            // headers.
            if (!TextUtils.isEmpty(fileInfo.getCreateTimeStr())) {
                fileInfo.setSelectAll(true);
            }
        }
        super.selectAll();
    }

    @Override
    public final void clearSelection() {
        for (int i = 0; i < itemsWithHeaders.size(); i++) {
            FileInfo fileInfo = itemsWithHeaders.get(i);
            if (!TextUtils.isEmpty(fileInfo.getCreateTimeStr())) {
                fileInfo.setSelectAll(false);
            }
        }
        super.clearSelection();
    }

    /**
     * Changes go to the file-only list, and refresh rebuilds itemsWithHeaders with headers.
     */
    @Override
    public final void addItems(List items) {
        // The incoming items are merged into the file-only list; itemsWithHeaders is regenerated
        // from scratch by refresh.
        this.items.addAll(items);
        refresh();
    }

    @Override
    public final void removeItems(List items) {
        this.items.removeAll(items);
        refresh();
    }

    @Override
    protected final void refresh() {
        String savedDateTime = "";
        int groupPos = 0;
        itemsWithHeaders.clear();
        // Grouping compares each file's day with the previous file's day only. Files must arrive
        // ordered by time, or one day can get several headers.
        for (int i = 0; i < items.size(); i++) {
            FileInfo fileInfo = items.get(i);
            long createTime = fileInfo.getCreateTime();
            String date = DateUtils2.formatTime(createTime, "yyyy-MM-dd");
            if (!TextUtils.equals(savedDateTime, date)) {
                // A new day starts: insert a date header item
                savedDateTime = date;
                // The header's own index becomes the group id shared by the header and its files.
                groupPos = itemsWithHeaders.size();
                Calendar announcementDate = Calendar.getInstance();
                announcementDate.setTime(new Date(createTime));
                Calendar today = Calendar.getInstance();
                today.setTime(new Date(System.currentTimeMillis()));
                int dateDiff = -1;
                // dateDiff stays -1 unless both dates fall in the same year. For example, a file
                // on day 100 with today on day 101 gives 1 and the "yesterday" label, while any
                // other difference falls through to the formatted date.
                if (today.get(Calendar.YEAR) == announcementDate.get(Calendar.YEAR)) {
                    dateDiff = today.get(Calendar.DAY_OF_YEAR) - announcementDate.get(Calendar.DAY_OF_YEAR);
                }
                FileInfo dateHeader = new FileInfo();
                if (dateDiff == 0) {
                    dateHeader.setCreateTimeStr(ResourceUtils.getResources().getString(R.string.favorite_history_today));
                } else if (dateDiff == 1) {
                    dateHeader.setCreateTimeStr(ResourceUtils.getResources().getString(R.string.favorite_history_yesterday));
                } else if (dateDiff == 2) {
                    dateHeader.setCreateTimeStr(ResourceUtils.getResources().getString(R.string.favorite_history_the_day_before_yesterday));
                } else {
                    dateHeader.setCreateTimeStr(DateUtils2.formatTime(createTime, "yyyy-MM-dd"));
                }
                // The header carries its own index, so the onClick handler's walk from
                // groupPosition + 1 begins at its first file.
                dateHeader.setGroupPosition(groupPos);
                itemsWithHeaders.add(dateHeader);
            }
            fileInfo.setGroupPosition(groupPos);
            itemsWithHeaders.add(fileInfo);
        }
        // Header rows and files are handed to the base class together as one list.
        replaceItems(itemsWithHeaders);
    }

    @Override
    protected final String[] computeSummary(List list) {
        String[] summary = null;
        // A null result, not an empty array, signals an empty or null selection.
        if (!(list == null || list.size() <= 0)) {
            long size = 0;
            Iterator it = list.iterator();
            while (it.hasNext()) {
                size = size + ((FileInfo) it.next()).getSize();
            }
            String[] sizeParts = CommonUtils.formatFileSize(size);
            summary = new String[2];
            summary[0] = String.valueOf(list.size());
            // Index 0 holds the item count and index 1 holds the total size with the two parts
            // from formatFileSize joined. For example, three files of 1, 2 and 3 bytes give a
            // count of "3" and a size built from 6 bytes.
            summary[1] = sizeParts[0] + sizeParts[1];
        }
        return summary;
    }

    private FileInfo getFileInfo(int index) {
        return itemsWithHeaders.get(index);
    }

    // Date header items have no file path
    @Override
    public final int getItemType(int index) {
        if (TextUtils.isEmpty(getFileInfo(index).getFilePath())) {
            return 1;
        }
        return 0;
    }

    @Override
    public final List<String> getSelectedPaths() {
        List<String> arrayList = null;
        // Returns null, not an empty list, when nothing is selected.
        if (!(selectedItems == null || selectedItems.size() <= 0)) {
            arrayList = new ArrayList();
            for (FileInfo fileInfo : selectedItems) {
                arrayList.add(fileInfo.getFilePath());
            }
        }
        return arrayList;
    }

    @Override
    public final List<FileInfo> getSelectedFiles() {
        // This is the adapter's own selectedItems list, so changes to the selection show through
        // it; callers that modify the selection while iterating should copy it first.
        return selectedItems;
    }
}
