/*
 * Shows a gallery item as a full-screen photo pager with fading title and description bars, an
 * optional advert page and a recommendation page after the photos. load() hands the item to the
 * inner PhotoPageAdapter, which works out the page count and which positions are special, while
 * the page-change listener updates the bars for the selected page. Taps on photos toggle the bars
 * through barsHidden, which page selection also reads. After load(), a MsgHandler forwards
 * download and install events to the advert page until onDestroy() unregisters it.
 */
package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.core.BLLog;
import com.raltarel.core.android.BLDensity;
import com.raltarel.core.android.BLPlatform;
import com.raltarel.core.android.BLSettings;
import com.raltarel.core.download.BLDownloadManager;
import com.raltarel.core.msg.Messager;
import com.raltarel.core.msg.MsgHandler;
import com.raltarel.feed.R;
import com.raltarel.feed.model.AdItem;
import com.raltarel.feed.model.GalleyItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Children are added bottom to top: the pager, the bottom description area, the title bar, two
 * labels, the first-time guide and finally the loading view, which covers everything below the
 * title bar.
 */
public class GalleryDetailView extends RelativeLayout {

    public final String TAG = GalleryDetailView.class.getSimpleName();

    private ViewPager pager;
    private PhotoPageAdapter pageAdapter;
    private PhotoTitleBar titleBar;
    private PhotoDescLayout descLayout;
    private TextView leftLabel, rightLabel;
    private PhotosDescScrollWrapper descScrollWrapper;
    /**
     * Set by photo taps; page selection reads it so newly shown photo pages keep the bars hidden
     * or shown.
     */
    private boolean barsHidden;
    private PhotoLoadingView loadingView;

    private View guideView;

    /**
     * Stays null until load() gets a non-null item; the page listener and the ad event handlers
     * read it.
     */
    private GalleyItem galleyItem;

    public GalleryDetailView(Context context) {
        super(context);

        initViews(context);
    }

    private void initViews(Context context) {
        setBackgroundColor(Color.BLACK);

        pager = new ViewPager(context);
        pageAdapter = new PhotoPageAdapter(context);
        // The listener and the click listener are field initializers, so they already exist when
        // the constructor runs this method.
        pager.setOnPageChangeListener(pageChangeListener);
        pageAdapter.setListener(clickListener);
        pager.setAdapter(pageAdapter);
        addView(pager);

        PhotoDetailBottomView detailBottomView = new PhotoDetailBottomView(context);
        LayoutParams descLayoutParams = new LayoutParams(0, 0);
        descLayoutParams.width = LayoutParams.MATCH_PARENT;
        descLayoutParams.height = LayoutParams.WRAP_CONTENT;
        descLayoutParams.addRule(ALIGN_PARENT_BOTTOM);

        addView(detailBottomView, descLayoutParams);
        descScrollWrapper = detailBottomView.getScrollWraperView();
        descLayout = detailBottomView.getDescLayout();

        titleBar = new PhotoTitleBar(context);
        titleBar.setId(R.id.araapp_photo_title_bar);
        titleBar.onCreate();
        RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(0, 0);
        titleBarParams.width = LayoutParams.MATCH_PARENT;
        // The bar is 45dp plus the status bar height, and the top padding below pushes its content
        // out from under the status bar.
        titleBarParams.height = BLDensity.dp2px(45.0F) + BLPlatform.getStatusBarHeight(context);
        titleBar.setPadding(0, BLPlatform.getStatusBarHeight(context), 0, 0);
        titleBarParams.addRule(ALIGN_PARENT_TOP);
        addView(titleBar, titleBarParams);

        leftLabel = new TextView(context);
        addView(leftLabel);
        rightLabel = new TextView(context);
        addView(rightLabel);

        // guide will show only first time
        guideView = LayoutInflater.from(context).inflate(R.layout.araapp_feed_photo_related_cover, null);
        // Kept GONE until showFirstGuide() runs on the recommendation page; its top margin keeps
        // it below the status bar.
        guideView.setVisibility(View.GONE);
        LayoutParams guideLayoutParams = new LayoutParams(0, 0);
        guideLayoutParams.width = LayoutParams.MATCH_PARENT;
        guideLayoutParams.height = LayoutParams.MATCH_PARENT;
        guideLayoutParams.topMargin = BLPlatform.getStatusBarHeight(getContext());
        addView(guideView, guideLayoutParams);

        loadingView = new PhotoLoadingView(context);
        LayoutParams params = new LayoutParams(0, 0);
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        // Placed below the title bar, so the title bar stays visible and usable while loading or
        // retrying.
        params.addRule(BELOW, titleBar.getId());
        addView(loadingView, params);
        loadingView.showLoading();
    }

