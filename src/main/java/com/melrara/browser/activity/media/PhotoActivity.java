/*
 * Shows either one remote image or a swipeable set of local image files, chosen by the extras of
 * the launching intent. With no "imagelist" extra it hides the pager and, for an http or https
 * path, shows a loading text while Glide fetches into a PhotoLoadTarget. With a list it builds one
 * PhotoView per file and hands them to PhotoPagerAdapter through the shared imageViews list, with
 * the title bar showing the page position. The adapter, title and page listener read imageViews
 * and imagePaths, so both are filled before the adapter is set.
 */
package com.melrara.browser.activity.media;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.belvodor.net.DebugLog;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.melrara.browser.R;
import com.melrara.browser.base.BaseActivity;
import com.melrara.browser.view.TitleBarView;
import com.melrara.framework.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends BaseActivity {
    @Bind(R.id.tbv_setting) TitleBarView mTitleBarView;
    @Bind(R.id.photo) PhotoView mPhoto;
    @Bind(R.id.vp) ViewPager mViewPager;
    @Bind(R.id.photo_show_loading) TextView mLoadingTextView;
    /**
     * The adapter serves pages straight from imageViews, so it sees whatever that list holds when
     * the pager queries it.
     */
    private PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter();
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * Replaced by the intent's "imagelist" extra in initView; it becomes null there when that
     * extra is absent, which selects single-image mode.
     */
    private List<String> imagePaths = new ArrayList<>();
    private int currentIndex = 0;

    @Override
    public int getLayoutID() {
        return R.layout.activity_photo;
    }

    @Override
    public void initView(View view) {
        mTitleBarView.setTitleBarBackListener(new TitleBarView.OnTitleBarBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        mTitleBarView.setDriverVisibility(false);
        // A non-empty "path" extra is required even in list mode; without it the activity shows a
        // failure toast and closes.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("path"))) {
            imagePaths = getIntent().getStringArrayListExtra("imagelist");
            if (imagePaths == null) {
                // Single image: only remote URLs are loaded here
                mViewPager.setVisibility(View.GONE);
                String path = getIntent().getStringExtra("path");
                if (path.startsWith("http://") || path.startsWith("https://")) {
                    try {
                        mPhoto.setVisibility(View.GONE);
                        mLoadingTextView.setVisibility(View.VISIBLE);
                        // The target swaps the loading text for the photo when Glide delivers it,
                        // or replaces the text with a failure message.
                        PhotoLoadTarget photoLoadTarget = new PhotoLoadTarget(this);
                        Uri uri = Uri.parse(path);
                        Glide.with(mPhoto.getContext()).load(uri).into(photoLoadTarget);
                    } catch (Exception ex) {
                        DebugLog.error(ex.toString());
                    }
                }
            } else {
                // Local image list: one page per file
                mPhoto.setVisibility(View.GONE);
                mViewPager.setVisibility(View.VISIBLE);
                // Defaults to page 0 when the launcher passes no "curIndex".
                currentIndex = getIntent().getIntExtra("curIndex", 0);
                for (int i = 0; i < imagePaths.size(); i++) {
                    PhotoView photoView = new PhotoView(this);
                    photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    photoView.setOnPhotoTapListener(new PhotoTapListener(this));
                    photoView.setImageURI(Uri.fromFile(new File(imagePaths.get(i))));
                    photoView.setVisibility(View.VISIBLE);
                    imageViews.add(photoView);
                }
                // The adapter is attached only after every page exists, since getCount reads
                // imageViews directly.
                mViewPager.setAdapter(pagerAdapter);
                mViewPager.setCurrentItem(currentIndex, true);
                // Titles are one-based: curIndex 2 with five paths shows "3/5", and onPageSelected
                // keeps it in step on swipes.
                mTitleBarView.setTitle((currentIndex + 1) + "/" + imagePaths.size());
            }
        } else {
            ToastUtils.showToast(getApplicationContext(), R.string.app_open_fail);
            finish();
        }
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTitleBarView.setTitle((position + 1) + "/" + imagePaths.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onNightMode() {

    }

    final class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view from the container keeps it in imageViews, so it can be added
            // again when the page comes back.
            container.removeView((View)object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is one PhotoView built in initView and reused; it serves as its own key,
            // so isViewFromObject compares by identity.
            View view = imageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
