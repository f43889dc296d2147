/*
 * Builds a compact strip with a single-line title on the left and, on the right, a divider, an
 * icon and an action label. The icon and label are chosen in updateItem from the item's button
 * type. During a download the title is swapped for a status string and a trailing "...NN%" text
 * shows progress. The item title comes back on reset, install-ready or installed.
 * onDownloadStatusChanged sets the labels and then, except for the reset codes, calls
 * refreshProgressText.
 */
package com.raltarel.feed.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.core.android.BLStringUtil;
import com.raltarel.core.download.BLDownloadManager;
import com.raltarel.feed.R;
import com.raltarel.feed.Utils;
import com.raltarel.feed.model.AttachItem;

public class AttachAdViewEx extends AttachAdBaseView {

    /**
     * Shows the item title normally, and a download status string while a download is active or
     * paused.
     */
    public TextView titleText;
    public TextView downloadText;
    /**
     * Hidden by default; refreshProgressText shows it only while a percentage is meaningful.
     */
    public TextView progressText;
    public ImageView downloadIcon;

    public AttachAdViewEx(Context context) {
        super(context);
    }

    public AttachAdViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttachAdViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        setBackgroundResource(R.drawable.araapp_feed_attach_info_bg);
        // init action
        LinearLayout layout = new LinearLayout(context);
        layout.setId(R.id.feed_item_attach_info_layout);
        layout.setPadding(getResources().getDimensionPixelOffset(R.dimen.araapp_feed_padding_attach_info_ex),
                0, getResources().getDimensionPixelOffset(R.dimen.araapp_feed_padding_attach_info_ex), 0);
        // Clicks on the right-hand action area go to the listener with the parent cell, and are
        // dropped while no listener is set.
        layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mChildListener != null) {
                    mChildListener.onClick(view, mParentCell);
                }
            }
        });
        // The action area has a fixed height at the right edge; the title row is laid out relative
        // to its id.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources()
                .getDimensionPixelOffset(R.dimen.araapp_feed_height_attach_info_ex));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(layout, lp);

        // Default horizontal orientation puts progressText right after the title on the same line.
        LinearLayout linearLayout = new LinearLayout(context);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.LEFT_OF, layout.getId());
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(linearLayout, lp);

        // Thin vertical rule separating the title row from the action icon and label.
        View divider = new View(getContext());
        divider.setBackgroundColor(getResources().getColor(R.color.araapp_feed_attach_divider));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources()
                .getDimensionPixelOffset(R.dimen.araapp_feed_width_attach_divider), getResources()
                .getDimensionPixelOffset(R.dimen.araapp_feed_height_attach_divider));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.araapp_feed_margin_attach_btn_right);
        layout.addView(divider, layoutParams);

        downloadIcon = new ImageView(getContext());
        downloadIcon.setImageResource(R.drawable.araapp_feed_attach_download);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.araapp_feed_margin_attach_download_right);
        layout.addView(downloadIcon, layoutParams);

        downloadText = new TextView(getContext());
        downloadText.setText(R.string.araapp_feed_attach_download);
        downloadText.setTextColor(getResources().getColor(R.color.araapp_feed_attach_btn_text));
        downloadText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.araapp_feed_text_size_attach_info_btn_ex));
        downloadText.setMaxLines(1);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layout.addView(downloadText, layoutParams);

        // init title
        titleText = new TextView(getContext());
        titleText.setTextColor(getResources().getColor(R.color.araapp_feed_attach_title));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimensionPixelSize(R.dimen.araapp_feed_text_size_attach_title_ex));
        titleText.setMaxLines(1);
        titleText.setId(R.id.feed_item_attach_title);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_attach_title_left);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        linearLayout.addView(titleText, layoutParams);

        progressText = new TextView(getContext());
        // Starts hidden so that an idle strip shows only the title.
        progressText.setVisibility(View.GONE);
        progressText.setTextColor(getResources().getColor(R.color.araapp_feed_attach_title));
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.araapp_feed_text_size_attach_title_ex));
        progressText.setMaxLines(1);
        progressText.setEllipsize(TextUtils.TruncateAt.END);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        linearLayout.addView(progressText, layoutParams);
    }

    @Override
    public void updateItem(AttachItem item) {
        super.updateItem(item);
        if ("3".equals(item.getBtnType())) {
            Utils.setViewVisibale(downloadIcon, VISIBLE);
            downloadIcon.setImageResource(R.drawable.araapp_feed_attach_download);
        } else if ("4".equals(item.getBtnType())) {
            Utils.setViewVisibale(downloadIcon, VISIBLE);
            downloadIcon.setImageResource(R.drawable.araapp_feed_attach_phone_icon);
        } else {
            Utils.setViewVisibale(downloadIcon, GONE);
        }
        downloadText.setText(getBtnTxt());
        // nonNull is applied to the title so a missing title does not reach setText as null.
        titleText.setText(BLStringUtil.nonNull(item.getTitle()));
    }

    @Override
    public void onAppInstalled() {
        super.onAppInstalled();
        downloadText.setText(R.string.araapp_feed_attach_download_installed);
        Utils.setViewVisibale(progressText, GONE);
        if (mItem != null) {
            titleText.setText(BLStringUtil.nonNull(mItem.getTitle()));
        }
    }

    @Override
    public void onDownloadStatusChanged(BLDownloadManager.DownloadItem item) {
        super.onDownloadStatusChanged(item);
        // A null item becomes -1 and shares the reset branch with code 16.
        int status = item != null ? item.mStatus : -1;
        switch (status) {
            // Both codes restore the default label and title and hide the percentage. They return
            // early, so refreshProgressText cannot show it again.
            case -1:
            case 16:
                downloadText.setText(getBtnTxt());
                Utils.setViewVisibale(progressText, GONE);
                titleText.setText(BLStringUtil.nonNull(mItem.getTitle()));
                return;
            case 4:
                downloadText.setText(R.string.araapp_feed_attach_download_resume);
                // The title row shows a resume status string in place of the item title until a
                // reset, install-ready or installed state restores it.
                titleText.setText(getResources().getString(R.string.araapp_feed_attach_title_download_resume_ex));
                break;
            case 100:
            case 1:
            case 2:
                downloadText.setText(R.string.araapp_feed_attach_download_pause);
                titleText.setText(getResources().getString(R.string.araapp_feed_attach_title_download_pause_ex));
                break;
            // Shows the install label and restores the title. The refresh below then keeps the
            // percentage hidden whenever valid counts give 100.
            case 8:
                downloadText.setText(R.string.araapp_feed_attach_download_install);
                Utils.setViewVisibale(progressText, GONE);
                titleText.setText(BLStringUtil.nonNull(mItem.getTitle()));
                break;
            // Unlisted codes keep the current labels and only refresh the percentage.
            default:
                break;
        }
        refreshProgressText(item);
    }

    /**
     * Shows "...NN%" only while the byte counts give a value from 0 to 99. Otherwise it falls back
     * to the item's own positive percentage; in all other cases it hides the text.
     */
    public final void refreshProgressText(BLDownloadManager.DownloadItem item) {
        int progress = 0;
        long curSize = 0;
        long totalSize = 0;
        if (item != null) {
            curSize = item.mCurrentSize;
            totalSize = item.mTotalSize;
            progress = item.mProgress;
        }
        boolean isShow = false;
        if (curSize >= 0 && totalSize > 0 && curSize <= totalSize) {
            // The float cast avoids long division. For example, 300 of 1000 bytes gives 30 and
            // shows "...30%", while equal sizes give 100 and hide the text.
            progress = (int) ((float) curSize / (float) totalSize * 100);
            if (progress >= 0 && progress < 100) {
                isShow = true;
            }
        } else if (progress > 0) {
            isShow = true;
        }

        if (isShow) {
            Utils.setViewVisibale(progressText, VISIBLE);
            progressText.setText("..." + progress + "%");
        } else {
            Utils.setViewVisibale(progressText, GONE);
        }
    }

}
