/*
 * Builds the full-screen pages of an image viewer, one inflated view per FileInfo. Each page picks
 * one of two views by file type. GIFs go to a DragAblePhotoView loaded by Glide. Other images go
 * to a DragAbleLargeImageView that decodes from a file, and remote ones are downloaded first while
 * a progress bar shows progress. Drags and taps on either view are forwarded to the single
 * PageEventListener, and getItemPosition makes the ViewPager rebuild pages after a data change.
 */
package com.melrara.browser.activity.filemanager.image.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.melrara.browser.R;
import com.melrara.browser.activity.filemanager.FileInfo;
import com.melrara.browser.activity.filemanager.image.ui.DragAbleLargeImageView;
import com.melrara.browser.activity.filemanager.image.ui.DragAblePhotoView;
import com.melrara.browser.activity.filemanager.image.ui.drag.SwipeDragHelper;
import com.melrara.browser.activity.filemanager.image.ui.glide.ProgressTarget;
import com.melrara.browser.utils.UrlUtils;
import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public class ImageScanViewPagerAdapter extends PagerAdapter {
    /**
     * Read by getCount and instantiateItem; after replacing it, call notifyDataSetChanged.
     */
    public List<FileInfo> files;
    public PageEventListener listener;

    public interface PageEventListener {
        void onTap();

        void onDrag(float f);

        void onDragStart();

        void onDragEnd();
    }

    @Override
    public int getCount() {
        return this.files == null ? 0 : this.files.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        // One drag listener is made per page, and it forwards only when a PageEventListener is
        // set. SwipeDragHelper's onDismiss is reported as onDragStart and onReset as onDragEnd.
        SwipeDragHelper.DragListener dragListener = new SwipeDragHelper.DragListener() {
            @Override
            public final void onDrag(float f) {
                if (ImageScanViewPagerAdapter.this.listener != null) {
                    ImageScanViewPagerAdapter.this.listener.onDrag(f);
                }
            }

            @Override
            public final void onDismiss() {
                if (ImageScanViewPagerAdapter.this.listener != null) {
                    ImageScanViewPagerAdapter.this.listener.onDragStart();
                }
            }

            @Override
            public final void onReset() {
                if (ImageScanViewPagerAdapter.this.listener != null) {
                    ImageScanViewPagerAdapter.this.listener.onDragEnd();
                }
            }
        };
        final String filePath = this.files.get(position).getFilePath();
        // Inflated without a parent; it is added to the container further down, because
        // PagerAdapter expects instantiateItem to add the page view itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_image_big_scan_item, null, false);
        final DragAbleLargeImageView dragAbleLargeImageView = (DragAbleLargeImageView) inflate.findViewById(R.id.large_image_view);
        final ProgressBar progressBar = (ProgressBar) inflate.findViewById(R.id.ring_progress_bar);
        DragAblePhotoView dragAblePhotoView = (DragAblePhotoView) inflate.findViewById(R.id.photo_view);
        // Only one of the two views is visible per page. The other stays GONE but still gets the
        // click listener below.
        if (UrlUtils.isGifUrl(filePath)) {
            dragAblePhotoView.setVisibility(View.VISIBLE);
            dragAbleLargeImageView.setVisibility(View.GONE);
            dragAblePhotoView.setOnViewDragListener(dragListener);
            if (UrlUtils.isHttpUrl(filePath)) {
                // The second argument is Glide's maximum GIF loop count.
                Glide.with(dragAblePhotoView.getContext()).load(filePath).into(new GlideDrawableImageViewTarget(dragAblePhotoView, 50));
            } else {
                File file = new File(filePath);
                Glide.with(dragAblePhotoView.getContext()).load(file).into(new GlideDrawableImageViewTarget(dragAblePhotoView, 50));
            }
        } else {
            dragAblePhotoView.setVisibility(View.GONE);
            dragAbleLargeImageView.setVisibility(View.VISIBLE);
            dragAbleLargeImageView.setOnViewDragListener(dragListener);
            if (UrlUtils.isHttpUrl(filePath)) {
                DrawableTypeRequest<String> request = Glide.with(dragAbleLargeImageView.getContext()).load(filePath);
                // downloadOnly hands this target the downloaded File, and the large image view
                // then decodes it from that file.
                ProgressTarget progressTarget = new ProgressTarget(filePath) {
                    @Override
                    public final void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                        File file = (File) resource;
                        super.onResourceReady(file, glideAnimation);
                        progressBar.setVisibility(View.GONE);
                        dragAbleLargeImageView.setImage(new FileBitmapDecoderFactory(file));
                    }

                    @Override
                    public final void onLoadStarted(Drawable drawable) {
                        super.onLoadStarted(drawable);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(0);
                    }

                    @Override
                    public final void onProgress(long progress, long total) {
                        // Converts to a percentage, multiplying before dividing so integer
                        // division keeps precision: 300 of 1200 bytes gives 25. A total of 0 shows
                        // 0 instead of dividing by zero.
                        progressBar.setProgress(total > 0 ? (int) ((100 * progress) / total) : 0);
                    }

                    @Override
                    public final void getSize(SizeReadyCallback callback) {
                        // SIZE_ORIGINAL asks Glide for the full-size file rather than one scaled
                        // to the view.
                        callback.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                    }
                };
                // Download the remote image to a file, then show it in the large image view
                request.downloadOnly(progressTarget);
            } else {
                // Local non-GIF files are decoded straight from the path, with no progress
                // updates.
                dragAbleLargeImageView.setImage(new FileBitmapDecoderFactory(filePath));
            }
        }
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (ImageScanViewPagerAdapter.this.listener != null) {
                    ImageScanViewPagerAdapter.this.listener.onTap();
                }
            }
        };
        // The page view is added before it is returned, and it also serves as the page's key
        // object.
        viewGroup.addView(inflate);
        dragAbleLargeImageView.setOnClickListener(clickListener);
        dragAblePhotoView.setOnClickListener(clickListener);
        return inflate;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        // The key returned by instantiateItem is the page view itself, so removing it undoes the
        // addView.
        if (object instanceof View) {
            viewGroup.removeView((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public int getItemPosition(Object obj) {
        // -2 is PagerAdapter.POSITION_NONE, so every notifyDataSetChanged destroys and re-creates
        // all live pages, which reloads their images.
        return -2;
    }
}