    public void showLoading() {
        if (null != loadingView) {
            loadingView.showLoading();
        }
    }

    /**
     * The given listener becomes the retry button's action; nothing is reset here, so the caller
     * is expected to call showLoading() and load() again.
     */
    public void showFailAndRetry(OnClickListener clickListener) {
        if (null != loadingView) {
            loadingView.showRetry();
            loadingView.setRetryClickListener(clickListener);
        }
    }

    /**
     * A null item is ignored and the loading view stays up. The message listener is registered
     * here, and onDestroy() is the matching removal.
     */
    public void load(GalleyItem gItem) {
        if (null != gItem) {
            Messager.addListener(messageHandler);
            galleyItem = gItem;
            titleBar.setData(gItem);
            if (null != gItem.getPhotos() && gItem.getPhotos().size() > 0) {
                // Calls the listener directly so the title bar and the description show page 0
                // before the adapter gets the data. Adapter flags from an earlier load may still
                // apply at this point.
                pageChangeListener.onPageSelected(0);
            }
            pageAdapter.updateData(gItem);
            loadingView.hide();
        }

    }

    public View getDragContentView() {
        return pager;
    }

    public PhotosDescScrollWrapper getPartialScrollListener() {
        return descScrollWrapper;
    }

    /**
     * Jumps without a scroll animation; the pager still reports the new page to
     * pageChangeListener.
     */
    public void select(int pos) {
        pager.setCurrentItem(pos, false);
    }

    public int getPercent() {
        return 0;
    }

    public void onDestroy() {
        Messager.removeListener(messageHandler);
    }

    /**
     * Fades the background and bars as the content is dragged. For example, a drag of one sixth of
     * the screen height gives alphaPercent 0.5, a background alpha of (1 - 0.25) * 255 = 191, and
     * bar alpha max(0, 1 - 2 * 0.5) = 0. The bars are fully gone at half of that fade, and the
     * background at a third of the screen height.
     */
    public void onDragScroll(float percent) {

        float alphaPercent = Math.abs(percent * 3 / BLDensity.getScreenHeight());
        if (alphaPercent > 1) {
            alphaPercent = 1;
        }
        int alpha = (int)((1 - alphaPercent * alphaPercent) * 255);
        setBackgroundColor(Color.argb(alpha, 0, 0, 0));

        leftLabel.setAlpha((1 - alphaPercent * 2 < 0 ? 0 : 1 - alphaPercent * 2));
        rightLabel.setAlpha((1 - alphaPercent * 2 < 0 ? 0 : 1 - alphaPercent * 2));
        descScrollWrapper.setAlpha(1 - alphaPercent * 2 < 0 ? 0 : 1 - alphaPercent * 2);
        titleBar.setAlpha(1 - alphaPercent * 2 < 0 ? 0 : 1 - alphaPercent * 2);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
            BLLog.d(TAG, "scrollStateChanged: " + state);
        }

