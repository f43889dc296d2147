/*
 * Receives the result of the remote image load that PhotoActivity starts and updates that
 * activity's views directly.
 */
package com.melrara.browser.activity.media;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melrara.api.utils.ContextHolder;
import com.melrara.browser.R;

final class PhotoLoadTarget extends SimpleTarget {
    final PhotoActivity activity;

    PhotoLoadTarget(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResourceReady(Object resource, GlideAnimation glideAnimation) {
        // The cast matches the drawable that Glide produces for the Uri load started in
        // PhotoActivity.
        GlideDrawable drawable = (GlideDrawable) resource;
        activity.mPhoto.setImageDrawable(drawable);
        activity.mLoadingTextView.setVisibility(View.GONE);
        activity.mPhoto.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable drawable) {
        // On failure the photo stays hidden and the loading text, still visible, shows the failure
        // tip.
        activity.mLoadingTextView.setText(ContextHolder.get().getString(R.string.download_photo_fail_tips));
    }

}
