/*
 * Builds the video version of the compact related-item row. Its 82dp-high content area has, on the
 * right, an 89x58dp picture with a duration badge over its bottom-right corner, and, on the left,
 * the title at the top and tags at the bottom; a divider follows the row. initView wraps the
 * picture and badge in a FrameLayout so they stack. updateItem binds title, tags and picture, then
 * shows the badge only for a VideoItem with a positive total time.
 */
package com.raltarel.feed.manager.cells;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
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
import com.raltarel.feed.model.VideoItem;
import com.raltarel.feed.ui.cells.BaseCell;
import com.raltarel.feed.ui.widget.VideoTimeView;

import java.util.List;

public class RelateOnePicVideoCell extends BaseCell {

    private ImageView mPicView1;
    private VideoTimeView mVideoTime;

    public RelateOnePicVideoCell(Context context) {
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

        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.araapp_feed_video_detail_divider_height));
        addView(mDivider, dividerParams);

        FrameLayout imagelayout = new FrameLayout(mContext);
        // middleParams uses this id to place the text block to the left of the container.
        imagelayout.setId(R.id.feed_item_imagelayout);
        RelativeLayout.LayoutParams detailPicParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        detailPicParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        detailPicParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Right-aligned and vertically centred, with a 14dp gap to the text on its left.
        detailPicParams.leftMargin = BLDensity.dp2px(14);
        contentLayout.addView(imagelayout, detailPicParams);

        mPicView1 = new ImageView(mContext);
        mPicView1.setId(R.id.feed_item_image1);
        mPicView1.setScaleType(ScaleType.CENTER_CROP);
        // The picture is a fixed 89x58dp, and the wrapping FrameLayout takes this size, so the
        // badge's bottom-right gravity places it on the picture's corner.
        FrameLayout.LayoutParams picViewParam = new FrameLayout.LayoutParams(BLDensity.dp2px(89), BLDensity.dp2px(58));
        imagelayout.addView(mPicView1, picViewParam);
        mVideoTime = new VideoTimeView(mContext);
        // Starts hidden, so a freshly built cell shows no badge before its first bind.
        mVideoTime.setVisibility(View.GONE);

        FrameLayout.LayoutParams videoTimeParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        videoTimeParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        videoTimeParams.rightMargin = getResources().getDimensionPixelSize(
                R.dimen.araapp_feed_margin_video_time);
        videoTimeParams.bottomMargin = getResources().getDimensionPixelSize(
                R.dimen.araapp_feed_margin_video_time);
        imagelayout.addView(mVideoTime, videoTimeParams);

        RelativeLayout middleLayout = new RelativeLayout(mContext);
        // The 11dp top and 10dp bottom padding inset the title and tags from the edges of the
        // block.
        middleLayout.setPadding(0, BLDensity.dp2px(11), 0, BLDensity.dp2px(10));
        RelativeLayout.LayoutParams middleParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        middleParams.addRule(RelativeLayout.LEFT_OF, imagelayout.getId());
        contentLayout.addView(middleLayout, middleParams);

        // The pixel dimension is applied with COMPLEX_UNIT_PX so it is not scaled again.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.araapp_feed_text_size_relate_title));
        mTitle.setMaxLines(2);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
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
        // Key 1, which is a key and not an index, is removed only when the array has more than one
        // entry.
        if (tagMaps != null && tagMaps.size() > 1) {
            tagMaps.remove(1);
        }
        mTags.setDataToView(item.getTagArray());
        if (item.getPicCount() > 0) {
            BLImageLoader.getInstance().loadImage(item.getPicUrl(0), R.drawable.araapp_feed_image_bg, mPicView1);
        }
        // The early return leaves the badge visible; a non-video item, or a total of zero or less,
        // falls through to hide it, so a reused cell never keeps an old time.
        if (item instanceof VideoItem) {
            VideoItem videoItem = (VideoItem) item;
            if (videoItem.getTotalTime() > 0) {
                Utils.setViewVisibale(mVideoTime, View.VISIBLE);
                // Divided by 1000 for formatElapsedTime, which takes seconds: 3723000 gives 3723
                // and the text 1:02:03.
                mVideoTime.setText(DateUtils.formatElapsedTime(videoItem.getTotalTime() / 1000));
                return;
            }
        }
        Utils.setViewVisibale(mVideoTime, View.GONE);
    }
}