        @Override
        public void onPageSelected(int pos) {
            BLLog.d(TAG, "onPageSelected: " + pos);
            // Checks the recommendation page first, so a position that is the last page counts as
            // recommendation even when an advert also exists.
            if (pageAdapter.isCurrentPageRecommend(pos)) {  // 当前页是相关推荐页
                titleBar.setVisibility(View.VISIBLE);
                titleBar.setCenterTitle(getResources().getString(R.string.appara_feed_photo_relate_title));
                titleBar.showCenterTtile();
                descScrollWrapper.setVisibility(View.GONE);
                showFirstGuide();
            } else if (pageAdapter.isCurrentPageAdvert(pos)) {  // 当前页是广告页
                titleBar.setVisibility(View.VISIBLE);
                titleBar.setCenterTitle(getResources().getString(R.string.appara_feed_ad));
                titleBar.showCenterTtile();
                descScrollWrapper.setVisibility(View.GONE);
                // Lets the advert page react each time it becomes the current page.
                pageAdapter.onAdvertPageSelected();
            } else {      //   当前页是普通图片页
                // For a photo page, the description gets a 1-based index, for example pos 2 of 5
                // photos reads as 3 of 5. The bars follow barsHidden, so swiping keeps the state
                // last chosen by a tap.
                titleBar.hideCenterTtile();
                if (!barsHidden) {
                    descScrollWrapper.setVisibility(View.VISIBLE);
                    titleBar.setVisibility(View.VISIBLE);
                } else {
                    descScrollWrapper.setVisibility(View.GONE);
                    titleBar.setVisibility(View.GONE);
                }

                // 更新描述信息
                descLayout.setText(pos + 1,
                        galleyItem.getPhotos().size(),
                        galleyItem.getTag(),
                        galleyItem.getPhotos().get(pos).mDes);
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    };
    /**
     * Given to every photo page. Each tap fades both bars out or in, then flips barsHidden so the
     * next tap reverses it.
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!barsHidden) {
                new AlphaWithVisibilityAnimation(1.0f, 0.0f, true).startAnimation(titleBar);
                new AlphaWithVisibilityAnimation(1.0f, 0.0f, true).startAnimation(descScrollWrapper);
            } else {
                new AlphaWithVisibilityAnimation(0.0f, 1.0f, false).startAnimation(titleBar);
                new AlphaWithVisibilityAnimation(0.0f, 1.0f, false).startAnimation(descScrollWrapper);
            }
            barsHidden = !barsHidden;
        }

    };

    /**
     * Shows the guide at most once, as long as the stored flag stays false. The flag is written
     * before the animation starts, so leaving the page early still counts as shown. The enter
     * animation waits 300 ms, and its end starts the exit, which waits a further 3500 ms.
     */
    private void showFirstGuide() {
        boolean showFlag = BLSettings.getBooleanValue(getContext(), "feedsdk",
                "guide_first_show", true);
        if (showFlag && guideView != null) {
            BLSettings.setBooleanValue(getContext(), "feedsdk",
                    "guide_first_show", false);
            Animation topEnter = AnimationUtils.loadAnimation(getContext(), R.anim.araapp_feed_top_enter);
            topEnter.setStartOffset(300);
            final Animation topExit = AnimationUtils.loadAnimation(getContext(), R.anim.araapp_feed_top_exit);
            topExit.setAnimationListener(new ShowDismissAniListener(guideView, GONE));
            topExit.setStartOffset(3500);
            topEnter.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    guideView.startAnimation(topExit);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            guideView.setVisibility(View.VISIBLE);
            guideView.startAnimation(topEnter);
        }
    }

    /**
     * A 200 ms fade with an accelerating curve (factor 1.5) whose listener gets the view's final
     * visibility. Each instance is built for a single view and call.
     */
    private class AlphaWithVisibilityAnimation extends AlphaAnimation {

        private boolean hideOnEnd;    // 动画结束后隐藏View
        private View targetView;

        /**
         * @param hideOnEnd 动画结束后隐藏View
         */
        public AlphaWithVisibilityAnimation(float fromAlpha, float toAlpha, boolean hideOnEnd) {
            super(fromAlpha, toAlpha);
            this.hideOnEnd = hideOnEnd;
            setDuration(200);
            setInterpolator(new AccelerateInterpolator(1.5F)); //加速率
        }

        public void startAnimation(View view) {
            targetView = view;
            // A fade-out passes GONE to ShowDismissAniListener. A fade-in first makes the view
            // VISIBLE, since a hidden view would not be drawn while it fades in.
            if (hideOnEnd) {
                setAnimationListener(new ShowDismissAniListener(view, GONE));
            } else {
                setAnimationListener(new ShowDismissAniListener(view, VISIBLE));
                targetView.setVisibility(VISIBLE);
            }
            // Cancels a fade still running from an earlier tap so the new one starts at once.
            targetView.clearAnimation();
            targetView.startAnimation(this);
        }

    }

    /**
     * Positions 0..n-1 are photos, then an optional advert, then an optional recommendation page.
     * Photo pages are recycled through recycledPages, while the advert and recommendation pages
     * are single instances created on first use.
     */
    private class PhotoPageAdapter extends PagerAdapter {
        private Context context;
        private View.OnClickListener imageClickListener;
        private ArrayList<PhotoDetailPage> recycledPages = new ArrayList<PhotoDetailPage>();
        private boolean hasRecommend;
        private boolean hasAdvert;
        private PhotoRelatedPage relatedPage;
        private PhotoAdvertPage advertPage;
        private GalleyItem galleyItem;

        public PhotoPageAdapter(Context context) {
            super();
            this.context = context;
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            return v == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoAbsPage page = null;

            // For example, with 5 photos, an advert and recommendations, the count is 7: position
            // 6 is the recommendation page and position 5 is the advert. When there are no
            // recommendations, position 5 is the advert.
            if (null != galleyItem.getPhotos() && position >= galleyItem.getPhotos().size()) {
                if (hasRecommend && position + 1 == getCount()) { //显示相关推荐页
                    if (relatedPage == null) {
                        relatedPage = new PhotoRelatedPage(context);
                    }
                    relatedPage.setData(galleyItem.getPhotoRelate());
                    page = relatedPage;
                } else if (hasAdvert) {  // 显示广告页
                    if (advertPage == null) {
                        advertPage = new PhotoAdvertPage(context);
                    }
                    advertPage.setData(galleyItem.getPhotoAdInfo(), hasRecommend);
                    page = advertPage;
                }
            }

            if (null == page) {
                PhotoDetailPage detailPage = null;
                // Reuses a photo page that destroyItem() returned, if one is waiting, and rebinds
                // it to this position's URL and click listener.
                if (recycledPages.size() > 0) {
                    detailPage = recycledPages.remove(0);
                    page = detailPage;
                } else {
                    detailPage = new PhotoDetailPage(context);
                    page = detailPage;
                }
                detailPage.setData(galleyItem.getPhotos().get(position).mUrl, position);
                detailPage.setOnImageClickListener(imageClickListener);
            }

            page.setNews(galleyItem);

            // The single advert and recommendation instances may still be attached from an earlier
            // instantiation, so they are detached before being added again.
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup)page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // Any exception thrown by the base class while finishing an update is caught and
            // discarded.
            try {
                super.finishUpdate(container);
            } catch (Exception e) {
                // ignored
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View && container != null) {
                container.removeView((View)object);
                // Only photo pages are pooled, and the contains check keeps a page from entering
                // the pool twice. The advert and recommendation pages stay referenced by their
                // fields.
                if (object instanceof PhotoDetailPage && !recycledPages.contains(object)) {
                    recycledPages.add((PhotoDetailPage)object);
                }
            }
        }

        @Override
        public int getCount() {
            // Photo count plus one for each special page, or 0 photos before any item with photos
            // has been set.
            int count = 0;
            if (null != galleyItem && null != galleyItem.getPhotos()) {
                count = galleyItem.getPhotos().size();
            }
            if (hasAdvert) {
                count++;
            }
            if (hasRecommend) {
                count++;
            }
            return count;
        }

        public void setListener(View.OnClickListener listener) {
            imageClickListener = listener;
        }

        /**
         * 更新数据，一般不会为null
         */
        public void updateData(GalleyItem item) {
            // Recommendations need at least 3 related entries, and an advert needs non-null ad
            // info. An item that is null or has no photos clears both flags but keeps the previous
            // galleyItem, so the count falls back to its photo count.
            hasRecommend = false;
            hasAdvert = false;
            if (null != item && null != item.getPhotos() && item.getPhotos().size() > 0) {
                if (null != item.getPhotoRelate() && item.getPhotoRelate().size() >= 3) {
                    hasRecommend = true;
                }
                if (null != item.getPhotoAdInfo()) {
                    hasAdvert = true;
                }
                galleyItem = item;
                this.notifyDataSetChanged();
            } else {
                this.notifyDataSetChanged();
            }
        }

        /**
         * With both extras the advert is second to last, otherwise it is last. For example, with a
         * count of 7, pos 5 matches when recommendations exist and pos 6 when they don't.
         */
        public boolean isCurrentPageAdvert(int pos) {
            if (hasAdvert) {
                if (hasRecommend) {
                    return pos + 2 == getCount();
                } else if (pos + 1 == getCount()) {
                    return true;
                }
            }
            return false;
        }

        public boolean isCurrentPageRecommend(int pos) {
            if (hasRecommend && pos + 1 == getCount()) {
                return true;
            }
            return false;
        }

        public void onAdvertPageSelected() {
            if (advertPage != null) {
                advertPage.onPageSelected();
            }
        }

        public PhotoAdvertPage getAdvertPage() {
            return advertPage;
        }

    }

