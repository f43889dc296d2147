/*
 * Builds a compact related-item row with a fixed 82dp content height. An 89x58dp picture sits on
 * the right, centred vertically, and to its left a block holds the title at the top and the tag
 * strip at the bottom; a thin divider follows the row. updateItem binds the title, the trimmed
 * tags and the first picture.
 */
package com.raltarel.feed.manager.cells;

import android.content.Context;
import android.util.SparseArray;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltarel.core.android.BLDensity;
import com.raltarel.core.image.BLImageLoader;
import com.raltarel.feed.R;
import com.raltarel.feed.Utils;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.TagItem;
import com.raltarel.feed.ui.cells.BaseCell;

import java.util.List;

public class RelateOnePicCell extends BaseCell {

    /**
     * Protected so subclasses can reach the picture view.
     */
    protected ImageView mPicView1;

    public RelateOnePicCell(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        RelativeLayout contentLayout = new RelativeLayout(mContext);
        contentLayout.setId(R.id.feed_item_content);
        LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, BLDensity.dp2px(82));
        addView(contentLayout, contentParam);

        LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, BLDensity.dp2px(0.3f));
        // Added after the content layout, so the divider follows the row in child order.
        addView(mDivider, dividerParam);

        mPicView1 = new ImageView(mContext);
        // middleParams below anchors to this id with LEFT_OF, so it must be set before that rule
        // is added.
        mPicView1.setId(R.id.feed_item_image1);
        mPicView1.setScaleType(ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams picViewParam = new RelativeLayout.LayoutParams(
                BLDensity.dp2px(89), BLDensity.dp2px(58));
        picViewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        picViewParam.addRule(RelativeLayout.CENTER_VERTICAL);
        // A 14dp gap separates the picture from the text block on its left.
        picViewParam.leftMargin = BLDensity.dp2px(14);
        contentLayout.addView(mPicView1, picViewParam);

        RelativeLayout middleLayout = new RelativeLayout(mContext);
        // The 11dp top and 10dp bottom padding inset the title and tags from the edges of the
        // block.
        middleLayout.setPadding(0, BLDensity.dp2px(11), 0, BLDensity.dp2px(10));
        RelativeLayout.LayoutParams middleParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        middleParams.addRule(RelativeLayout.LEFT_OF, mPicView1.getId());
        contentLayout.addView(middleLayout, middleParams);

        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.araapp_feed_text_size_relate_title));
        mTitle.setMaxLines(2);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is pinned to the top of the block and the tags to the bottom, so any spare
        // height falls between them.
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        middleLayout.addView(mTitle, titleParams);

        RelativeLayout.LayoutParams tagsParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.araapp_feed_size_tag_icon));
        tagsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        middleLayout.addView(mTags, tagsParams);
    }

    @Override
    public void updateItem(FeedItem item) {
        super.updateItem(item);
        Utils.setText(mTitle, item.getTitle());

        SparseArray<List<TagItem>> tagMaps = item.getTagArray();
        // Only an array with more than one entry loses its key 1 entry; if key 1 is absent the
        // remove has no effect.
        if (tagMaps != null && tagMaps.size() > 1) {
            tagMaps.remove(1);
        }
        mTags.setDataToView(item.getTagArray());
        // Only the first picture URL is used; with no pictures the view keeps its current
        // drawable.
        if (item.getPicCount() > 0) {
            BLImageLoader.getInstance().loadImage(item.getPicUrl(0), R.drawable.araapp_feed_image_bg,
                    mPicView1);
        }
    }
}
