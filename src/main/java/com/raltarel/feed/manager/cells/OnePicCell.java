/*
 * Feed cell with a small picture on the right and, to its left, a two-line title with tags and the
 * dislike control below it; an extended attachment bar and a divider follow underneath. The
 * content block, attachment bar and divider are stacked by addView in that order. updateItem lets
 * AttachBaseCell update first, drops the tag entry with key 1, then fills the tags, the first
 * picture and a photo-count badge for a GalleyItem with a positive gallery count.
 */
package com.raltarel.feed.manager.cells;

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
import com.raltarel.feed.R;
import com.raltarel.feed.Utils;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.GalleyItem;
import com.raltarel.feed.model.TagItem;
import com.raltarel.feed.ui.cells.AttachBaseCell;
import com.raltarel.feed.ui.widget.AttachAdViewEx;
import com.raltarel.feed.ui.widget.PhotoSumTextView;

import java.util.List;

public class OnePicCell extends AttachBaseCell {
    protected ImageView mPicView1;
    protected FrameLayout mImageContainer;
    private PhotoSumTextView mPhotoSumTextView;

    public OnePicCell(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        RelativeLayout rl = new RelativeLayout(mContext);
        rl.setId(R.id.feed_item_content);
        LinearLayout.LayoutParams contentLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The top margin araapp_feed_margin_img_top spaces the picture row from the top of the
        // cell.
        contentLP.topMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_img_top);
        this.addView(rl, contentLP);
        // attachInfo
        mAttachAdView = new AttachAdViewEx(mContext);
        mAttachAdView.setId(R.id.feed_item_attach_info);
        LinearLayout.LayoutParams attachInfoLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.araapp_feed_height_attach_info_ex));
        attachInfoLP.topMargin = getResources().getDimensionPixelOffset(R.dimen.araapp_feed_margin_attach_info_top);
        attachInfoLP.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.araapp_feed_margin_attach_info_one_pic_bottom);
        addView(mAttachAdView, attachInfoLP);
        // 分隔线
        LinearLayout.LayoutParams devLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, BLDensity.dp2px(0.5f));
        // The 0.5 dp line height is subtracted, so the margin plus the line equal
        // araapp_feed_margin_img_top; e.g. 24 px minus a 1 px line gives 23 px.
        devLP.topMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_img_top) - BLDensity.dp2px(0.5f);
        this.addView(mDivider, devLP);

        // 小图容器
        mImageContainer = new FrameLayout(mContext);
        mImageContainer.setId(R.id.feed_item_imagelayout);
        RelativeLayout.LayoutParams imageContainerLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pinned right and centered vertically in the row; the left margin keeps a gap to the text
        // block.
        imageContainerLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageContainerLP.addRule(RelativeLayout.CENTER_VERTICAL);
        imageContainerLP.leftMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_img_left);
        rl.addView(mImageContainer, imageContainerLP);

        // 图片
        mPicView1 = new ImageView(mContext);
        mPicView1.setId(R.id.feed_item_image1);
        mPicView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A fixed size from getSmallImgWidth and getSmallImgHeight, which also sets the size of
        // the wrap_content container.
        final FrameLayout.LayoutParams oneImgLayoutParams = new FrameLayout.LayoutParams(getSmallImgWidth(), getSmallImgHeight());
        mImageContainer.addView(mPicView1, oneImgLayoutParams);

        // 右下角图组标识
        mPhotoSumTextView = new PhotoSumTextView(mContext);
        mPhotoSumTextView.setVisibility(GONE);
        FrameLayout.LayoutParams picsumLP = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        picsumLP.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        picsumLP.height = getResources().getDimensionPixelSize(R.dimen.araapp_feed_height_video_time);
        picsumLP.rightMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_video_time);
        picsumLP.bottomMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_video_time);
        mImageContainer.addView(mPhotoSumTextView, picsumLP);

        // 标题和标签容器
        RelativeLayout titleRL = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams titleRLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The text block fills the width to the left of the picture and is centered vertically
        // against it.
        titleRLP.addRule(RelativeLayout.LEFT_OF, mImageContainer.getId());
        titleRLP.addRule(RelativeLayout.CENTER_VERTICAL);
        rl.addView(titleRL, titleRLP);
        // title
        mTitle.setMaxLines(2);
        RelativeLayout.LayoutParams titleLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        titleRL.addView(mTitle, titleLP);
        // dislike
        mDislike.setPadding(getResources().getDimensionPixelSize(R.dimen.araapp_feed_padding_dislike_left), getResources().getDimensionPixelSize(R.dimen.araapp_feed_padding_dislike_top_bottom), 0, 0);
        RelativeLayout.LayoutParams dislikeLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dislikeLP.addRule(RelativeLayout.BELOW, mTitle.getId());
        dislikeLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The top margin is the difference of two dimensions; e.g. 8 px for the one-pic info top
        // minus 5 px for the info top gives 3 px. The dislike padding set above adds its own top
        // space.
        dislikeLP.topMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_info_top_one_pic) -
                getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_info_top);
        titleRL.addView(mDislike, dislikeLP);
        // 标签
        RelativeLayout.LayoutParams tagLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.araapp_feed_size_tag_icon));
        // Tags sit below the title by araapp_feed_margin_info_top_one_pic, at tag-icon height, and
        // stop at the dislike control's left edge.
        tagLP.topMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_info_top_one_pic);
        tagLP.addRule(RelativeLayout.BELOW, mTitle.getId());
        tagLP.addRule(RelativeLayout.LEFT_OF, mDislike.getId());
        titleRL.addView(mTags, tagLP);
    }

    @Override
    public void updateItem(FeedItem item) {
        super.updateItem(item);
        Utils.setText(mTitle, item.getTitle());
        SparseArray<List<TagItem>> tags = item.getTagArray();
        // SparseArray.remove takes a key, not an index. With keys 0, 1 and 2 the entry for key 1
        // goes, leaving 0 and 2; with keys 0 and 2 nothing is removed. Null and single-entry
        // arrays are left alone.
        if (tags != null && tags.size() > 1) {
            tags.remove(1);
        }
        mTags.setDataToView(item.getTagArray());
        // The picture loads only when at least one exists, using the first URL.
        if (item.getPicCount() > 0) {
            BLImageLoader.getInstance().loadImage(item.getPicUrl(0), R.drawable.araapp_feed_image_bg, mPicView1);
        }
        // Badge visibility is set in every branch, so a reused cell never shows the previous
        // item's count.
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
