/*
 * Lays out a feed cell with a title, a row of three equal-size thumbnails, a gallery-count badge,
 * tags and a dislike control, followed by an attached ad info view and a divider. initView runs
 * the AttachBaseCell setup first because it reuses mTitle, mDivider, mDislike, mTags and mContext
 * from there. It then places them with RelativeLayout rules tied to view ids. updateItem lets the
 * base bind first, then fills the title and tags and loads up to three picture URLs, with a
 * placeholder for each empty slot. It shows the badge only for gallery items with a positive
 * count.
 */
package com.raltarel.feed.manager.cells;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltarel.core.android.BLDensity;
import com.raltarel.core.image.BLImageLoader;
import com.raltarel.feed.R;
import com.raltarel.feed.Utils;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.GalleyItem;
import com.raltarel.feed.ui.cells.AttachBaseCell;
import com.raltarel.feed.ui.widget.AttachAdViewEx;
import com.raltarel.feed.ui.widget.PhotoSumTextView;

public class ThreePicCell extends AttachBaseCell {

    protected ImageView mPicView1;
    protected ImageView mPicView2;
    protected ImageView mPicView3;
    private PhotoSumTextView mPhotoSumTextView;

    public ThreePicCell(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);

        RelativeLayout rlayout = new RelativeLayout(mContext);
        // The content block is added before the attach ad view and the divider, so both of those
        // follow it in the cell's child order.
        addView(rlayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mAttachAdView = new AttachAdViewEx(mContext);
        mAttachAdView.setId(R.id.feed_item_attach_info);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.araapp_feed_height_attach_info_ex));
        lp.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.araapp_feed_margin_attach_info_bottom);
        addView(mAttachAdView, lp);

        LinearLayout.LayoutParams lpLine = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, BLDensity.dp2px(0.5f));
        addView(mDivider, lpLine);

        RelativeLayout.LayoutParams paramTitle = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        paramTitle.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        paramTitle.topMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_title_top);
        paramTitle.bottomMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_title_bottom);
        rlayout.addView(mTitle, paramTitle);

        RelativeLayout picLayout = new RelativeLayout(mContext);
        // This id is required because the dislike control and the tags are placed BELOW this
        // layout by id.
        picLayout.setId(R.id.feed_item_imagelayout);
        RelativeLayout.LayoutParams paramLayout = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Places the image row under the title through the title's id.
        paramLayout.addRule(RelativeLayout.BELOW, mTitle.getId());
        rlayout.addView(picLayout, paramLayout);

        // 小图1
        mPicView1 = new ImageView(mContext);
        mPicView1.setId(R.id.feed_item_image1);
        mPicView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams paramsmallImg1 = new RelativeLayout.LayoutParams(
                getSmallImgWidth(), getSmallImgHeight());
        // The three thumbnails share the size from getSmallImgWidth and getSmallImgHeight. Rules
        // spread them across picLayout: left edge, centre and right edge.
        paramsmallImg1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        picLayout.addView(mPicView1, paramsmallImg1);

        // 小图2
        mPicView2 = new ImageView(mContext);
        mPicView2.setId(R.id.feed_item_image2);
        mPicView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams paramsmallImg2 = new RelativeLayout.LayoutParams(
                getSmallImgWidth(), getSmallImgHeight());
        paramsmallImg2.addRule(RelativeLayout.CENTER_IN_PARENT);
        picLayout.addView(mPicView2, paramsmallImg2);

        // 小图3
        mPicView3 = new ImageView(mContext);
        // This id anchors the badge's ALIGN_BOTTOM rule, so changing it moves the badge.
        mPicView3.setId(R.id.feed_item_image3);
        mPicView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams paramsmallImg3 = new RelativeLayout.LayoutParams(
                getSmallImgWidth(), getSmallImgHeight());
        paramsmallImg3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        picLayout.addView(mPicView3, paramsmallImg3);

        // 图集张数
        mPhotoSumTextView = new PhotoSumTextView(mContext);
        mPhotoSumTextView.setVisibility(GONE);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Together with ALIGN_PARENT_RIGHT, this puts the count badge in the bottom-right corner
        // of the third thumbnail, inset by the video-time margin.
        rlp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.feed_item_image3);
        rlp.height = getResources().getDimensionPixelSize(R.dimen.araapp_feed_height_video_time);
        rlp.rightMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_video_time);
        rlp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_video_time);
        picLayout.addView(mPhotoSumTextView, rlp);

        RelativeLayout.LayoutParams lparam2 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lparam2.addRule(RelativeLayout.BELOW, picLayout.getId());
        lparam2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlayout.addView(mDislike, lparam2);

        RelativeLayout.LayoutParams lparam3 = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.araapp_feed_height_info));
        lparam3.addRule(RelativeLayout.BELOW, picLayout.getId());
        // Tags fill the row below the images up to the dislike control, which holds the right
        // edge.
        lparam3.addRule(RelativeLayout.LEFT_OF, mDislike.getId());
        rlayout.addView(mTags, lparam3);
    }

    @Override
    public void updateItem(final FeedItem item) {
        super.updateItem(item);

        Utils.setText(mTitle, item.getTitle());

        mTags.setDataToView(item.getTagArray());

        // Counts above three are cut to three. A slot without a URL keeps an empty string and gets
        // the placeholder. Example: with two pictures, url1 and url2 are filled and url3 stays
        // empty, so the third view shows araapp_feed_image_bg.
        int picCount = item.getPicCount();
        if (picCount > 0) {
            String url1 = "";
            String url2 = "";
            String url3 = "";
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

            // An empty URL sets the placeholder directly, whether it comes from a short list or
            // from getPicUrl. Otherwise the same placeholder resource is passed to the loader
            // along with the URL.
            if (!TextUtils.isEmpty(url1)) {
                BLImageLoader.getInstance().loadImage(url1, R.drawable.araapp_feed_image_bg, mPicView1);
            } else {
                mPicView1.setImageResource(R.drawable.araapp_feed_image_bg);
            }
            if (!TextUtils.isEmpty(url2)) {
                BLImageLoader.getInstance().loadImage(url2, R.drawable.araapp_feed_image_bg, mPicView2);
            } else {
                mPicView2.setImageResource(R.drawable.araapp_feed_image_bg);
            }
            if (!TextUtils.isEmpty(url3)) {
                BLImageLoader.getInstance().loadImage(url3, R.drawable.araapp_feed_image_bg, mPicView3);
            } else {
                mPicView3.setImageResource(R.drawable.araapp_feed_image_bg);
            }
        }

        // The badge shows only for a GalleyItem whose gallery count is positive. Every other case
        // hides it, so a reused cell does not keep an old count.
        if (item instanceof GalleyItem) {
            GalleyItem galleyItem = (GalleyItem) item;
            if (galleyItem.getGalleryCount() > 0) {
                Utils.setViewVisibale(mPhotoSumTextView, VISIBLE);
                mPhotoSumTextView.setPhotoSum(galleyItem.getGalleryCount());
            } else {
                Utils.setViewVisibale(mPhotoSumTextView, GONE);
            }
        } else {
            Utils.setViewVisibale(mPhotoSumTextView, GONE);
        }
    }
}
