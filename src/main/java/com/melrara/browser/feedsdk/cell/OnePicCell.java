/*
 * Builds a cell with a small picture on the right and, to its left, a title of at most two lines
 * above the tag list and dislike button. An attach-ad strip and a divider follow below. Inside the
 * row, imageLayout is aligned right and vertically centred, and the text block is anchored LEFT_OF
 * it by id. updateItem fills the title and drops the tag list stored under key 1. It then loads
 * the first picture and toggles the photo-count badge for gallery items.
 */
package com.melrara.browser.feedsdk.cell;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltarel.core.android.BLDensity;
import com.raltarel.core.image.BLImageLoader;
import com.raltarel.feed.Utils;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.GalleyItem;
import com.raltarel.feed.model.TagItem;
import com.raltarel.feed.ui.widget.AttachAdViewEx;
import com.raltarel.feed.ui.widget.PhotoSumTextView;
import com.melrara.api.utils.ScreenUtils;
import com.melrara.browser.R;
import com.melrara.browser.view.RoundImageView;

import java.util.List;

public class OnePicCell extends CustomBaseCell {

    protected RoundImageView image;

    protected FrameLayout imageLayout;
    private PhotoSumTextView photoSumView;

    public OnePicCell(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);

        RelativeLayout top = new RelativeLayout(mContext);
        top.setId(R.id.feed_item_content);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.topMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_img_top);
        addView(top, lp2);

        // Uses the AttachAdViewEx widget with its own _ex height and margins, unlike the
        // big-picture cell.
        mAttachAdView = new AttachAdViewEx(mContext);
        mAttachAdView.setId(R.id.feed_item_attach_info);
        lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.araapp_feed_height_attach_info_ex));
        lp2.topMargin = getResources().getDimensionPixelOffset(R.dimen.araapp_feed_margin_attach_info_top);
        lp2.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.araapp_feed_margin_attach_info_one_pic_bottom);
        addView(mAttachAdView, lp2);

        lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BLDensity.dp2px(0.5f));
        // The top margin subtracts the 0.5 dp divider height, so margin plus line equal
        // araapp_feed_margin_img_top.
        lp2.topMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_img_top) - BLDensity.dp2px(0.5f);
        addView(mDivider, lp2);

        imageLayout = new FrameLayout(mContext);
        imageLayout.setId(R.id.feed_item_imagelayout);
        // The frame wraps the picture, so its size comes from getSmallImgWidth ×
        // getSmallImgHeight.
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp1.addRule(RelativeLayout.CENTER_VERTICAL);
        lp1.leftMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_img_left);
        top.addView(imageLayout, lp1);

        image = new RoundImageView(mContext);
        image.setCornerRadius(ScreenUtils.dp2px(3));
        image.setId(R.id.feed_item_image1);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getSmallImgWidth(), getSmallImgHeight());
        imageLayout.addView(image, lp);

        photoSumView = new PhotoSumTextView(mContext);
        photoSumView.setVisibility(View.GONE);

        lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        lp.height = getResources().getDimensionPixelSize(R.dimen.araapp_feed_height_video_time);
        lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_video_time);
        lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_video_time);
        imageLayout.addView(photoSumView, lp);

        RelativeLayout bottom = new RelativeLayout(mContext);
        lp1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The text block ends at the picture's left edge. This depends on imageLayout having the
        // id set above.
        lp1.addRule(RelativeLayout.LEFT_OF, imageLayout.getId());
        top.addView(bottom, lp1);

        // Caps the title at two lines so the text block stays beside the small picture.
        mTitle.setMaxLines(2);
        lp1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bottom.addView(mTitle, lp1);

        // The dislike button gets left and top padding only, none on the right or bottom.
        mDislike.setPadding(getResources().getDimensionPixelSize(R.dimen.araapp_feed_padding_dislike_left), getResources().getDimensionPixelSize(R.dimen.araapp_feed_padding_dislike_top_bottom), 0, 0);
        lp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.BELOW, mTitle.getId());
        lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The dislike offset is the difference between the one-picture info margin and the general
        // info margin.
        lp1.topMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_info_top_one_pic) - getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_info_top);
        bottom.addView(mDislike, lp1);

        // Tag row height equals the tag icon size, 9 dp below the title.
        lp1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.araapp_feed_size_tag_icon));
        lp1.topMargin = ScreenUtils.dp2px(9);
        lp1.addRule(RelativeLayout.BELOW, mTitle.getId());
        lp1.addRule(RelativeLayout.LEFT_OF, mDislike.getId());
        bottom.addView(tagListView, lp1);
    }

    @Override
    public void updateItem(FeedItem item) {
        super.updateItem(item);
        Utils.setText(mTitle, item.getTitle());
        // SparseArray.remove takes a key, not an index, so this drops the list stored under key 1
        // if there is one. The size test only requires at least two entries, whatever their keys.
        // The array returned by getTagArray is changed in place.
        SparseArray<List<TagItem>> tagArray = item.getTagArray();
        if (tagArray != null && tagArray.size() > 1) {
            tagArray.remove(1);
        }
        tagListView.setDataToView(item.getTagArray());

        // With no pictures the image view is not reloaded and keeps any image from an earlier
        // bind.
        if (item.getPicCount() > 0) {
            BLImageLoader.getInstance().loadImage(item.getPicUrl(0), R.drawable.araapp_feed_image_bg, image);
        }

        // Every branch sets the badge's visibility, so a badge from a previous gallery item does
        // not linger.
        if (item instanceof GalleyItem) {
            GalleyItem galleyItem = (GalleyItem) item;
            if (galleyItem.getGalleryCount() > 0) {
                Utils.setViewVisibale(photoSumView, View.VISIBLE);
                photoSumView.setPhotoSum(galleyItem.getGalleryCount());
            } else {
                Utils.setViewVisibale(photoSumView, View.GONE);
            }
        } else {
            Utils.setViewVisibale(photoSumView, View.GONE);
        }
    }
}
