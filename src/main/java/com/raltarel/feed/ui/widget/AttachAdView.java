/*
 * Builds a strip with the title and a download size/status row on the left and an action area on
 * the right. In the action area a progress button and a phone-style button container overlap.
 * updateItem picks which of the two shows, from the item's button type. The download callbacks
 * then drive the button state, its label and the size row. Every status change ends in
 * refreshDownloadProgress, which works out the bar and the "current/total" size text from the
 * item's byte counts.
 */
package com.raltarel.feed.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.core.download.BLDownloadManager;
import com.raltarel.feed.R;
import com.raltarel.feed.Utils;
import com.raltarel.feed.model.AttachItem;

import java.text.DecimalFormat;

public class AttachAdView extends AttachAdBaseView {

    /**
     * Phone icon plus label. It replaces downloadButton for every button type except "3".
     */
    public LinearLayout buttonContainer;
    /**
     * Shows download progress and the action label. It is visible only for button type "3".
     */
    public ProgressButton downloadButton;

    public TextView titleView;
    /**
     * Row holding sizeText and statusText under the title. It is hidden for non-download types and
     * when there is no download item.
     */
    public FrameLayout sizeContainer;
    public TextView sizeText;
    public TextView statusText;
    public ImageView phoneIcon;
    public TextView phoneText;

    public AttachAdView(Context context) {
        super(context);
    }

