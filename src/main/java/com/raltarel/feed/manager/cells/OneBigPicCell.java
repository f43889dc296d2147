/*
 * Feed cell showing a title over a full-width picture, followed by an attachment info bar, a row
 * with tags and the dislike control, and a divider, stacked in that order by addView. The image
 * container also holds a bottom-right badge, shown with a photo count only for a GalleyItem whose
 * gallery count is positive. updateItem lets AttachBaseCell update first, then fills the title,
 * tags, first picture and badge. The container and picture are protected, so subclasses such as
 * OneBigPicVideoCell add their overlays to the same container.
 */
package com.raltarel.feed.manager.cells;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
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
import com.raltarel.feed.ui.widget.AttachAdView;
import com.raltarel.feed.ui.widget.PhotoSumTextView;

public class OneBigPicCell extends AttachBaseCell {
    /**
     * Shows the item's first picture, cropped to fill the container.
     */
    protected ImageView mPicView1;
    /**
     * Holds the picture and its corner overlays; subclasses add more children here after
     * super.initView.
     */
    protected FrameLayout mImageContainer;
    private PhotoSumTextView mPhotoSumTextView;

    public OneBigPicCell(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        RelativeLayout rl = new RelativeLayout(mContext);
        this.addView(rl, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // attachInfo
        mAttachAdView = new AttachAdView(mContext);
        mAttachAdView.setId(R.id.feed_item_attach_info);
        LinearLayout.LayoutParams attachInfoLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.araapp_feed_height_attach_info));
        addView(mAttachAdView, attachInfoLP);

        // 标签和dislike
        final RelativeLayout tagsRL = new RelativeLayout(context);
        this.addView(tagsRL, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // 分隔线
        LinearLayout.LayoutParams devLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, BLDensity.dp2px(0.5f));
        this.addView(mDivider, devLP);

        // title
        RelativeLayout.LayoutParams titleLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .WRAP_CONTENT);
        titleLP.topMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_title_top);
        titleLP.bottomMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_title_bottom);
        titleLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rl.addView(mTitle, titleLP);

        // 大图容器
        mImageContainer = new FrameLayout(mContext);
        mImageContainer.setId(R.id.feed_item_imagelayout);
        // Full width at getBigImgHeight, the same height given to the picture inside it, and
        // placed under the title by id.
        RelativeLayout.LayoutParams imageContainerLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getBigImgHeight());
        imageContainerLP.addRule(RelativeLayout.BELOW, mTitle.getId());
        rl.addView(mImageContainer, imageContainerLP);

        // 图片1
        final FrameLayout.LayoutParams oneImgLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, getBigImgHeight());
        mPicView1 = new ImageView(context);
        mPicView1.setId(R.id.feed_item_image1);
        mPicView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageContainer.addView(mPicView1, oneImgLayoutParams);

        // 右下角图组标识
        mPhotoSumTextView = new PhotoSumTextView(mContext);
        mPhotoSumTextView.setVisibility(GONE);
        FrameLayout.LayoutParams picsumLP = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen
                .araapp_feed_height_video_time));
        // Bottom-right corner of the picture, inset by araapp_feed_margin_video_time on both
        // sides.
        picsumLP.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        picsumLP.rightMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_video_time);
        picsumLP.bottomMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_video_time);
        picsumLP.height = getResources().getDimensionPixelSize(R.dimen.araapp_feed_height_video_time);
        mImageContainer.addView(mPhotoSumTextView, picsumLP);

        // dislike
        RelativeLayout.LayoutParams dislikeLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        dislikeLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tagsRL.addView(mDislike, dislikeLP);
        // 标签
        RelativeLayout.LayoutParams tagLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources()
                .getDimensionPixelSize(R.dimen.araapp_feed_height_info));
        // Tags take the width to the left of the dislike control, which is pinned to the right of
        // the row.
        tagLP.addRule(RelativeLayout.LEFT_OF, mDislike.getId());
        tagsRL.addView(mTags, tagLP);
    }

    @Override
    public void updateItem(FeedItem item) {
        super.updateItem(item);
        Utils.setText(mTitle, item.getTitle());
        mTags.setDataToView(item.getTagArray());
        // Loads only when the item reports at least one picture, using the first URL and passing
        // araapp_feed_image_bg as the drawable resource; with zero pictures no load is started.
        if (item.getPicCount() > 0) {
            BLImageLoader.getInstance().loadImage(item.getPicUrl(0), R.drawable.araapp_feed_image_bg, mPicView1);
        }
        // The badge is set in every branch, so a reused cell never keeps the previous item's
        // count; e.g. a GalleyItem with 5 photos shows the badge with 5, while one with 0 hides
        // it.
        if (item instanceof GalleyItem) {
            GalleyItem galleyItem = (GalleyItem)item;
            if (galleyItem.getGalleryCount() > 0) {
                Utils.setViewVisibale(mPhotoSumTextView, View.VISIBLE);
                mPhotoSumTextView.setPhotoSum(galleyItem.getGalleryCount());
            } else {
                Utils.setViewVisibale(mPhotoSumTextView, View.GONE);
            }
        } else {
            Utils.setViewVisibale(mPhotoSumTextView, View.GONE);
        }
    }
}
