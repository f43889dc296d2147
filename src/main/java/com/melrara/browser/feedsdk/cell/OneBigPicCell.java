/*
 * Builds a cell with a title over a full-width picture, then an attach-ad strip, a row with the
 * tag list and dislike button, and a divider, added in that order. The picture lives in
 * imageLayout, a FrameLayout that also carries a photo-count badge in its lower-right corner, and
 * subclasses stack further overlays onto it. updateItem fills title and tags and loads the first
 * picture URL. It shows the badge only for gallery items with a positive count.
 */
package com.melrara.browser.feedsdk.cell;

import android.content.Context;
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
import com.raltarel.feed.ui.widget.AttachAdView;
import com.raltarel.feed.ui.widget.PhotoSumTextView;
import com.melrara.api.utils.ScreenUtils;
import com.melrara.browser.R;
import com.melrara.browser.view.RoundImageView;

public class OneBigPicCell extends CustomBaseCell {

    /**
     * Protected so subclasses can reach the picture view and its frame, for example to add
     * overlays after super.initView.
     */
    protected RoundImageView image;

    protected FrameLayout imageLayout;
    private PhotoSumTextView photoSumView;

    public OneBigPicCell(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);

        RelativeLayout top = new RelativeLayout(mContext);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(top, lp2);

        // Assigns the base's attach-ad field, giving it a fixed id and
        // araapp_feed_height_attach_info height between the picture block and the tag row.
        mAttachAdView = new AttachAdView(mContext);
        mAttachAdView.setId(R.id.feed_item_attach_info);
        lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.araapp_feed_height_attach_info));
        addView(mAttachAdView, lp2);

        RelativeLayout bottom = new RelativeLayout(context);
        addView(bottom, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BLDensity.dp2px(0.5f));
        addView(mDivider, lp2);

        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp1.topMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_title_top);
        lp1.bottomMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_title_bottom);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        top.addView(mTitle, lp1);

        imageLayout = new FrameLayout(mContext);
        imageLayout.setId(R.id.feed_item_imagelayout);
        // Frame and picture both use getBigImgHeight, so the picture fills the frame exactly.
        lp1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getBigImgHeight());
        lp1.topMargin = ScreenUtils.dp2px(2);
        lp1.addRule(RelativeLayout.BELOW, mTitle.getId());
        top.addView(imageLayout, lp1);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getBigImgHeight());
        image = new RoundImageView(context);
        // 3 dp rounded corners; CENTER_CROP fills the fixed box and crops whatever overflows.
        image.setCornerRadius(ScreenUtils.dp2px(3));
        image.setId(R.id.feed_item_image1);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageLayout.addView(image, lp);

        photoSumView = new PhotoSumTextView(mContext);
        // Hidden until updateItem finds a gallery count above zero.
        photoSumView.setVisibility(View.GONE);
        lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.araapp_feed_height_video_time));
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_video_time);
        lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_video_time);
        lp.height = getResources().getDimensionPixelSize(R.dimen.araapp_feed_height_video_time);
        imageLayout.addView(photoSumView, lp);

        lp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // In the lower row, the dislike button is pinned right and the tag list fills the space to
        // its left.
        bottom.addView(mDislike, lp1);

        lp1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.araapp_feed_height_info));
        lp1.addRule(RelativeLayout.LEFT_OF, mDislike.getId());
        lp1.topMargin = ScreenUtils.dp2px(2);
        lp1.bottomMargin = ScreenUtils.dp2px(4);
        bottom.addView(tagListView, lp1);
    }

    @Override
    public void updateItem(FeedItem item) {
        super.updateItem(item);
        Utils.setText(mTitle, item.getTitle());
        tagListView.setDataToView(item.getTagArray());

        // With no pictures the image view is not reloaded, so it keeps whatever an earlier
        // updateItem call put there.
        if (item.getPicCount() > 0) {
            // Index 0 is the only picture this layout shows; araapp_feed_image_bg is the
            // placeholder passed to the loader.
            BLImageLoader.getInstance().loadImage(item.getPicUrl(0), R.drawable.araapp_feed_image_bg, image);
        }

        // Every branch sets the badge's visibility, so rebinding from a gallery item to any other
        // item clears the previous badge.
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
