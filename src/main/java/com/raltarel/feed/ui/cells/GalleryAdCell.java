package com.raltarel.feed.ui.cells;

import android.content.Context;
import android.widget.ImageView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.core.image.BLImageLoader;
import com.raltarel.feed.R;
import com.raltarel.feed.Utils;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.ui.widget.AttachAdView;

/** The ad page of a gallery: title, big picture and the ad's button row. */
public class GalleryAdCell extends AttachBaseCell {

    protected ImageView mPicView;

    public GalleryAdCell(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        mTitle.setTextColor(getResources().getColor(android.R.color.white));
        LayoutParams tlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tlp.bottomMargin = BLDensity.dp2px(8);
        addView(mTitle, tlp);
        mPicView = new ImageView(context);
        mPicView.setId(R.id.feed_item_image1);
        mPicView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mPicView, new LayoutParams(LayoutParams.MATCH_PARENT, getBigImgHeight()));
        mAttachAdView = new AttachAdView(context);
        mAttachAdView.setId(R.id.feed_item_attach_info);
        addView(mAttachAdView, new LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.araapp_feed_height_attach_info)));
    }

    @Override
    public void updateItem(FeedItem item) {
        super.updateItem(item);
        setDislikeVisibility(GONE);
        Utils.setText(mTitle, item.getTitle());
        BLImageLoader.getInstance().loadImage(item.getPicUrl(0), R.drawable.araapp_feed_image_bg, mPicView);
    }
}
