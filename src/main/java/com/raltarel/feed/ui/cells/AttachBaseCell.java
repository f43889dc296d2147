package com.raltarel.feed.ui.cells;

import android.content.Context;

import com.raltarel.core.download.BLDownloadManager;
import com.raltarel.feed.R;
import com.raltarel.feed.model.AdItem;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.ui.widget.AttachAdBaseView;

/** A cell that may carry an ad's button row (mAttachAdView, made by the subclass). */
public class AttachBaseCell extends BaseCell implements IDownloadCell {

    protected AttachAdBaseView mAttachAdView;

    public AttachBaseCell(Context context) {
        super(context);
    }

    /** One of three thumbnails side by side. */
    public int getSmallImgWidth() {
        int lr = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_left_right);
        int mid = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_img_mid);
        return (mContext.getResources().getDisplayMetrics().widthPixels - lr * 2 - mid * 2) / 3;
    }

    public int getSmallImgHeight() {
        return (int) (getSmallImgWidth() / 1.52f);
    }

    /** A full-width picture at 16:9. */
    public int getBigImgHeight() {
        int lr = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_left_right);
        return (mContext.getResources().getDisplayMetrics().widthPixels - lr * 2) * 9 / 16;
    }

    @Override
    public void updateItem(FeedItem item) {
        super.updateItem(item);
        if (mAttachAdView == null) {
            return;
        }
        if (item instanceof AdItem && ((AdItem) item).getAttachItem() != null) {
            mAttachAdView.setVisibility(VISIBLE);
            mAttachAdView.setParentCell(this);
            mAttachAdView.setChildListener(mChildListener);
            mAttachAdView.updateItem(((AdItem) item).getAttachItem());
            if (((AdItem) item).getDownloadItem() != null) {
                mAttachAdView.onDownloadStatusChanged(((AdItem) item).getDownloadItem());
            }
        } else {
            mAttachAdView.setVisibility(GONE);
        }
    }

    @Override
    public void setChildListener(ICellChild listener) {
        super.setChildListener(listener);
        if (mAttachAdView != null) {
            mAttachAdView.setChildListener(listener);
        }
    }

    public void onDownloadStatusChanged(BLDownloadManager.DownloadItem item) {
        if (mAttachAdView != null) {
            mAttachAdView.onDownloadStatusChanged(item);
        }
    }

    public void onAppInstalled() {
        if (mAttachAdView != null) {
            mAttachAdView.onAppInstalled();
        }
    }
}
