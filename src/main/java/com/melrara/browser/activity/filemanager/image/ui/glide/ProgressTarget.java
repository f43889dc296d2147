/*
 * Glide target that receives download progress for its key. It registers itself with the OkHttp
 * progress module when a load starts and unregisters when the load succeeds, fails or is cleared.
 * Progress is matched by String.valueOf(key), so the key must print as the loaded URL.
 */
package com.melrara.browser.activity.filemanager.image.ui.glide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;

/**
 * 进度
 */
public abstract class ProgressTarget<T, Z> extends ForwardingTarget<Z> implements OkHttpProgressGlideModule.ProgressCallback {

    private boolean cleared = true;

    private T key;

    public ProgressTarget(T key) {
        this.key = key;
    }

    private void unregister() {
        cleared = true;
        OkHttpProgressGlideModule.removeListener(String.valueOf(key));
        key = null;
    }

    // 注册监听
    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        OkHttpProgressGlideModule.addListener(String.valueOf(key), this);
        cleared = false;
    }

    // 图片加载成功，这里有注销监听
    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        // Unregisters before forwarding, so no further progress reaches this target once the
        // result has been delivered.
        unregister();
        super.onResourceReady(resource, glideAnimation);
    }

    // 图片加载失败，这里有注销监听
    @Override
    public final void onLoadFailed(Exception e, Drawable errorDrawable) {
        unregister();
        super.onLoadFailed(e, errorDrawable);
    }

    // 这里有注销监听
    @Override
    public final void onLoadCleared(Drawable placeholder) {
        unregister();
        super.onLoadCleared(placeholder);
    }
}
