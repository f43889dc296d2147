/*
 * Shows recent images in a three-column grid backed by RecentImageAdaptor, with date headers
 * spanning full rows. Tapping an image opens ImageScanActivity with the adapter's list and the
 * tapped image's index. Events remove deleted images from the list or rename the first selected
 * file on disk and update its records.
 */
package com.melrara.browser.activity.filemanager.image.fragment;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.activity.filemanager.FileInfo;
import com.melrara.browser.activity.filemanager.FileManagerUtils;
import com.melrara.browser.activity.filemanager.image.activity.ImageScanActivity;
import com.melrara.browser.activity.filemanager.image.adapter.BaseEditAbleAdapter;
import com.melrara.browser.activity.filemanager.image.adapter.RecentImageAdaptor;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.cache.RecentTxtDao;
import com.melrara.framework.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import com.melrara.browser.constant.EventConstants;

public class RecentImageFragment extends BaseEditAbleFragment {
    @Override
    protected final RecyclerView.LayoutManager createLayoutManager() {
        // The column count of 3 must match the full-row span returned in getSpanSize.
        return new GridLayoutManager(getContext(), 3);
    }

    @Override
    protected final BaseEditAbleAdapter createAdapter() {
        return new RecentImageAdaptor();
    }

    @Override
    public void initView(View root) {
        super.initView(root);
        // Date headers and load-more rows span the full width
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == 1
                        || adapter.getItemViewType(position) == 101
                        || adapter.getItemViewType(position) == 100) {
                    // Returning the full column count makes these view types occupy an entire row.
                    return 3;
                }
                return 1;
            }
        };
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(spanSizeLookup);
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
        // The 11 dp side margin is applied to both edges of the recycler view.
        layoutParams.leftMargin = (int) ResourceUtils.getResources().getDimension(R.dimen.dp_11);
        layoutParams.rightMargin = layoutParams.leftMargin;
    }

    @Override
    public final void accept(Object obj) {
        FileInfo fileInfo = (FileInfo) obj;
        super.accept(fileInfo);
        List items = adapter.getItems();
        Intent intent = new Intent(getActivity(), ImageScanActivity.class);
        // The list goes into the intent as a Serializable, so it and its elements must be
        // serializable.
        intent.putExtra("data", (Serializable) adapter.getItems());
        // The index comes from the same list that goes into the intent, and is -1 if the file is
        // absent.
        intent.putExtra("current_index", items.indexOf(fileInfo));
        startActivity(intent);
    }

    @Override
    public void onEvent(EventInfo event) {
        super.onEvent(event);
        switch (event.getId()) {
            // items were removed
            case EventConstants.EVT_FUNCTION_DELETE_IMAGE:
                Object obj = event.getObj();
                // Payloads that are not a List, or events arriving without an adapter, are
                // ignored.
                if (obj instanceof List && adapter != null) {
                    adapter.removeItems((List) obj);
                    updateEmptyView();
                    return;
                }
                return;
            // the selected item was renamed
            case EventConstants.EVT_FUNCTION_FILE_MANAGER_MODIFY_FILE_NAME:
                List selectedFiles = adapter.getSelectedFiles();
                if (selectedFiles != null && selectedFiles.size() > 0) {
                    // Only the first selected file is renamed, and the event message is used as
                    // the new name.
                    FileInfo fileInfo = (FileInfo) selectedFiles.get(0);
                    try {
                        File file = new File(fileInfo.getFilePath());
                        // The new path keeps the file in its parent directory and swaps only the
                        // name.
                        File newFile = new File("" + file.getParent() + File.separator + event.getMsg());
                        if (!file.renameTo(newFile)) {
                            // A failed rename throws into the catch block, which skips the
                            // media-store, FileInfo, dao and scanner updates; the redraw and
                            // listener call below still run.
                            throw new IOException("Cannot rename " + file.getPath() + " to " + newFile.getPath());
                        }
                        FileManagerUtils.updateMediaPath(fileInfo.getId(), event.getMsg(), newFile.getPath());
                        fileInfo.setName(event.getMsg());
                        fileInfo.setFilePath(newFile.getPath());
                        RecentTxtDao.getInstance().updateFile(fileInfo.getId(), event.getMsg(), newFile.getPath());
                        // Asks the media scanner to index the file at its new path.
                        MediaScannerConnection.scanFile(BrowserApp.getAppContext(), new String[]{newFile.getPath()}, null, null);
                    } catch (Exception e) {
                        Logger.e(e.toString());
                    }
                    adapter.notifyDataSetChanged();
                    if (bookmarkListener != null) {
                        bookmarkListener.onAction();
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
