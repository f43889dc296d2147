/*
 * Full-screen black image viewer that pages through a list of image URLs with a ViewPager, with a
 * page counter at bottom left and a download button at bottom right. load hands the list to the
 * inner adapter, which builds one zoomable PhotoView per page, taking the image from the loader's
 * file cache when there is one and from the URL otherwise. The pager's page-change listener and
 * select keep currentPosition and the counter text in step. The download button saves the URL at
 * currentPosition through a background task. onDragScroll fades the background and both controls
 * as the caller reports drag distance.
 */
package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.core.BLLog;
import com.raltarel.core.android.BLDensity;
import com.raltarel.core.image.BLImageLoader;
import com.raltarel.core.msg.MsgApplication;
import com.raltarel.feed.R;
import com.raltarel.feed.task.SaveImageTask;
import com.raltarel.third.photoview.PhotoView;

import java.io.File;
import java.util.ArrayList;

public class PictureListView extends RelativeLayout {
    /**
     * The same list object the adapter holds after load, read by the download button; null until
     * load is called.
     */
    private ArrayList<String> imageUrls;
    /**
     * Index of the shown page, set by select and by the pager listener; the download button checks
     * it against the list bounds before use.
     */
    private int currentPosition;

    private ViewPager pager;
    private PictureAdapter adapter;
    private TextView pageCounter;

    private TextView downloadButton;
    /**
     * Listener given to each page's PhotoView when the adapter creates that page, not to this
     * layout itself.
     */
    private OnClickListener clickListener;

    public PictureListView(Context context) {
        super(context);
        initViews(context);
    }

    public class PictureAdapter extends PagerAdapter {

        /**
         * Starts empty, so getCount returns 0 and the pager shows nothing before a list is set.
         */
        private ArrayList<String> imageUrls = new ArrayList<String>();

        /**
         * Keeps the caller's list reference rather than a copy, while null empties the current
         * list; the caller must call notifyDataSetChanged afterwards for the pager to notice.
         */
        public void setImageUrls(ArrayList<String> urls) {
            if (urls == null) {
                imageUrls.clear();
            } else {
                imageUrls = urls;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (container != null && object instanceof View) {
                container.removeView((View) object);
            }

        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // Any exception thrown while the pager finishes its update is logged and swallowed
            // instead of propagating.
            try {
                super.finishUpdate(container);
            } catch (Exception ignore) {
                BLLog.e("Exception:" + ignore.getMessage());
            }
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new PhotoView is built for every instantiated page, so pages created before
            // setOnClickListener runs carry no listener.
            PhotoView imageView = new PhotoView(container.getContext());
            if (clickListener != null) {
                imageView.setOnClickListener(clickListener);
            }
            // prefer the cached file, otherwise load from the url
            File imageFile = BLImageLoader.getInstance().getFileCache(imageUrls.get(position));
            if (imageFile != null) {
                BLImageLoader.getInstance().setImage(imageFile, imageView, null);
            } else {
                BLImageLoader.getInstance().loadImage(imageUrls.get(position), 0, imageView);
            }
            // The view itself is returned as the page key, which is what the identity test in
            // isViewFromObject and the removal in destroyItem rely on.
            container.addView(imageView);
            return imageView;
        }
    }

    /**
     * Null or empty URLs are ignored; otherwise the save is handed to the application's master
     * executor as a SaveImageTask.
     */
    public static void saveImage(String fUrl) {
        if (TextUtils.isEmpty(fUrl)) {
            return;
        }
        MsgApplication.getMasterExecutor().execute(
                new SaveImageTask(fUrl));
    }

    public final void initViews(Context context) {
        setBackgroundColor(Color.BLACK);

        pager = new ViewPager(context);
        adapter = new PictureAdapter();
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Stored before the null checks so the download button follows the page even when
                // the counter cannot be updated.
                currentPosition = position;

                if (adapter == null || pageCounter == null) {
                    return;
                }

                // update page counter
                pageCounter.setText((position + 1) + "/" + (adapter.getCount()));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        addView(pager);

        pageCounter = new TextView(context);
        pageCounter.setGravity(Gravity.CENTER);
        pageCounter.setTextColor(Color.parseColor("#ffffff"));
        pageCounter.setTextSize(TypedValue.COMPLEX_UNIT_PX, BLDensity.sp2px(14f));
        RelativeLayout.LayoutParams counterParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        counterParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        counterParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        counterParams.setMargins(BLDensity.dp2px(16f), BLDensity.dp2px(0f), BLDensity.dp2px(0f), BLDensity.dp2px(10f));
        addView(pageCounter, counterParams);

        downloadButton = new TextView(context);
        downloadButton.setText(R.string.appara_feed_photo_download);
        downloadButton.setGravity(Gravity.CENTER);
        downloadButton.setBackgroundColor(getResources().getColor(R.color.araapp_feed_transparent));
        downloadButton.setPadding(BLDensity.dp2px(15f), BLDensity.dp2px(11f), BLDensity.dp2px(16f), BLDensity.dp2px(10f));
        downloadButton.setTextColor(getResources().getColor(R.color.araapp_image_save_selecter));
        downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, BLDensity.sp2px(14f));
        RelativeLayout.LayoutParams saveBtnParams = new RelativeLayout.LayoutParams(0, 0);
        saveBtnParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        saveBtnParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        saveBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        saveBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        addView(downloadButton, saveBtnParams);

        downloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against a click before load, on an empty list, or with a position outside
                // the list.
                if (imageUrls != null
                        && currentPosition >= 0 && imageUrls.size() > 0
                        && currentPosition < imageUrls.size()) {
                    String url = imageUrls.get(currentPosition);
                    saveImage(url);
                }
            }
        });
    }

    public View getDragContentView() {
        return pager;
    }

    /**
     * This view and the adapter end up holding one shared list; notifyDataSetChanged makes the
     * pager re-read the count and rebuild its pages.
     */
    public void load(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
        adapter.setImageUrls(imageUrls);
        adapter.notifyDataSetChanged();
    }

    public void onDragScroll(float scale) {
        // a is the drag as a fraction of one third of the screen height, clamped to 1; a drag of
        // one sixth of the screen height gives a = 0.5.
        float a = Math.abs(scale * 3.0f / BLDensity.getScreenHeight());
        if (a > 1.0f) {
            a = 1.0f;
        }

        // Background alpha falls with the square of a: a = 0.5 gives m = 0.75, so alpha 191, and a
        // = 1 gives a fully transparent background.
        float m = 1.0f - a * a;
        setBackgroundColor(Color.argb((int) (255 * m), 0, 0, 0));

        // The controls fade twice as fast and are fully hidden from a = 0.5 onward; a = 0.25 gives
        // them alpha 0.5.
        m = 1.0f - a * 2.0f;
        if (m < 0.0f) {
            m = 0.0f;
        }
        pageCounter.setAlpha(m);
        downloadButton.setAlpha(m);
    }

    /**
     * Sets the position and counter itself rather than waiting for the pager listener, then jumps
     * without animation; position 2 with 5 pages shows 3/5.
     */
    public void select(int position) {
        currentPosition = position;
        // update page counter
        if (adapter != null && pageCounter != null) {
            pageCounter.setText((position + 1) + "/" + (adapter.getCount()));
        }
        pager.setCurrentItem(position, false);
    }

    /**
     * Overridden so the listener is kept for pages the adapter builds later instead of being set
     * on this layout.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }
}
