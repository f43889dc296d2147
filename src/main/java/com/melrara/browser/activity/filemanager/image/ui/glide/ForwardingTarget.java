/*
 * Glide Target that passes every callback to an optional wrapped target, so a subclass can
 * override single callbacks and still reach the delegate by calling super. Every method skips the
 * delegate when it is null, so the no-argument constructor gives a target that only remembers its
 * request. The request is kept in this object as well as forwarded, and getRequest returns the
 * local copy rather than asking the delegate. The lifecycle and request methods are final, which
 * leaves only the load callbacks open to subclasses.
 */
package com.melrara.browser.activity.filemanager.image.ui.glide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

/**
 * {@link Target} that forwards each call to {@link #delegate} when there is one.
 *
 * @param <Z> The type of the decoded resource.
 */
public class ForwardingTarget<Z> implements Target<Z> {
    protected final Target<Z> delegate;
    private Request request;

    /**
     * Without a delegate, every callback does nothing.
     */
    public ForwardingTarget() {
        this(null);
    }

    public ForwardingTarget(Target<Z> delegate) {
        this.delegate = delegate;
    }

    /**
     * @see Target#getSize
     */
    @Override
    public void getSize(SizeReadyCallback cb) {
        if (delegate != null) {
            delegate.getSize(cb);
        }
    }

    /**
     * @see Target#c
     */
    @Override
    public void onLoadStarted(Drawable placeholder) {
        if (delegate != null) {
            delegate.onLoadStarted(placeholder);
        }
    }

    /**
     * @see Target#onLoadFailed
     */
    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        if (delegate != null) {
            delegate.onLoadFailed(e, errorDrawable);
        }
    }

    /**
     * @see Target#onResourceReady
     */
    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        if (delegate != null) {
            delegate.onResourceReady(resource, glideAnimation);
        }
    }

    /**
     * @see Target#b
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
        if (delegate != null) {
            delegate.onLoadCleared(placeholder);
        }
    }

    /**
     * @see Target#getRequest()
     */
    @Override
    public final Request getRequest() {
        // Returns the request stored by setRequest, or null before the first call.
        return request;
    }

    /**
     * @see Target#setRequest
     */
    @Override
    public final void setRequest(Request request) {
        // Stored before forwarding, so getRequest works even when there is no delegate.
        this.request = request;
        if (delegate != null) {
            delegate.setRequest(request);
        }
    }

    /**
     * @see Target#b()
     */
    @Override
    public final void onStart() {
        if (delegate != null) {
            delegate.onStart();
        }
    }

    /**
     * @see Target#c()
     */
    @Override
    public final void onStop() {
        if (delegate != null) {
            delegate.onStop();
        }
    }

    @Override
    public final void onDestroy() {
        if (delegate != null) {
            delegate.onDestroy();
        }
    }
}
