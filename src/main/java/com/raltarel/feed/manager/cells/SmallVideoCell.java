/*
 * Builds a feed cell that stacks a video thumbnail, a shadow layer, an ad badge and a two-line
 * white title in one FrameLayout, then fills it from a FeedItem. The stagger flag is fixed by the
 * constructor, and updateItem reads it to pick one of two image heights by item position.
 * updateItem keeps the bound item for getItem, sets the title, loads the first picture into the
 * thumbnail and shows the badge only for ad items.
 */
package com.raltarel.feed.manager.cells;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.core.image.BLImageLoader;
import com.raltarel.feed.R;
import com.raltarel.feed.Utils;
import com.raltarel.feed.model.AdItem;
import com.raltarel.feed.model.ExtFeedItem;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.ui.cells.ICell;

public class SmallVideoCell extends FrameLayout implements ICell {
    /**
     * Height is width divided by this ratio, so the image is taller than it is wide. A 1080-pixel
     * screen gives a 540-pixel width and a 960-pixel height.
     */
    protected static final float IMG_RATIO = 0.5625f;   // 112x63
    /**
     * Used for odd stagger positions. The smaller ratio gives a taller image: 540 / 0.4625
     * truncates to 1167 pixels.
     */
    protected static final float IMG_RATIO_2 = 0.4625f;

    protected View mShadowView;
    protected ImageView mVideoView;
    protected TextView mTitle;
    private TextView mAdTag;

    protected FeedItem mItem;

    /**
     * Fixed at construction. When false, updateItem never changes the image size set in initView.
     */
    protected boolean mStagger = false;

    public SmallVideoCell(Context context, boolean stagger) {
        super(context);
        mStagger = stagger;
        initView(context);
    }

    protected void initView(Context context) {
        setBackgroundResource(R.drawable.araapp_framework_list_view_item_bg);
        setPadding(0,0,0,0);
        final int picImgWidth = BLDensity.getScreenWidth()/2;
        final int picImgHeight = (int) (picImgWidth / IMG_RATIO);
        // One LayoutParams object is shared by the thumbnail and the shadow, so both cover the
        // same half-screen-wide area.
        FrameLayout.LayoutParams lp = new LayoutParams(picImgWidth, picImgHeight);
        mVideoView = new ImageView(context);
        mVideoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mVideoView, lp);

        // Added after the image so the FrameLayout draws it over the thumbnail. The title, added
        // later, is drawn above both.
        mShadowView = new View(context);
        mShadowView.setBackgroundResource(R.drawable.araapp_small_video_shadow);
        addView(mShadowView, lp);

        mAdTag = new TextView(context); // 广告标记
        mAdTag.setText(R.string.appara_feed_ad);
        mAdTag.setBackgroundResource(R.drawable.araapp_feed_ad_tag_bg);
        mAdTag.setTextColor(getResources().getColor(R.color.araapp_feed_video_ad_tag_text));
        mAdTag.setVisibility(View.GONE);
        mAdTag.setTextSize(10);
        mAdTag.setPadding(BLDensity.dp2px(4), BLDensity.dp2px(1), BLDensity.dp2px(4), BLDensity.dp2px(1));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pins the badge to the top-right corner, 4dp down and 8dp in from the edge.
        layoutParams.gravity = Gravity.RIGHT|Gravity.TOP;
        layoutParams.topMargin = BLDensity.dp2px(4);
        layoutParams.rightMargin = BLDensity.dp2px(8);
        addView(mAdTag, layoutParams);

        mTitle = new TextView(context);
        mTitle.setId(R.id.feed_item_title);
        mTitle.setIncludeFontPadding(false);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().
                getDimensionPixelSize(R.dimen.araapp_feed_text_size_title));
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setTextColor(getResources().getColor(R.color.araapp_feed_white));
        mTitle.setMaxLines(2);

        FrameLayout.LayoutParams lpTitle = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Anchored to the bottom edge, so up to two lines of title sit over the lower part of the
        // image. Longer text ends with an ellipsis.
        lpTitle.gravity = Gravity.BOTTOM;
        lpTitle.bottomMargin = BLDensity.dp2px(2);
        lpTitle.leftMargin = BLDensity.dp2px(8);
        lpTitle.rightMargin = BLDensity.dp2px(8);
        addView(mTitle, lpTitle);
    }

    @Override
    public void updateItem(final FeedItem item) {
        mItem = item;

        Utils.setText(mTitle, item.getTitle());

        // Only staggered cells are resized. Even positions get the standard height and odd
        // positions the taller IMG_RATIO_2 height. Thumbnail and shadow get the same new params.
        if (mStagger && item instanceof ExtFeedItem) {
            int pos = ((ExtFeedItem) item).mPos;
            if (pos % 2 == 0) {
                final int picImgWidth = BLDensity.getScreenWidth() / 2;
                final int picImgHeight = (int) (picImgWidth / IMG_RATIO);
                FrameLayout.LayoutParams lp = new LayoutParams(picImgWidth, picImgHeight);
                mVideoView.setLayoutParams(lp);
                mShadowView.setLayoutParams(lp);
            } else {
                final int picImgWidth = BLDensity.getScreenWidth() / 2;
                final int picImgHeight = (int) (picImgWidth / IMG_RATIO_2);
                FrameLayout.LayoutParams lp = new LayoutParams(picImgWidth, picImgHeight);
                mVideoView.setLayoutParams(lp);
                mShadowView.setLayoutParams(lp);
            }
        }

        if (item.getPicCount() > 0) {
            BLImageLoader.getInstance().loadImage(item.getPicUrl(0), mVideoView);
        }
        // The else branch hides the badge again, so a cell bound first to an ad item and then to
        // another item does not keep it.
        if (item instanceof AdItem) {
            mAdTag.setVisibility(View.VISIBLE);
        } else {
            mAdTag.setVisibility(View.GONE);
        }
    }

    @Override
    public void setChildListener(ICellChild childListener) {
    }

    @Override
    public FeedItem getItem() {
        return mItem;
    }
}
