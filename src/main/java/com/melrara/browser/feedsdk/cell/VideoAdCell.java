/*
 * Builds and fills a feed ad cell for video. A full-width cover image at roughly 16:9 carries a
 * shadow overlay and a white two-line title, and an info bar below holds a description, a tag and
 * the attach-ad view. updateItem loads the first picture as the cover and picks the description
 * text and tag from the item's tag rows. It reads row 0 first and falls back to row 1. onClicked
 * and updateItem both force the title back to white.
 */
package com.melrara.browser.feedsdk.cell;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.core.image.BLImageLoader;
import com.raltarel.feed.Utils;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.TagItem;
import com.raltarel.feed.ui.cells.AttachBaseCell;
import com.raltarel.feed.ui.widget.TagTextView;
import com.raltarel.feed.ui.widget.VideoAttachAdView;
import com.melrara.browser.R;

import java.util.List;

public class VideoAdCell extends AttachBaseCell {

    protected ImageView coverImage;
    private TagTextView tagView;
    private TextView descView;

    public VideoAdCell(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        // Padding is cleared so the cover image reaches the cell edges.
        this.setPadding(0, 0, 0, 0);

        RelativeLayout coverImageLayout = new RelativeLayout(mContext);
        coverImageLayout.setId(R.id.feed_item_content);
        // The height is derived from the screen width for about a 16:9 box. For example, 1080 /
        // 1.78 = 606.7, which truncates to 606 px.
        int imgHeight = (int) (BLDensity.getScreenWidth() / 1.78f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imgHeight);
        this.addView(coverImageLayout, params);

        RelativeLayout infoLayout = new RelativeLayout(context);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.araapp_feed_video_info_height));
        this.addView(infoLayout, params);

        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        coverImage = new ImageView(context);
        coverImage.setId(R.id.feed_item_image1);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover fills its layout and is centre-cropped, so any picture ratio fills the 16:9
        // box.
        coverImageLayout.addView(coverImage, imgParams);

        // The shadow view is added after the image and before the title, so it darkens the picture
        // while the title is drawn on top of it.
        View v = new View(context);
        v.setBackgroundResource(R.drawable.araapp_feed_thr_shadow_video);
        imgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        coverImageLayout.addView(v, imgParams);

        // The title is white and limited to two lines because it is drawn over the darkened cover,
        // not on the cell background.
        mTitle.setTextColor(getResources().getColor(R.color.araapp_feed_white));
        mTitle.setMaxLines(2);
        imgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imgParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.araapp_feed_video_big_ad_title_top_margin);
        imgParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.araapp_feed_video_big_ad_title_left_margin);
        imgParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.araapp_feed_video_big_ad_title_right_margin);
        coverImageLayout.addView(mTitle, imgParams);

        // The description sits at the left of the info bar. It needs an id because the tag view is
        // placed RIGHT_OF it.
        descView = new TextView(context);
        descView.setId(R.id.feed_list_desc);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.araapp_feed_video_big_ad_title_size));
        descView.setGravity(Gravity.CENTER);
        descView.setTextColor(getResources().getColor(R.color.araapp_feed_title_text));
        imgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imgParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imgParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.araapp_feed_margin_left_right);
        infoLayout.addView(descView, imgParams);

        tagView = new TagTextView(mContext);
        tagView.setId(R.id.feed_item_tag);
        imgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imgParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.araapp_feed_video_big_ad_title_left);
        imgParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imgParams.addRule(RelativeLayout.RIGHT_OF, descView.getId());
        infoLayout.addView(tagView, imgParams);

        // The attach-ad view is pinned to the right edge of the info bar and also kept RIGHT_OF
        // the tag, so the three views share the row from left to right.
        mAttachAdView = new VideoAttachAdView(mContext);
        mAttachAdView.setId(R.id.feed_item_attach_info);
        imgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                getResources().getDimensionPixelSize(R.dimen.araapp_feed_height_info));
        imgParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgParams.addRule(RelativeLayout.RIGHT_OF, tagView.getId());
        infoLayout.addView(mAttachAdView, imgParams);
    }

    @Override
    public void onClicked() {
        super.onClicked();


        // White is reapplied after the inherited click handling, keeping the title readable on the
        // cover.
        mTitle.setTextColor(getResources().getColor(R.color.araapp_feed_white));
    }

    @Override
    public void updateItem(FeedItem item) {
        super.updateItem(item);

        Utils.setText(mTitle, item.getTitle());
        // The colour is set again after the text so the title is white whatever the inherited
        // update did.
        mTitle.setTextColor(getResources().getColor(R.color.araapp_feed_white));

        // With no pictures, the cover shows the placeholder.
        if (item.getPicCount() > 0) {
            BLImageLoader.getInstance().loadImage(item.getPicUrl(0),
                    R.drawable.araapp_feed_image_bg, coverImage);
        } else {
            coverImage.setImageResource(R.drawable.araapp_feed_image_bg);
        }

        // A missing or empty tag map hides both the description and the tag and skips the row
        // logic below.
        final SparseArray<List<TagItem>> mapTagArray = item.getTagArray();
        if (mapTagArray == null || mapTagArray.size() <= 0) {
            Utils.setViewVisibale(descView, View.GONE);
            Utils.setViewVisibale(tagView, View.GONE);
            return;
        }

        // 找出第一行和第二行中的文字
        String desc_text = "";
        TagItem tagItem = null;
        // Row 0 supplies both values. Its first entry gives the description text and its second
        // entry, if there is one, gives the tag.
        List<TagItem> desc_list = mapTagArray.get(0);
        if (desc_list != null && desc_list.size() > 0) {
            desc_text = desc_list.get(0).getText();
            if (desc_list.size() > 1) {
                tagItem = desc_list.get(1);
            }
        }


        // Row 1 fills only what row 0 left missing, using the same positions. For example, if row
        // 0 is empty and row 1 is [B, C], the description is B and the tag is C.
        if (TextUtils.isEmpty(desc_text) || tagItem == null) {
            List<TagItem> tag_small_list = mapTagArray.get(1);
            if (TextUtils.isEmpty(desc_text)) {
                if (tag_small_list != null && tag_small_list.size() > 0) {
                    desc_text = tag_small_list.get(0).getText();
                }
            }
            if (tagItem == null) {
                if (tag_small_list != null && tag_small_list.size() > 1) {
                    tagItem = tag_small_list.get(1);
                }
            }
        }

        // Each view is shown or hidden separately, so a cell can show the description without a
        // tag, or the reverse.
        if (!TextUtils.isEmpty(desc_text)) {
            Utils.setViewVisibale(descView, View.VISIBLE);
            descView.setText(desc_text);
        } else {
            Utils.setViewVisibale(descView, View.GONE);
        }

        if (tagItem != null) {
            Utils.setViewVisibale(tagView, View.VISIBLE);
            tagView.setModel(tagItem);
        } else {
            Utils.setViewVisibale(tagView, View.GONE);
        }
    }

}
