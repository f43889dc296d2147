/*
 * Tap listener set on each page's PhotoView in list mode; it keeps the owning activity, and a tap
 * leaves the view unchanged.
 */
package com.melrara.browser.activity.media;

import android.widget.ImageView;

import com.github.chrisbanes.photoview.OnPhotoTapListener;

final class PhotoTapListener implements OnPhotoTapListener {

    final PhotoActivity activity;

    PhotoTapListener(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoTap(ImageView view, float x, float y) {
    }
}
