/*
 * Loads images into ImageView instances through Glide, always decoding them as a static bitmap,
 * and builds fixed-size thumbnails from image files. Glide is bound to each view's context. The
 * thumbnail path first reads only the image bounds, then decodes at a reduced sample size and
 * crops to the requested size.
 */
package com.melrara.browser.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Bases: 加载图片工具类
 */
public final class ImageLoader {
    public static void loadImage(ImageView view, String path, int errorResId) {
        Uri uri = null;
        // If Uri.parse throws, uri stays null and is still passed to loadUri.
        try {
            uri = Uri.parse(path);
        } catch (Exception e) {
        }
        loadUri(view, uri, errorResId);
    }

    public static void loadImage(ImageView view, byte[] gifBytes) {
        // Uses 0 as the error resource and centerCrop through loadBytes.
        loadBytes(view, gifBytes, 0);
    }

    private static void loadUri(final ImageView view, Uri uri, int errorResId) {
        Glide.with(view.getContext())
                .load(uri).asBitmap()
                .error(errorResId)
                .fitCenter().into(view);

    }

    public static void loadFile(ImageView view, File file, int errorResId, boolean isCircle) {
        // isCircle only selects centerCrop instead of fitCenter; the two branches are otherwise
        // the same.
        if (isCircle) {
            Glide.with(view.getContext())
                    .load(file).asBitmap()
                    .error(errorResId)
                    .centerCrop().into(view);
        } else {
            Glide.with(view.getContext())
                    .load(file).asBitmap()
                    .error(errorResId)
                    .fitCenter().into(view);
        }
    }

    public static void loadBytes(final ImageView view, byte[] bs, int errorResId) {

        Glide.with(view.getContext())
                .load(bs).asBitmap()
                .error(errorResId)
                .centerCrop().into(view);
    }

    /**
     * 生成缩略图
     *
     * @param src       原始图像路径地址
     * @param thumbnail 缩略的宽
     * @param height    缩略的高
     * @return bitmap
     */
    public static Bitmap createThumbnail(String src, int thumbnail, int height) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);

        int h = options.outHeight;
        int w = options.outWidth;

        // The sample size is the smaller of the two integer ratios and at least 1; e.g. a
        // 4000x3000 file for 200x200 gives ratios 20 and 15 and samples by 15. Both target sizes
        // must be non-zero or the division throws.
        int wr = w / thumbnail;
        int hr = h / height;

        int min = Math.min(wr, hr);
        options.inSampleSize = min <= 0 ? 1 : min;
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        // extractThumbnail crops to exactly the requested size, and the recycle option frees the
        // intermediate decoded bitmap.
        return ThumbnailUtils.extractThumbnail(bitmap, thumbnail, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
