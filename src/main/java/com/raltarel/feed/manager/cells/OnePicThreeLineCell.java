/*
 * Builds a feed row with one picture on the right of its content area, the title to the picture's
 * left, and the tag strip and dislike control below the picture; an attach view and a divider
 * follow the content area. initView creates the views once and sets their layout rules. updateItem
 * then binds each FeedItem: it trims the tags, loads the first picture, and shows a photo count
 * only for galleries. Subclasses add overlays to mImageContainer, so that container must exist by
 * the time super.initView returns.
 */
package com.raltarel.feed.manager.cells;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltarel.core.android.BLDensity;
import com.raltarel.core.image.BLImageLoader;
import com.raltarel.feed.R;
import com.raltarel.feed.Utils;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.GalleyItem;
import com.raltarel.feed.model.TagItem;
import com.raltarel.feed.ui.cells.AttachBaseCell;
import com.raltarel.feed.ui.widget.AttachAdViewEx;
import com.raltarel.feed.ui.widget.PhotoSumTextView;

import java.util.List;

public class OnePicThreeLineCell extends AttachBaseCell {

    /**
     * Holds the picture and its bottom-right badges; it is protected so subclasses can stack more
     * overlays in it after calling super.initView.
     */
    protected FrameLayout mImageContainer;
    protected ImageView mPicView1;
    /**
     * Shows the gallery photo count; it is hidden for any item that is not a GalleyItem with a
     * positive count.
     */
    private PhotoSumTextView mPhotoSumTextView;

    public OnePicThreeLineCell(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        // Runs first; mTitle, mTags, mDivider and mDislike used below are inherited fields that
        // this method only positions and does not create.
        super.initView(context);

        RelativeLayout contentLayout = new RelativeLayout(mContext);
        contentLayout.setId(R.id.feed_item_content);
        LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParam.topMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_img_top);
        addView(contentLayout, contentParam);

        mAttachAdView = new AttachAdViewEx(mContext);
        mAttachAdView.setId(R.id.feed_item_attach_info);
        LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.araapp_feed_height_attach_info_ex));
        adParams.bottomMargin = getResources()
                .getDimensionPixelOffset(R.dimen.araapp_feed_margin_attach_info_bottom);
        addView(mAttachAdView, adParams);

        LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, BLDensity.dp2px(1));
        // The 1dp divider height is subtracted from the image top margin, so the gap plus the
        // divider add up to that margin; for example, a 12px margin with a 3px divider gives a 9px
        // top margin.
        dividerParam.topMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_img_top)
                - BLDensity.dp2px(1);
        addView(mDivider, dividerParam);

        mImageContainer = new FrameLayout(mContext);
        // RelativeLayout rules find siblings by id, so the title, dislike and tags rules below
        // need this id to anchor to the container.
        mImageContainer.setId(R.id.feed_item_imagelayout);
        RelativeLayout.LayoutParams imageParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageParam.addRule(RelativeLayout.CENTER_VERTICAL);
        imageParam.leftMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_img_left);
        contentLayout.addView(mImageContainer, imageParam);

        mPicView1 = new ImageView(mContext);
        mPicView1.setId(R.id.feed_item_image1);
        mPicView1.setScaleType(ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams picViewParam = new FrameLayout.LayoutParams(getSmallImgWidth(), getSmallImgHeight());
        mImageContainer.addView(mPicView1, picViewParam);

        mPhotoSumTextView = new PhotoSumTextView(mContext);
        FrameLayout.LayoutParams photoSumParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pinned to the picture's bottom-right corner; as a later FrameLayout child it draws over
        // the picture.
        photoSumParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        photoSumParams.rightMargin = getResources().getDimensionPixelSize(
                R.dimen.araapp_feed_margin_video_time);
        photoSumParams.bottomMargin = getResources().getDimensionPixelSize(
                R.dimen.araapp_feed_margin_video_time);
        photoSumParams.height = getResources().getDimensionPixelSize(
                R.dimen.araapp_feed_height_video_time);
        mImageContainer.addView(mPhotoSumTextView, photoSumParams);

        RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // Takes the width left of the image container and is centred vertically with it.
        titleParam.addRule(RelativeLayout.LEFT_OF, mImageContainer.getId());
        titleParam.addRule(RelativeLayout.CENTER_VERTICAL);
        contentLayout.addView(mTitle, titleParam);

        RelativeLayout.LayoutParams dislikeParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Dislike and tags both sit below the image container; the tags take the width left of the
        // dislike control, at the fixed info height.
        dislikeParam.addRule(RelativeLayout.BELOW, mImageContainer.getId());
        dislikeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        contentLayout.addView(mDislike, dislikeParam);

        RelativeLayout.LayoutParams tagsParam = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.araapp_feed_height_info));
        tagsParam.addRule(RelativeLayout.BELOW, mImageContainer.getId());
        tagsParam.addRule(RelativeLayout.LEFT_OF, mDislike.getId());
        contentLayout.addView(mTags, tagsParam);
    }

    @Override
    public void updateItem(FeedItem item) {
        super.updateItem(item);
        Utils.setText(mTitle, item.getTitle());

        SparseArray<List<TagItem>> tagMaps = item.getTagArray();
        // Removes the entry at key 1, which is a key and not an index, only when the array holds
        // more than one entry; if key 1 is absent the call does nothing. The change is made to the
        // array the item returned, not to a copy made here.
        if (tagMaps != null && tagMaps.size() > 1) {
            tagMaps.remove(1);
        }
        mTags.setDataToView(item.getTagArray());
        // With no pictures the loader is not called, so the view keeps whatever drawable it
        // already has.
        if (item.getPicCount() > 0) {
            BLImageLoader.getInstance().loadImage(item.getPicUrl(0), R.drawable.araapp_feed_image_bg,
                    mPicView1);
        }
        if (item instanceof GalleyItem) {
            GalleyItem galleyItem = (GalleyItem) item;
            // The early return keeps the badge visible; every other case, including a gallery with
            // a count of zero, falls through to hide it. The return only leaves this method, so a
            // subclass's code after super.updateItem still runs.
            if (galleyItem.getGalleryCount() > 0) {
                Utils.setViewVisibale(mPhotoSumTextView, View.VISIBLE);
                mPhotoSumTextView.setPhotoSum(galleyItem.getGalleryCount());
                return;
            }
        }
        Utils.setViewVisibale(mPhotoSumTextView, View.GONE);
    }
}
