/*
 * Builds a related-item row where a white title is drawn over a full-width picture and a shadow
 * layer, with an ad badge in the picture's bottom-right corner and an attach view beneath.
 * initView stacks picture, shadow, title and badge in one FrameLayout, so each later child draws
 * over the earlier ones. updateItem loads the first picture, sets the title and its colour, and
 * shows or hides the badge depending on whether the item is an AdItem. onClicked applies the white
 * colour again.
 */
package com.raltarel.feed.manager.cells;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarel.core.image.BLImageLoader;
import com.raltarel.player.R;
import com.raltarel.feed.Utils;
import com.raltarel.feed.model.AdItem;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.ui.cells.AttachBaseCell;
import com.raltarel.feed.ui.widget.AttachAdView;

public class RelateOneBigPicCell extends AttachBaseCell {

    protected ImageView mPicView1;

    /**
     * Marks advertising items; it is created hidden and made visible only for AdItem entries.
     */
    protected TextView mAdTag;

    public RelateOneBigPicCell(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);

        FrameLayout contentLayout = new FrameLayout(mContext);
        LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(contentLayout, contentParam);

        mAttachAdView = new AttachAdView(mContext);
        mAttachAdView.setId(R.id.feed_item_attach_info);
        LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.araapp_feed_height_attach_info));
        addView(mAttachAdView, adParams);

        // Full width at the inherited big-image height; the shadow below uses the same height, so
        // it covers the picture exactly.
        FrameLayout.LayoutParams picViewParam = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
                getBigImgHeight());
        mPicView1 = new ImageView(context);
        mPicView1.setId(R.id.feed_item_image1);
        mPicView1.setScaleType(ScaleType.CENTER_CROP);
        contentLayout.addView(mPicView1, picViewParam);

        View view = new View(context);
        view.setBackgroundResource(R.drawable.araapp_feed_thr_shadow_video);
        FrameLayout.LayoutParams shadowParems = new FrameLayout.LayoutParams(
                LayoutParams.FILL_PARENT, getBigImgHeight());
        // Added after the picture, so the shadow drawable paints over the picture and under the
        // title added next.
        contentLayout.addView(view, shadowParems);

        // White text is set here, on every bind and after every click, because the title sits on
        // the picture instead of a plain background.
        mTitle.setTextColor(getResources().getColor(R.color.araapp_feed_white));
        mTitle.setMaxLines(2);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = getResources().getDimensionPixelOffset(
                R.dimen.araapp_feed_video_big_ad_title_top_margin);
        titleParams.leftMargin = getResources().getDimensionPixelOffset(
                R.dimen.araapp_feed_video_big_ad_title_left_margin);
        titleParams.rightMargin = getResources().getDimensionPixelOffset(
                R.dimen.araapp_feed_video_big_ad_title_right_margin);
        contentLayout.addView(mTitle, titleParams);

        mAdTag = new TextView(mContext);
        mAdTag.setText(R.string.appara_feed_ad);
        // Uses the video-time text size, padding and background, so it matches the other
        // bottom-right badges.
        mAdTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.araapp_feed_text_size_video_time));
        mAdTag.setTextColor(getResources().getColor(R.color.araapp_feed_white));
        mAdTag.setGravity(Gravity.CENTER);
        mAdTag.setVisibility(View.GONE);
        mAdTag.setBackgroundResource(R.drawable.araapp_feed_video_time_bg);
        mAdTag.setPadding(getResources().getDimensionPixelSize(R.dimen.araapp_feed_padding_video_time_left_right), 0,
                getResources().getDimensionPixelSize(R.dimen.araapp_feed_padding_video_time_left_right), 0);
        FrameLayout.LayoutParams adTagParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.araapp_feed_height_video_time));
        adTagParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        adTagParams.rightMargin = getResources().getDimensionPixelSize(
                R.dimen.araapp_feed_margin_video_time);
        adTagParams.bottomMargin = getResources().getDimensionPixelSize(
                R.dimen.araapp_feed_margin_video_time);
        contentLayout.addView(mAdTag, adTagParams);
    }

    @Override
    public void onClicked() {
        super.onClicked();
        // super.onClicked() runs first, and resetting the colour afterwards keeps the title white
        // whatever the base click handling did to it.
        mTitle.setTextColor(getResources().getColor(R.color.araapp_feed_white));
    }

    @Override
    public void updateItem(FeedItem item) {
        super.updateItem(item);
        Utils.setText(mTitle, item.getTitle());
        // Set on every bind, so a reused cell shows white text regardless of the colour left from
        // earlier use.
        mTitle.setTextColor(getResources().getColor(R.color.araapp_feed_white));
        if (item.getPicCount() > 0) {
            BLImageLoader.getInstance().loadImage(item.getPicUrl(0), R.drawable.araapp_feed_image_bg,
                    mPicView1);
        }
        // Decided on every bind in both directions, so a view reused from an ad row hides the
        // badge for a plain item.
        if (item instanceof AdItem) {
            Utils.setViewVisibale(mAdTag, View.VISIBLE);
        } else {
            Utils.setViewVisibale(mAdTag, View.GONE);
        }
    }
}
