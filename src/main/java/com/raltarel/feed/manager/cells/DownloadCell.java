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
import com.raltarel.core.download.BLDownloadManager;
import com.raltarel.core.image.BLImageLoader;
import com.raltarel.feed.R;
import com.raltarel.feed.Utils;
import com.raltarel.feed.model.AdItem;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.TagItem;
import com.raltarel.feed.ui.cells.BaseCell;
import com.raltarel.feed.ui.cells.IDownloadCell;
import com.raltarel.feed.ui.widget.ProgressButton;

import java.util.List;

/**
 * Ad cell with an image, title, app description and a ProgressButton whose label and progress
 * follow download status callbacks.
 */
public class DownloadCell extends BaseCell implements IDownloadCell {
    protected ImageView mPicView1;

    protected ProgressButton mDownload;

    protected TextView mDescription;

    protected RelativeLayout mDownloadLayout;

    protected String mDownLoadText;

    public DownloadCell(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);

        LinearLayout.LayoutParams lp2;
        RelativeLayout.LayoutParams rlp;

        RelativeLayout main = new RelativeLayout(mContext);
        main.setId(R.id.feed_item_content);
        lp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp2.topMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_img_top);
        addView(main, lp2);

        lp2 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, BLDensity.dp2px(1));
        // Same trick as the divider height: the margin minus 1dp plus the 1dp divider equals the
        // image-top dimension.
        lp2.topMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_img_top) - BLDensity.dp2px(1);
        addView(mDivider, lp2);

        RelativeLayout picLayout = new RelativeLayout(mContext);
        // These ids must stay set, because the LEFT_OF and BELOW rules below refer to them.
        picLayout.setId(R.id.feed_item_imagelayout);
        rlp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        main.addView(picLayout, rlp);

        mPicView1 = new ImageView(mContext);
        mPicView1.setId(R.id.feed_item_image1);
        mPicView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rlp = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(
                R.dimen.araapp_feed_size_download_img), getResources()
                .getDimensionPixelOffset(R.dimen.araapp_feed_size_download_img));
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        rlp.leftMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_img_left);
        picLayout.addView(mPicView1, rlp);

        LinearLayout main2 = new LinearLayout(mContext);
        main2.setOrientation(LinearLayout.VERTICAL);
        rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The text column fills the width left of the right-aligned picture.
        rlp.addRule(RelativeLayout.LEFT_OF, mPicView1.getId());
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        picLayout.addView(main2, rlp);

        mTitle.setMaxLines(2);
        lp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        main2.addView(mTitle, lp2);

        View space = new View(mContext);
        lp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(
                R.dimen.araapp_feed_margin_download_top));
        main2.addView(space, lp2);

        mDownloadLayout = new RelativeLayout(mContext);
        lp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        main2.addView(mDownloadLayout, lp2);

        mDownload = new ProgressButton(mContext);
        mDownload.setId(R.id.feed_item_download);
        mDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks reach the listener together with this cell; with no listener set they do
                // nothing.
                if (mChildListener != null) {
                    mChildListener.onClick(v, DownloadCell.this);
                }
            }
        });
        rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mDownloadLayout.addView(mDownload, rlp);

        mDescription = new TextView(mContext);
        mDescription.setGravity(Gravity.CENTER_VERTICAL);
        mDescription.setSingleLine(true);
        mDescription.setEllipsize(TextUtils.TruncateAt.END);
        mDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.araapp_feed_text_size_attach_title));
        mDescription.setTextColor(getResources().getColor(R.color.araapp_feed_download_desc));
        rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Bounds the single-line description on the right, so a long app name is ellipsized before
        // it reaches the button.
        rlp.addRule(RelativeLayout.LEFT_OF, mDownload.getId());
        mDownloadLayout.addView(mDescription, rlp);

        rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.BELOW, picLayout.getId());
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        main.addView(mDislike, rlp);

        rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(
                R.dimen.araapp_feed_height_info));
        rlp.addRule(RelativeLayout.BELOW, picLayout.getId());
        rlp.addRule(RelativeLayout.LEFT_OF, mDislike.getId());
        main.addView(mTags, rlp);
    }

    @Override
    public void updateItem(FeedItem item) {
        super.updateItem(item);
        Utils.setText(mTitle, item.getTitle());

        SparseArray<List<TagItem>> sparseArray = item.getTagArray();
        // The group is removed only when at least two exist; if key 1 is absent, remove does
        // nothing.
        if (sparseArray != null && sparseArray.size() > 1) {
            // drop the tag group at key 1
            sparseArray.remove(1);
        }
        mTags.setDataToView(item.getTagArray());

        // With no pictures the image view is cleared.
        if (item.getPicCount() > 0) {
            String picUrl = item.getPicUrl(0);
            BLImageLoader.getInstance().loadImage(picUrl, R.drawable.araapp_feed_image_bg, mPicView1);
        } else {
            mPicView1.setImageDrawable(null);
        }

        // Non-ad items leave the button label, the description and mDownLoadText unchanged.
        if (item instanceof AdItem) {
            AdItem adItem = (AdItem) item;
            // The default label is reset for each ad, so an earlier ad's custom label is not
            // reused. mDownLoadText is kept so that status 16 or a null item can restore it.
            mDownLoadText = getResources().getString(R.string.araapp_feed_attach_download);
            String desc = "";
            if (!TextUtils.isEmpty(adItem.getDownloadBtnTxt())) {
                mDownLoadText = adItem.getDownloadBtnTxt();
            }
            if (!TextUtils.isEmpty(adItem.getAppName())) {
                desc = adItem.getAppName();
            }

            mDownload.setText(mDownLoadText);
            mDescription.setText(desc);
        }

    }

    @Override
    public void onDownloadStatusChanged(BLDownloadManager.DownloadItem item) {
        int status = -1;
        if (item != null) {
            status = item.mStatus;
        }
        // -1 stands for a null item. An item whose mStatus is -1 also takes the reset branch, and
        // any status not listed keeps the current label.
        if (status != -1) {
            switch (status) {
                case 8:
                    mDownload.setProgress(100);
                    mDownload.setText(R.string.araapp_feed_attach_download_install);
                    mDownload.setTextColor(getResources().getColor(R.color.araapp_feed_downloaded_text));
                    break;
                case 1:
                case 2:
                    mDownload.setProgressState();
                    mDownload.setText(R.string.araapp_feed_attach_download_pause);
                    mDownload.setTextColor(getResources().getColor(R.color.araapp_feed_downloaded_text));
                    break;
                case 4:
                    mDownload.setProgressState();
                    mDownload.setText(R.string.araapp_feed_attach_download_resume);
                    mDownload.setTextColor(getResources().getColor(R.color.araapp_feed_downloaded_text));
                    break;
                case 100:
                    mDownload.setProgressState();
                    mDownload.setText(R.string.araapp_feed_attach_download_pause);
                    mDownload.setTextColor(getResources().getColor(R.color.araapp_feed_downloaded_text));
                    break;
                case 16:
                    mDownload.initState();
                    mDownload.setText(mDownLoadText);
                    mDownload.setTextColor(getResources().getColor(R.color.araapp_feed_download_text));
                    break;
            }
        } else {
            mDownload.initState();
            mDownload.setText(mDownLoadText);
            mDownload.setTextColor(getResources().getColor(R.color.araapp_feed_download_text));
        }
        // Runs for every status, including null. With null all sizes are 0, so neither progress
        // branch fires and the bar is left as it was.
        onDownloadProgressChanged(item);
    }

    /**
     * Byte counts win when they form a valid range; otherwise a positive mProgress is used. If
     * neither holds, progress is left as is.
     */
    private void onDownloadProgressChanged(BLDownloadManager.DownloadItem item) {
        int cur = 0;
        int total = 0;
        int progress = 0;
        if (item != null) {
            cur = item.mCurrentSize;
            total = item.mTotalSize;
            progress = item.mProgress;
        }
        if (cur >= 0 && total > 0 && cur <= total) {
            // The float math avoids integer division and int overflow of cur * 100. Example: 512
            // of 2048 gives 25, and 999 of 1000 truncates to 99.
            int per = (int) ((float) cur / total * 100);
            mDownload.setProgress(per);
        } else if (progress > 0 ){
            mDownload.setProgress(progress);
        }
    }

    @Override
    public void onAppInstalled() {
        mDownload.setProgress(100);
        mDownload.setText(R.string.araapp_feed_attach_download_installed);
        mDownload.setTextColor(getResources().getColor(R.color.araapp_feed_downloaded_text));
    }

}
