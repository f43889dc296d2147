/*
 * Renders an ad video entry as a full-width picture with a shadow and an overlaid white title.
 * Below it sits an info row with a description, one tag and the attached ad view. initView runs
 * the base setup, removes padding and builds both blocks, reusing mTitle and assigning
 * mAttachAdView for the base class. updateItem binds through the base, sets the title and first
 * picture, and takes the description and tag from the item's tag groups keyed 0 and 1. onClicked
 * sets the title color back to white after the base handling.
 */
package com.raltarel.feed.manager.cells;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.core.image.BLImageLoader;
import com.raltarel.player.R;
import com.raltarel.feed.Utils;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.TagItem;
import com.raltarel.feed.ui.cells.AttachBaseCell;
import com.raltarel.feed.ui.widget.TagTextView;
import com.raltarel.feed.ui.widget.VideoAttachAdView;

import java.util.List;

/**
 * 广告视频类型
 */
public class VideoAdCell extends AttachBaseCell {

    protected ImageView mPicView1;
    private TextView mDesc;
    private TagTextView mTag;

    public VideoAdCell(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        setPadding(0, 0, 0, 0);
        RelativeLayout rlayout = new RelativeLayout(mContext);
        rlayout.setId(R.id.feed_item_content);
        // Height is the screen width divided by 1.78, truncated. A 1080-pixel screen gives 606
        // pixels.
        final int picImgHeight = (int) (BLDensity.getScreenWidth() / 1.78f);
        addView(rlayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, picImgHeight));

        RelativeLayout infoLayout = new RelativeLayout(context);
        addView(infoLayout,
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.araapp_feed_video_info_height)));

        RelativeLayout.LayoutParams paramsmallImg1 = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mPicView1 = new ImageView(context);
        mPicView1.setId(R.id.feed_item_image1);
        mPicView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rlayout.addView(mPicView1, paramsmallImg1);

        // Added between the picture and the title, so it is drawn over the image and under the
        // text.
        View shadowView = new View(context);
        shadowView.setBackgroundResource(R.drawable.araapp_feed_thr_shadow_video);
        rlayout.addView(shadowView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Set to white here and again in onClicked and updateItem, because the title sits on the
        // picture.
        mTitle.setTextColor(getResources().getColor(R.color.araapp_feed_white));
        mTitle.setMaxLines(2);
        RelativeLayout.LayoutParams paramTitle = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        paramTitle.topMargin = getResources().getDimensionPixelOffset(R.dimen.araapp_feed_video_big_ad_title_top_margin);
        paramTitle.leftMargin = getResources().getDimensionPixelOffset(R.dimen.araapp_feed_video_big_ad_title_left_margin);
        paramTitle.rightMargin = getResources().getDimensionPixelOffset(R.dimen.araapp_feed_video_big_ad_title_right_margin);
        rlayout.addView(mTitle, paramTitle);

        mDesc = new TextView(context);
        // This id is needed so the tag can be placed RIGHT_OF the description.
        mDesc.setId(R.id.feed_list_desc);
        mDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().
                getDimensionPixelSize(R.dimen.araapp_feed_video_big_ad_title_size));
        mDesc.setGravity(Gravity.CENTER);
        mDesc.setTextColor(getResources().getColor(R.color.araapp_feed_title_text));
        RelativeLayout.LayoutParams layoutDesc = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutDesc.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutDesc.leftMargin = getResources().getDimensionPixelOffset(R.dimen.araapp_feed_margin_left_right);
        infoLayout.addView(mDesc, layoutDesc);

        mTag = new TagTextView(mContext);
        mTag.setId(R.id.feed_item_tag);
        RelativeLayout.LayoutParams paramTAg = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramTAg.leftMargin = getResources().getDimensionPixelOffset(R.dimen.araapp_feed_video_big_ad_title_left);
        paramTAg.addRule(RelativeLayout.CENTER_VERTICAL);
        paramTAg.addRule(RelativeLayout.RIGHT_OF, mDesc.getId());
        infoLayout.addView(mTag, paramTAg);

        mAttachAdView = new VideoAttachAdView(mContext);
        mAttachAdView.setId(R.id.feed_item_attach_info);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                getResources().getDimensionPixelSize(R.dimen.araapp_feed_height_info));
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Anchored right of the tag and to the parent's right edge, so it spans the space left
        // after the description and tag.
        lp.addRule(RelativeLayout.RIGHT_OF, mTag.getId());
        infoLayout.addView(mAttachAdView, lp);
    }

    @Override
    public void onClicked() {
        super.onClicked();
        mTitle.setTextColor(getResources().getColor(R.color.araapp_feed_white));
    }

    @Override
    public void updateItem(FeedItem item) {
        super.updateItem(item);
        Utils.setText(mTitle, item.getTitle());
        mTitle.setTextColor(getResources().getColor(R.color.araapp_feed_white));

        // With no pictures, the placeholder is set directly instead of loading an image.
        if (item.getPicCount() > 0) {
            BLImageLoader.getInstance().loadImage(item.getPicUrl(0), R.drawable.araapp_feed_image_bg, mPicView1);
        } else {
            mPicView1.setImageResource(R.drawable.araapp_feed_image_bg);
        }

        // SparseArray.get looks up by key, not by index, so a non-empty array can still return
        // null for key 0 or 1. Each lookup is therefore null-checked.
        SparseArray<List<TagItem>> tagsArray = item.getTagArray();
        if (tagsArray != null && tagsArray.size() > 0) {
            List<TagItem> value = tagsArray.get(0);
            String desc = "";
            TagItem tag = null;
            // Within a group, the first item's text is the description and the second item is the
            // tag.
            if (value != null && value.size() > 0) {
                desc = value.get(0).getText();
                if (value.size() > 1) {
                    tag = value.get(1);
                }
            }
            // The group keyed 1 fills only what group 0 left missing. Example: group 0 holds [A]
            // and group 1 holds [B, C]. desc takes A's text, the tag is still missing, so C
            // becomes the tag and B is ignored.
            if (TextUtils.isEmpty(desc) || tag == null) {
                value = tagsArray.get(1);
                if (TextUtils.isEmpty(desc) && value != null && value.size() > 0) {
                    desc = value.get(0).getText();
                }
                if (tag == null && value != null && value.size() > 1) {
                    tag = value.get(1);
                }
            }

            if (!TextUtils.isEmpty(desc)) {
                Utils.setViewVisibale(mDesc, VISIBLE);
                mDesc.setText(desc);
            } else {
                Utils.setViewVisibale(mDesc, GONE);
            }
            if (tag != null) {
                Utils.setViewVisibale(mTag, VISIBLE);
                mTag.setModel(tag);
            } else {
                Utils.setViewVisibale(mTag, GONE);
            }
        } else {
            Utils.setViewVisibale(mDesc, GONE);
            Utils.setViewVisibale(mTag, GONE);
        }
    }
}