    // two download events, then app installed and app removed
    public static final int[] eventIds = new int[] {
        88801001,
        88801000,
        58000001,
        58000002
    };

    /**
     * Subscribed to the four eventIds. It passes the message fields on unchanged to handleEvent().
     */
    private MsgHandler messageHandler = new MsgHandler(eventIds) {
        @Override
        public void handleMessage(Message msg) {
            handleEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
        }
    };

    /**
     * The first two IDs carry a DownloadItem and the other two a package name String; any other ID
     * is ignored.
     */
    public void handleEvent(int what, int arg1, int arg2, Object obj) {
        switch (what) {
            case 88801001:
            case 88801000:
                onAdDownloadUpdate((BLDownloadManager.DownloadItem)obj);
                break;
            case 58000001:
                onAdAppInstalled((String)obj);
                break;
            case 58000002:
                onAdAppRemoved((String)obj);
                break;
        }
    }

    private void onAdAppRemoved(String packageName) {
        if (!matchesAdPackage(packageName)) {
            return;
        }

        // Updates the shared AdItem first, so an advert page bound later through setData() also
        // sees the new state, then re-sends the stored download item to the advert page if one
        // exists.
        galleyItem.getPhotoAdInfo().setInstalled(false);
        if (pageAdapter.getAdvertPage() != null) {
            pageAdapter.getAdvertPage().onDownloadStatusChanged(galleyItem.getPhotoAdInfo().getDownloadItem());
        }
    }

