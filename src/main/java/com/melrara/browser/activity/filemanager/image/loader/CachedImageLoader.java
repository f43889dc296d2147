/*
 * Pages through an image list handed over once through the static pendingImages field, using
 * ImageLoader's paging instead of a MediaStore query.
 */
package com.melrara.browser.activity.filemanager.image.loader;

import com.melrara.browser.activity.filemanager.FileInfo;

import java.util.List;

public final class CachedImageLoader extends ImageLoader {

    public static List<FileInfo> pendingImages;
    protected List<FileInfo> images;

    public CachedImageLoader() {}

    @Override
    public final void load(FileInfo lastItem, Callback<FileInfo> callback) {
        // The first load takes pendingImages and clears it, so only one instance claims each
        // handed-over list; later loads reuse images.
        if (this.images == null) {
            this.images = pendingImages;
            pendingImages = null;
        }
        deliverPage(this.images, lastItem, callback);
    }

}