    public AttachAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttachAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        setBackgroundResource(R.drawable.araapp_feed_attach_info_bg);
        // init action
        FrameLayout layout = new FrameLayout(context);
        layout.setId(R.id.feed_item_attach_info_layout);
        layout.setPadding(BLDensity.dp2px(30.0f), BLDensity.dp2px(10.0f), BLDensity.dp2px(18.0f),
                BLDensity.dp2px(10.0f));
        // The whole action area forwards clicks to the listener together with the parent cell.
        // Until setChildListener has been called, clicks are ignored.
        layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mChildListener != null) {
                    mChildListener.onClick(view, mParentCell);
                }
            }
        });
        // The action area has a fixed height and hugs the right edge. The left column below is
        // laid out relative to its id.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                getResources().getDimensionPixelOffset(R.dimen.araapp_feed_height_attach_info));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(layout, lp);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_attach_title_left);
        // Pinning the column between the parent's left edge and the action area bounds its width.
        // A long title then ellipsizes instead of running under the button.
        lp.addRule(RelativeLayout.LEFT_OF, layout.getId());
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(linearLayout, lp);

        // init title
        titleView = new TextView(getContext());
        titleView.setTextColor(getResources().getColor(R.color.araapp_feed_attach_title));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.araapp_feed_text_size_attach_title));
        titleView.setMaxLines(1);
        titleView.setId(R.id.feed_item_attach_title);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        linearLayout.addView(titleView);

        sizeContainer = new FrameLayout(context);
        linearLayout.addView(sizeContainer);

        // init action button
        LinearLayout layout1 = new LinearLayout(context);
        buttonContainer = layout1;
        layout1.setBackgroundResource(R.drawable.araapp_feed_attach_btn_bg);
        layout1.setPadding(BLDensity.dp2px(3.0f), 0, BLDensity.dp2px(3.0f), 0);
        // Starts hidden; updateItem decides whether it or downloadButton shows.
        layout1.setVisibility(GONE);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(layout1, flp);

        downloadButton = new ProgressButton(getContext());
        downloadButton.setText(R.string.araapp_feed_attach_download);
        downloadButton.setTextColor(getResources().getColor(R.color.araapp_feed_download_text));
        downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.araapp_feed_text_size_attach_info_btn));
        downloadButton.setMaxLines(1);
        downloadButton.setGravity(Gravity.CENTER);
        // Added to the same FrameLayout as buttonContainer, so the two overlap in the same slot.
        // updateItem keeps exactly one of them visible.
        flp = new FrameLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.araapp_feed_width_attach_btn),
                ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(downloadButton, flp);

        phoneIcon = new ImageView(getContext());
        phoneIcon.setImageResource(R.drawable.araapp_feed_attach_phone_small);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layout1.addView(phoneIcon, layoutParams);
        phoneText = new TextView(getContext());
        phoneText.setTextColor(getResources().getColor(R.color.araapp_feed_attach_btn_text));
        phoneText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.araapp_feed_text_size_attach_info_btn));
        phoneText.setMaxLines(1);
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layout1.addView(phoneText, layoutParams);

        // init size and status
        sizeText = new TextView(getContext());
        sizeText.setTextColor(getResources().getColor(R.color.araapp_feed_attach_title));
        sizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.araapp_feed_text_size_attach_title) / 1.5f);
        sizeText.setMaxLines(1);
        sizeText.setEllipsize(TextUtils.TruncateAt.END);
        // Placeholder shown until refreshDownloadProgress has valid byte counts.
        sizeText.setText("0B/0B");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_attach_title_top);
        sizeContainer.addView(sizeText, params);

        statusText = new TextView(getContext());
        statusText.setTextColor(getResources().getColor(R.color.araapp_feed_attach_title));
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.araapp_feed_text_size_attach_title) / 1.5f);
        statusText.setMaxLines(1);
        statusText.setEllipsize(TextUtils.TruncateAt.END);
        statusText.setText(getResources().getString(R.string.araapp_feed_attach_title_download_pause));
        params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_attach_title_top);
        // Right gravity puts the status on the same row as sizeText, at the opposite end of the
        // shared FrameLayout.
        params.gravity = Gravity.RIGHT;
        sizeContainer.addView(statusText, params);
    }

    @Override
    public void updateItem(AttachItem item) {
        super.updateItem(item);
        if ("3".equals(item.getBtnType())) {
            Utils.setViewVisibale(buttonContainer, GONE);
            Utils.setViewVisibale(downloadButton, VISIBLE);
            Utils.setViewVisibale(sizeContainer, VISIBLE);
            downloadButton.setText(getBtnTxt());
        } else {
            Utils.setViewVisibale(downloadButton, GONE);
            Utils.setViewVisibale(sizeContainer, GONE);
            Utils.setViewVisibale(buttonContainer, VISIBLE);
            if ("4".equals(item.getBtnType())) {
                Utils.setViewVisibale(phoneIcon, VISIBLE);
            } else {
                Utils.setViewVisibale(phoneIcon, GONE);
            }
            // The label comes from getBtnTxt, so an explicit item label overrides the type's
            // default string.
            phoneText.setText(getBtnTxt());
        }
        titleView.setText(item.getTitle());
    }

    @Override
    public void onAppInstalled() {
        super.onAppInstalled();
        downloadButton.setProgress(100);
        downloadButton.setText(R.string.araapp_feed_attach_download_installed);
        downloadButton.setTextColor(getResources().getColor(R.color.araapp_feed_downloaded_text));
        Utils.setViewVisibale(sizeContainer, VISIBLE);
        Utils.setViewVisibale(sizeText, VISIBLE);
        Utils.setViewVisibale(statusText, GONE);
        sizeText.setText(getResources().getString(R.string.araapp_feed_attach_title_download_installed));
    }

    @Override
    public void onDownloadStatusChanged(BLDownloadManager.DownloadItem item) {
        super.onDownloadStatusChanged(item);
        // A null item is mapped to -1 so that it takes the dedicated branch below.
        int status = item != null ? item.mStatus : -1;
        switch (status) {
            // Resets the button to its initial look with the item's label. It also shows the size
            // row with zero bytes and the pause status text.
            case 16:
                downloadButton.initState();
                downloadButton.setText(getBtnTxt());
                downloadButton.setTextColor(getResources().getColor(R.color.araapp_feed_download_text));

                Utils.setViewVisibale(sizeContainer, VISIBLE);
                Utils.setViewVisibale(statusText, VISIBLE);
                Utils.setViewVisibale(sizeText, VISIBLE);
                sizeText.setText("0B/0B");
                statusText.setText(getResources().getString(R.string.araapp_feed_attach_title_download_pause));

                break;
            // Keeps the bar and shows the resume label and status.
            case 4:
                downloadButton.setProgressState();
                downloadButton.setText(R.string.araapp_feed_attach_download_resume);
                downloadButton.setTextColor(getResources().getColor(R.color.araapp_feed_downloaded_text));

                Utils.setViewVisibale(sizeContainer, VISIBLE);
                Utils.setViewVisibale(statusText, VISIBLE);
                Utils.setViewVisibale(sizeText, VISIBLE);
                statusText.setText(getResources().getString(R.string.araapp_feed_attach_title_download_resume));
                break;
            // These three codes share one branch: bar kept, pause label and pause status.
            case 100:
            case 1:
            case 2:
                downloadButton.setProgressState();
                downloadButton.setText(R.string.araapp_feed_attach_download_pause);
                downloadButton.setTextColor(getResources().getColor(R.color.araapp_feed_downloaded_text));

                Utils.setViewVisibale(sizeContainer, VISIBLE);
                Utils.setViewVisibale(statusText, VISIBLE);
                Utils.setViewVisibale(sizeText, VISIBLE);
                statusText.setText(getResources().getString(R.string.araapp_feed_attach_title_download_pause));
                break;
            // Fills the bar and shows the install label. The size text becomes the install string
            // and the status is hidden.
            case 8:
                downloadButton.setProgress(100);
                downloadButton.setText(R.string.araapp_feed_attach_download_install);
                downloadButton.setTextColor(getResources().getColor(R.color.araapp_feed_downloaded_text));

                Utils.setViewVisibale(sizeContainer, VISIBLE);
                Utils.setViewVisibale(statusText, GONE);
                Utils.setViewVisibale(sizeText, VISIBLE);
                sizeText.setText(getResources().getString(R.string.araapp_feed_attach_title_download_install));
                break;
            // With no download item the button returns to its initial state and the size row is
            // hidden.
            case -1:
                // no download item
                downloadButton.initState();
                downloadButton.setText(getBtnTxt());
                downloadButton.setTextColor(getResources().getColor(R.color.araapp_feed_download_text));
                Utils.setViewVisibale(sizeContainer, View.GONE);
                break;
            // Codes not listed leave the labels as they are; only the progress refresh below
            // applies.
            default:
                break;
        }
        // Runs for every status. The size text set by a case above can be replaced here by the
        // computed "current/total" string. A null item resets it to "0B/0B".
        refreshDownloadProgress(item);
    }

    /**
     * Prefers the byte counts over the item's own percentage. It falls back to that percentage
     * only when the counts are unusable. A full 100 switches the size text to the install string.
     */
    public final void refreshDownloadProgress(BLDownloadManager.DownloadItem item) {
        int progress = 0;
        long curSize = 0;
        long totalSize = 0;
        if (item != null) {
            curSize = item.mCurrentSize;
            totalSize = item.mTotalSize;
            progress = item.mProgress;
        }
        // Byte counts are usable only when the total is positive and the current size lies between
        // 0 and the total.
        if (curSize >= 0 && totalSize > 0 && curSize <= totalSize) {
            // Casting to float avoids long division, which would give 0 until the download
            // finished. For example, 512000 of 2097152 bytes gives 24.
            progress = (int) ((float) curSize / (float) totalSize * 100);
            downloadButton.setProgress(progress);
        } else if (progress > 0) {
            downloadButton.setProgress(progress);
        }
        if (progress == 100) {
            sizeText.setText(getResources().getString(R.string.araapp_feed_attach_title_download_install));
        } else {
            if (curSize >= 0 && totalSize > 0 && curSize <= totalSize) {
                // For example, 512000 of 2097152 bytes gives curKb 500 and totalMb 2, which shows
                // "500KB/2MB".
                int curKb = (int) (curSize / 1024);
                DecimalFormat format = new DecimalFormat("#.##");
                float totalMb = totalSize / 1024f / 1024f;
                String sizeStr = format.format(totalMb) + "MB";
                String curSizeStr = curKb + "KB";
                // From 1024 KB the current size switches to MB. For example, 1572864 bytes gives
                // 1536 KB, shown as "1.5MB".
                if (curKb >= 1024) {
                    curSizeStr = format.format(curKb / 1024f) + "MB";
                }
                sizeStr = curSizeStr + "/" + sizeStr;
                sizeText.setText(sizeStr);
            } else {
                sizeText.setText("0B/0B");
            }
        }
    }

}
