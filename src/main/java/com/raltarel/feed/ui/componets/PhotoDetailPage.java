/*
 * Shows one zoomable gallery photo, with a loading and retry overlay beneath it. setData stores
 * the URL and index, tags the PhotoView with them and starts loadImage2. loadImage2 hides the
 * photo and shows the spinner, then loads from a cached file when one exists and from imageUrl
 * otherwise. On success the overlay is hidden and the photo shown; on error the retry panel
 * appears, and tapping it runs loadImage2 again with the same URL.
 */
package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.raltarel.core.image.BLImageLoader;
import com.raltarel.feed.R;
import com.raltarel.third.photoview.PhotoView;

import java.io.File;

public class PhotoDetailPage extends PhotoAbsPage {
    public String imageUrl;
    public PhotoLoadingView loadingView;
    public PhotoView photoView;
    public int index;

    public PhotoDetailPage(Context context) {
        super(context);
        // Stores the context in mContext, a field this class inherits rather than declares.
        mContext = context;

        FrameLayout.LayoutParams contentParams;
        FrameLayout contentLayout = new PhotoViewLayout(context);
        contentParams = new FrameLayout.LayoutParams(0, 0);
        contentParams.width = LayoutParams.MATCH_PARENT;
        contentParams.height = LayoutParams.MATCH_PARENT;
        addView(contentLayout, contentParams);

        loadingView = new PhotoLoadingView(context);
        RelativeLayout.LayoutParams loadingLayoutParams = new RelativeLayout.LayoutParams(0, 0);
        loadingLayoutParams.width = LayoutParams.MATCH_PARENT;
        loadingLayoutParams.height = LayoutParams.MATCH_PARENT;
        contentLayout.addView(loadingView, loadingLayoutParams);

        photoView = new PhotoView(context);
        // Starts GONE, so only the loading overlay occupies the page until the first load
        // succeeds.
        photoView.setVisibility(View.GONE);
        FrameLayout.LayoutParams imgViewLayoutParams = new FrameLayout.LayoutParams(0, 0);
        imgViewLayoutParams.width = LayoutParams.MATCH_PARENT;
        imgViewLayoutParams.height = LayoutParams.MATCH_PARENT;
        contentLayout.addView(photoView, imgViewLayoutParams);

        loadingView.setRetryClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Retrying reloads whatever imageUrl holds at the time of the tap.
                loadImage2();
            }
        });
    }

    public int getIndex() {
        return index;
    }

    public void setData(String data, int index) {
        this.imageUrl = data;
        // The index is tagged onto the PhotoView under feed_img_index, so a listener set through
        // setOnImageClickListener can read it from the clicked view.
        photoView.setTag(R.id.feed_img_index, index);
        this.index = index;
        loadImage2();
    }

    public final void loadImage2() {
        // The URL tag is refreshed on every load, including retries.
        photoView.setTag(R.id.feed_img_url, imageUrl);
        // INVISIBLE instead of GONE keeps the view in layout while hidden behind the spinner.
        photoView.setVisibility(View.INVISIBLE);
        loadingView.showLoading();
        // A non-null cached file is decoded directly; otherwise the loader fetches from imageUrl.
        File file = BLImageLoader.getInstance().getFileCache(imageUrl);
        if (file != null) {
            BLImageLoader.getInstance().setImage(file, photoView, new BLImageLoader.CallBack() {

                @Override
                public void onSuccess() {
                    loadingView.hide();
                    photoView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    // On failure the photo stays invisible and only the retry panel appears.
                    loadingView.showRetry();
                }
            });
        } else {
            BLImageLoader.getInstance().loadImage(imageUrl, 0, photoView,
                    new BLImageLoader.CallBack() {

                        @Override
                        public void onSuccess() {
                            loadingView.hide();
                            photoView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                            loadingView.showRetry();
                        }
                    });
        }
    }

    public void setOnImageClickListener(OnClickListener listener) {
        photoView.setOnClickListener(listener);
    }
}
