/*
 * Lays out and fills a feed cell with a title, a strip of three thumbnails, a tag row with a
 * dislike control, an attach-ad bar and a divider. initView builds the view tree once. One
 * RelativeLayout holds the title, the image strip, the dislike control and the tags, and it is
 * stacked above the attach-ad view and the divider in this view. updateItem then sets the title
 * and tags, loads up to three picture URLs into the thumbnails, and shows a photo-count badge for
 * gallery items.
 */
package com.melrara.browser.feedsdk.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltarel.core.android.BLDensity;
import com.raltarel.core.image.BLImageLoader;
import com.raltarel.feed.Utils;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.GalleyItem;
import com.raltarel.feed.ui.widget.AttachAdViewEx;
import com.raltarel.feed.ui.widget.PhotoSumTextView;
import com.melrara.api.utils.ScreenUtils;
import com.melrara.browser.R;
import com.melrara.browser.view.RoundImageView;

public class ThreePicCell extends CustomBaseCell {
    protected RoundImageView leftImage;
    protected ImageView middleImage;
    protected RoundImageView rightImage;
    private PhotoSumTextView photoSumView;

    public ThreePicCell(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        // This block is added first, so in this vertical layout it sits above the attach-ad bar
        // and the divider added next.
        RelativeLayout imageRelativelayout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addView(imageRelativelayout, params);

        // The attach-ad view is created here rather than inherited ready-made, and it gets a fixed
        // id so other views can refer to it.
        mAttachAdView = new AttachAdViewEx(mContext);
        mAttachAdView.setId(R.id.feed_item_attach_info);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.araapp_feed_height_attach_info_ex));
        params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.araapp_feed_margin_attach_info_bottom);
        this.addView(mAttachAdView, params);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                BLDensity.dp2px(0.5f));
        this.addView(mDivider, params);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_title_top);
        layoutParams.bottomMargin = ScreenUtils.dp2px(8.0f);
        // The title is pinned to the top of the block, and the image strip below is anchored to
        // the title's id.
        imageRelativelayout.addView(mTitle, layoutParams);

        // The image strip needs its own id because the dislike control and the tag list are placed
        // BELOW it.
        RelativeLayout imageLayout = new RelativeLayout(mContext);
        imageLayout.setId(R.id.feed_item_imagelayout);
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageLayoutParams.addRule(RelativeLayout.BELOW, mTitle.getId());
        imageRelativelayout.addView(imageLayout, imageLayoutParams);

        leftImage = new RoundImageView(mContext);
        // Only the left image's outer corners are rounded, and the right image mirrors this, so
        // the three thumbnails read as one strip with rounded ends.
        leftImage.setCornerTopLeftRadius(ScreenUtils.dp2px(3.0f));
        leftImage.setCornerBottomLeftRadius(ScreenUtils.dp2px(3.0f));
        leftImage.setId(R.id.feed_item_image1);
        leftImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The three thumbnails share one fixed size. The strip aligns them left, centre and right,
        // so the gaps between them depend on the strip's width.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(getSmallImgWidth(),
                getSmallImgHeight());
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imageLayout.addView(leftImage, imageParams);

        // The middle image is a plain ImageView, so its corners stay square.
        middleImage = new ImageView(mContext);
        middleImage.setId(R.id.feed_item_image2);
        middleImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageParams = new RelativeLayout.LayoutParams(getSmallImgWidth(), getSmallImgHeight());
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageLayout.addView(middleImage, imageParams);

        rightImage = new RoundImageView(mContext);
        rightImage.setCornerTopRightRadius(ScreenUtils.dp2px(3.0f));
        rightImage.setCornerBottomRightRadius(ScreenUtils.dp2px(3.0f));
        rightImage.setId(R.id.feed_item_image3);
        rightImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageParams = new RelativeLayout.LayoutParams(getSmallImgWidth(), getSmallImgHeight());
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageLayout.addView(rightImage, imageParams);

        // The photo-count badge overlays the bottom-right of the right thumbnail. It aligns to the
        // parent's right edge and to the bottom of image3, and it starts hidden until updateItem
        // decides.
        photoSumView = new PhotoSumTextView(mContext);
        photoSumView.setVisibility(View.GONE);
        imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.feed_item_image3);
        imageParams.height = getResources().getDimensionPixelSize(R.dimen.araapp_feed_height_video_time);
        imageParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_video_time);
        imageParams.bottomMargin = ScreenUtils.dp2px(5.0f);
        imageLayout.addView(photoSumView, imageParams);

        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, imageLayout.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The dislike control sits under the image strip at the right edge. It must be added
        // before the tag list, which is placed LEFT_OF its id.
        imageRelativelayout.addView(mDislike,layoutParams);

        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.araapp_feed_height_info));
        layoutParams.addRule(RelativeLayout.BELOW, imageLayout.getId());
        layoutParams.addRule(RelativeLayout.LEFT_OF, mDislike.getId());
        // The tag list fills the row under the images up to the dislike control, with a fixed
        // info-row height.
        imageRelativelayout.addView(tagListView, layoutParams);
    }

    @Override
    public void updateItem(FeedItem item) {
        super.updateItem(item);

        Utils.setText(mTitle, item.getTitle());

        tagListView.setDataToView(item.getTagArray());

        // Counts above three are capped. For example, 5 pictures load indexes 0 to 2, and 2
        // pictures leave url3 empty so the right thumbnail gets the placeholder.
        int picCount = item.getPicCount();
        if (picCount > 0) {
            // The URLs start empty so that any slot beyond picCount falls through to the
            // placeholder branch below.
            String url1 = "", url2 = "", url3 = "";
            if (picCount > 3) {
                picCount = 3;
            }
            if (picCount == 3) {
                url1 = item.getPicUrl(0);
                url2 = item.getPicUrl(1);
                url3 = item.getPicUrl(2);
            } else if (picCount == 2) {
                url1 = item.getPicUrl(0);
                url2 = item.getPicUrl(1);
            } else if (picCount == 1) {
                url1 = item.getPicUrl(0);
            }
            // TextUtils.isEmpty also covers a null URL. An empty slot gets the placeholder set
            // directly, so a picture from an earlier item is not left showing.
            if (!TextUtils.isEmpty(url1)) {
                BLImageLoader.getInstance().loadImage(url1, R.drawable.araapp_feed_image_bg, leftImage);
            } else {
                leftImage.setImageResource(R.drawable.araapp_feed_image_bg);
            }
            if (!TextUtils.isEmpty(url2)) {
                BLImageLoader.getInstance().loadImage(url2, R.drawable.araapp_feed_image_bg, middleImage);
            } else {
                middleImage.setImageResource(R.drawable.araapp_feed_image_bg);
            }
            if (!TextUtils.isEmpty(url3)) {
                BLImageLoader.getInstance().loadImage(url3, R.drawable.araapp_feed_image_bg, rightImage);
            } else {
                rightImage.setImageResource(R.drawable.araapp_feed_image_bg);
            }
        }
        // Only a GalleyItem with a positive gallery count shows the badge. Every other item hides
        // it.
        if (item instanceof GalleyItem) {
            GalleyItem media = (GalleyItem) item;
            if (media.getGalleryCount() > 0) {
                Utils.setViewVisibale(photoSumView, View.VISIBLE);
                photoSumView.setPhotoSum(media.getGalleryCount());
            } else {
                Utils.setViewVisibale(photoSumView, View.GONE);
            }
        } else {
            Utils.setViewVisibale(photoSumView, View.GONE);
        }
    }

}
