/*
 * Shows photo albums in a single non-paging load. Tapping an album opens EditAbleListActivity as
 * an album detail page, and an image-deletion event clears the list and reloads it.
 */
package com.melrara.browser.activity.filemanager.image.fragment;

import android.content.Intent;
import android.view.View;

import com.melrara.browser.activity.filemanager.image.activity.EditAbleListActivity;
import com.melrara.browser.activity.filemanager.image.adapter.BaseEditAbleAdapter;
import com.melrara.browser.activity.filemanager.image.adapter.PhotoAlbumAdaptor;
import com.melrara.browser.activity.filemanager.image.loader.CachedImageLoader;
import com.melrara.browser.activity.filemanager.image.model.FileGroup;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.constant.EventConstants;

public class PhotoAlbumFragment extends BaseEditAbleFragment {
    @Override
    protected final BaseEditAbleAdapter createAdapter() {
        return new PhotoAlbumAdaptor();
    }

    @Override
    public void initView(View root) {
        super.initView(root);
    }

    @Override
    protected final boolean canLoadMore() {
        // Turns off paging, so loadData replaces the list with one result and then marks loading
        // done.
        return false;
    }

    @Override
    public final void accept(Object obj) {
        FileGroup fileGroup = (FileGroup) obj;
        // The album's files are handed over through the static CachedImageLoader.pendingImages
        // field rather than the intent, so it must be set before startActivity.
        CachedImageLoader.pendingImages = fileGroup.files;
        Intent intent = new Intent(getActivity(), EditAbleListActivity.class);
        intent.putExtra("title", fileGroup.name);
        intent.putExtra("page_type", "photo_album_detail");
        getActivity().startActivity(intent);
    }

    @Override
    public void onEvent(EventInfo event) {
        super.onEvent(event);
        // EVT_FUNCTION_DELETE_IMAGE: items were removed
        if (event.getId() == EventConstants.EVT_FUNCTION_DELETE_IMAGE
                && adapter != null && adapter.getItems() != null) {
            // After the items are emptied, loadData's empty-list condition lets a reload run even
            // though loaded is already true.
            adapter.getItems().clear();
            adapter.setItems(null);
            loadData();
        }
    }
}
