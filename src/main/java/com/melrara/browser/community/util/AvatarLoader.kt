package com.melrara.browser.community.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.f.a.c
import com.bumptech.glide.f.b.b_2
import com.bumptech.glide.g_2
import com.melrara.browser.R
import com.melrara.browser.community.emoji.CircleBitmapTransform

/**
 * Without a context nothing is loaded and the current image stays.
 */
fun ImageView.loadUrl(context: Context?, path: String?) {
    context ?: return

    this.scaleType = ImageView.ScaleType.FIT_XY

    // Uri.parse throws on a null path. The result is cropped by CircleBitmapTransform, with 100 by
    // 100 passed as the size.
    g_2.b(context).a(Uri.parse(path))
            .h()
            .a(CircleBitmapTransform(context))
            .a(R.drawable.iv_community_item_avatar_default)
            .b(R.drawable.iv_community_item_avatar_default)
            .a(100, 100)
            .a(object : b_2(this) {
                override fun a(exception: java.lang.Exception?, errorDrawable: Drawable?) {
                    super.a(exception, errorDrawable)
                    // Runs after the superclass handler, so the default avatar replaces whatever
                    // that handler set.
                    this@loadUrl.setImageResource(R.drawable.iv_community_item_avatar_default)
                }

                override fun a(resource: Bitmap?, glideAnimation: c<in Bitmap>?) {
                    super.a(resource, glideAnimation)
                    CommunityUtils.logError("fxa", "resource wh:" + this@loadUrl.width + " " + this@loadUrl.height)
                }
            })
}
