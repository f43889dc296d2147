/*
 * Loads an avatar URL into an ImageView as a round bitmap, showing the default avatar while
 * loading and when loading fails.
 */
package com.melrara.browser.community.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.melrara.browser.R
import com.melrara.browser.community.emoji.CircleBitmapTransform

fun ImageView.loadUrl(context: Context?, path: String?) {
    // A null context skips loading entirely, leaving whatever image the view already shows.
    context ?: return

    // FIT_XY stretches the bitmap to the view's bounds.
    this.scaleType = ImageView.ScaleType.FIT_XY

    // A null path is passed to Glide as a null model. The result is cropped by CircleBitmapTransform, with 100 by
    // 100 passed as the size.
    Glide.with(context).load(path?.let { Uri.parse(it) })
            .asBitmap()
            .transform(CircleBitmapTransform(context))
            .placeholder(R.drawable.iv_community_item_avatar_default)
            .error(R.drawable.iv_community_item_avatar_default)
            .override(100, 100)
            .into(object : BitmapImageViewTarget(this) {
                override fun onLoadFailed(exception: java.lang.Exception?, errorDrawable: Drawable?) {
                    super.onLoadFailed(exception, errorDrawable)
                    // Sets the default avatar again after the base handling, so the view ends on
                    // it even if no error drawable was applied.
                    this@loadUrl.setImageResource(R.drawable.iv_community_item_avatar_default)
                }

                override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                    super.onResourceReady(resource, glideAnimation)
                    // Only logs the view's size once the bitmap is in place.
                    CommunityUtils.logError("fxa", "resource wh:" + this@loadUrl.width + " " + this@loadUrl.height)
                }
            })
}
