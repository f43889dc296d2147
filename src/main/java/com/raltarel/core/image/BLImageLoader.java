package com.raltarel.core.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.raltarel.core.BLHttp;
import com.raltarel.core.BLFile;
import com.raltarel.core.BLMessageDigest;
import com.raltarel.core.msg.MsgApplication;

import java.io.File;

/** Images into views through Glide, and a file cache of downloaded pictures. */
public class BLImageLoader {

    public interface CallBack {
        void onSuccess();

        void onError();
    }

    private static final BLImageLoader sInstance = new BLImageLoader();

    public static BLImageLoader getInstance() {
        return sInstance;
    }

    public void loadImage(String url, ImageView view) {
        loadImage(url, 0, view, 0, 0, null);
    }

    public void loadImage(String url, int placeholder, ImageView view) {
        loadImage(url, placeholder, view, 0, 0, null);
    }

    public void loadImage(String url, int placeholder, ImageView view, CallBack cb) {
        loadImage(url, placeholder, view, 0, 0, cb);
    }

    public void loadImage(String url, int placeholder, ImageView view, int w, int h, CallBack cb) {
        if (view == null) {
            return;
        }
        File cached = getFileCache(url);
        DrawableRequestBuilder<?> b = cached != null
                ? Glide.with(view.getContext()).load(cached)
                : Glide.with(view.getContext()).load(url);
        if (placeholder != 0) {
            b = b.placeholder(placeholder).error(placeholder);
        }
        if (w > 0 && h > 0) {
            b = b.override(w, h);
        }
        b.listener(listener(cb)).into(view);
    }

    public void setImage(File file, ImageView view, CallBack cb) {
        Glide.with(view.getContext()).load(file).listener(listener(cb)).into(view);
    }

    /** The cached copy of the picture, or null when it was never saved. */
    public File getFileCache(String url) {
        File f = cacheFile(url);
        return f != null && f.isFile() && f.length() > 0 ? f : null;
    }

    /** Downloads the picture into the cache on the calling thread; null on failure. */
    public File syncLoadAsFile(String url) {
        File f = getFileCache(url);
        if (f != null) {
            return f;
        }
        f = cacheFile(url);
        if (f == null) {
            return null;
        }
        return BLHttp.downloadFile(url, f.getAbsolutePath()) ? f : null;
    }

    private File cacheFile(String url) {
        Context ctx = MsgApplication.getAppContext();
        if (ctx == null || url == null) {
            return null;
        }
        return new File(new File(ctx.getCacheDir(), "images"), BLMessageDigest.md5(url));
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static RequestListener listener(final CallBack cb) {
        return new RequestListener() {
            public boolean onException(Exception e, Object model, Target target, boolean first) {
                if (cb != null) cb.onError();
                return false;
            }

            public boolean onResourceReady(Object res, Object model, Target target, boolean fromMem, boolean first) {
                if (cb != null) cb.onSuccess();
                return false;
            }
        };
    }
}
