/*
 * Lists photo albums (FileGroup) in the edit-capable adapter, showing each album's first image,
 * its name and its file count. Selection works per album. The summary, paths and files it reports
 * are flattened over every file in the selected albums.
 */
package com.melrara.browser.activity.filemanager.image.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.melrara.browser.R;
import com.melrara.browser.activity.filemanager.FileInfo;
import com.melrara.browser.activity.filemanager.image.model.FileGroup;
import com.melrara.browser.activity.filemanager.image.viewholder.PhotoAlbumViewHolder;
import com.melrara.browser.utils.CommonUtils;
import com.melrara.browser.utils.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumAdaptor extends BaseEditAbleAdapter<FileGroup> {
    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        return new PhotoAlbumViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_photo_album_list_item, viewGroup, false));
    }

    @Override
    public final void bindItemView(RecyclerView.ViewHolder viewHolder, int position) {
        // The super call sets up the checkbox and the click and long-press handlers before the
        // album content is filled in.
        super.bindItemView(viewHolder, position);
        // files must be non-empty, since the thumbnail comes from files.get(0).
        FileGroup fileGroup = getItem(position);
        PhotoAlbumViewHolder photoAlbumViewHolder = (PhotoAlbumViewHolder) viewHolder;
        ImageLoader.loadFile(photoAlbumViewHolder.image, new File(fileGroup.files.get(0).getFilePath()), 0, true);
        photoAlbumViewHolder.name.setText(fileGroup.name);
        photoAlbumViewHolder.number.setText(fileGroup.files.size() + "张");
    }

    @Override
    protected final String[] computeSummary(List<FileGroup> list) {
        String[] summary = null;
        if (list != null && list.size() > 0) {
            // By the end, i holds the total bytes and i2 the total file count; the loop swaps the
            // two through i3 for each group. Example: groups with sizes [100, 200] and [50] end
            // with i = 350 and i2 = 3.
            long i = 0;
            long i2 = 0;
            for (FileGroup fileGroup : list) {
                long i3 = i2;
                i2 = i;
                for (FileInfo size : fileGroup.files) {
                    i2 = i2 + size.getSize();
                    i3++;
                }
                i = i2;
                i2 = i3;
            }
            String[] formatFileSize = CommonUtils.formatFileSize(i);
            // The size text joins the first two parts returned by formatFileSize.
            summary = new String[]{String.valueOf(i2), formatFileSize[0] + formatFileSize[1]};
        }
        return summary;
    }

    @Override
    public final List<String> getSelectedPaths() {
        // Returns null rather than an empty list when nothing is selected. Paths come out in
        // selection order, then in file order within each album.
        if (this.selectedItems == null || this.selectedItems.size() <= 0) {
            return null;
        }
        List<String> arrayList = new ArrayList();
        for (FileGroup fileGroup : this.selectedItems) {
            for (FileInfo filePath : fileGroup.files) {
                arrayList.add(filePath.getFilePath());
            }
        }
        return arrayList;
    }

    @Override
    public final List<FileInfo> getSelectedFiles() {
        // Same null rule as getSelectedPaths, and the FileInfo objects themselves are collected
        // rather than their paths.
        if (this.selectedItems == null || this.selectedItems.size() <= 0) {
            return null;
        }
        List<FileInfo> arrayList = new ArrayList();
        for (FileGroup fileGroup : this.selectedItems) {
            arrayList.addAll(fileGroup.files);
        }
        return arrayList;
    }
}