    private void onAdAppInstalled(String packageName) {
        if (!matchesAdPackage(packageName)) {
            return;
        }

        galleyItem.getPhotoAdInfo().setInstalled(true);
        if (pageAdapter.getAdvertPage() != null) {
            pageAdapter.getAdvertPage().onAppInstalled();
        }
    }

    private void onAdDownloadUpdate(BLDownloadManager.DownloadItem downloadItem) {
        if (!matchesAdDownload(downloadItem)) {
            return;
        }

        // Stores the newest download item on the AdItem before notifying, so the advert page and
        // any later rebinding read the same state.
        galleyItem.getPhotoAdInfo().setDownloadItem(downloadItem);
        if (pageAdapter.getAdvertPage() != null) {
            pageAdapter.getAdvertPage().onDownloadStatusChanged(galleyItem.getPhotoAdInfo().getDownloadItem());
        }
    }

    private boolean matchesAdPackage(String packageName) {
        AdItem adInfo = galleyItem.getPhotoAdInfo();
        // Matches only when the item has ad info with the same package name as the event.
        return adInfo != null && packageName.equals(adInfo.getPackageName());
    }

    /**
     * The download's mExtra JSON decides the match in order of precedence. A non-empty md5 alone
     * decides. Otherwise a differing cid rejects. Otherwise a non-empty newsId decides. Failing
     * all of these, the numeric download IDs are compared.
     */
    private boolean matchesAdDownload(BLDownloadManager.DownloadItem item) {
        AdItem adItem = galleyItem.getPhotoAdInfo();
        if (adItem == null) {
            return false;
        }

        String appMd5 = null, cid = null, newsId = null;

        // optString yields an empty string for absent keys, and a parse failure leaves all three
        // null. Either way the checks below skip that field.
        if (!TextUtils.isEmpty(item.mExtra)) {
            try {
                JSONObject jsonObject = new JSONObject(item.mExtra);
                appMd5 = jsonObject.optString("md5");
                cid = jsonObject.optString("cid");
                newsId = jsonObject.optString("newsId");
            } catch (JSONException e) {
                BLLog.e(e);
            }
        }
        if (!TextUtils.isEmpty(appMd5)) {
            return appMd5.equals(adItem.getAppMd5());
        }
        if (!TextUtils.isEmpty(cid) && !cid.equals(adItem.mChannelId)) {
            return false;
        }
        if (!TextUtils.isEmpty(newsId)) {
            return newsId.equals(adItem.getID());
        }
        return item.mDownloadId == adItem.getDownloadId();
    }

}
