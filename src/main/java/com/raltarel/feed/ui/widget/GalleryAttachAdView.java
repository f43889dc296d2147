/*
 * Renders the attachment bar of a gallery ad: a one-line title on the left and, on the right,
 * either a download progress button or an action label with an optional phone icon. Which
 * right-side control shows is picked in updateItem from the item's button type. Taps on the right
 * block are forwarded to mChildListener together with mParentCell. The download callbacks change
 * the progress button's label, colour and fill, and updateProgress derives the fill from byte
 * sizes or a stored percentage.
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

public class GalleryAttachAdView extends AttachAdBaseView {

    public TextView btnTextView;

    public ImageView phoneIcon;

    public TextView titleView;

    public LinearLayout actionContainer;

    public ProgressButton progressButton;

    public GalleryAttachAdView(Context context) {
        super(context);
    }

    public GalleryAttachAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryAttachAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        // The right block gets an id so the title can be laid out to its left. Its padding is 30dp
        // on the left, 18dp on the right and 10dp top and bottom.
        FrameLayout layout = new FrameLayout(context);
        layout.setId(R.id.feed_item_attach_info_layout);
        int hp = BLDensity.dp2px(30f);
        int vp = BLDensity.dp2px(10f);
        layout.setPadding(hp, vp, BLDensity.dp2px(18f), vp);
        layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no child listener set, a tap on the block does nothing.
                if (mChildListener != null) {
                    mChildListener.onClick(v, mParentCell);
                }
            }
        });
        RelativeLayout.LayoutParams fl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources()
                .getDimensionPixelOffset(R.dimen.araapp_feed_height_attach_info));
        fl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(layout, fl);

        titleView = new TextView(getContext());
        titleView.setTextColor(getResources().getColor(R.color.araapp_feed_photo_dark_desc));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.araapp_feed_text_size_attach_title));
        titleView.setMaxLines(1);
        titleView.setId(R.id.feed_item_attach_title);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.araapp_feed_margin_attach_title_left);
        // LEFT_OF together with ALIGN_PARENT_LEFT stretches the title across the space left of the
        // right block, where it is cut with an ellipsis on one line.
        lp.addRule(RelativeLayout.LEFT_OF, layout.getId());
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(titleView, lp);

        actionContainer = new LinearLayout(context);
        actionContainer.setBackgroundResource(R.drawable.araapp_feed_attach_btn_bg);
        actionContainer.setPadding(BLDensity.dp2px(3f), 0, BLDensity.dp2px(3f), 0);
        // actionContainer and progressButton share the same FrameLayout and would overlap, so
        // updateItem makes exactly one of them visible.
        actionContainer.setVisibility(View.GONE);
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(actionContainer, llp);

        progressButton = new ProgressButton(getContext());
        progressButton.setText(R.string.araapp_feed_attach_download);
        progressButton.setTextColor(getResources().getColor(R.color.araapp_feed_download_text));
        progressButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.araapp_feed_text_size_attach_info_btn));
        progressButton.setMaxLines(1);
        progressButton.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams plp = new FrameLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.araapp_feed_width_attach_btn),
                ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(progressButton, plp);

        phoneIcon = new ImageView(getContext());
        phoneIcon.setImageResource(R.drawable.araapp_feed_attach_phone_small);
        LinearLayout.LayoutParams phoneLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        phoneLp.gravity = Gravity.CENTER_VERTICAL;
        actionContainer.addView(phoneIcon, phoneLp);

        btnTextView = new TextView(getContext());
        btnTextView.setTextColor(getResources().getColor(R.color.araapp_feed_attach_btn_text));
        btnTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.araapp_feed_text_size_attach_info_btn));
        btnTextView.setMaxLines(1);
        LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnLp.gravity = Gravity.CENTER_VERTICAL;
        actionContainer.addView(btnTextView, btnLp);
    }

    @Override
    public void onAppInstalled() {
        super.onAppInstalled();
        // The installed state fills the button to 100 and swaps in the installed label and colour.
        progressButton.setProgress(100);
        progressButton.setText(R.string.araapp_feed_attach_download_installed);
        progressButton.setTextColor(getResources().getColor(R.color.araapp_feed_downloaded_text));
    }

    @Override
    public void onDownloadStatusChanged(BLDownloadManager.DownloadItem item) {
        super.onDownloadStatusChanged(item);
        // A null item maps to -1, so it takes the same reset branch as status 16. Unlisted codes
        // only refresh the fill. Status 4 shows the resume label, 1, 2 and 100 show the pause
        // label, and 8 shows the install label.
        switch (item != null ? item.mStatus : -1) {
            default:
                updateProgress(item);
                break;
            case 4:
                progressButton.setProgressState();
                progressButton.setText(R.string.araapp_feed_attach_download_resume);
                progressButton.setTextColor(getResources().getColor(R.color.araapp_feed_downloaded_text));
                updateProgress(item);
                break;
            case 1:
            case 2:
            case 100:
                progressButton.setProgressState();
                progressButton.setText(R.string.araapp_feed_attach_download_pause);
                progressButton.setTextColor(getResources().getColor(R.color.araapp_feed_downloaded_text));
                updateProgress(item);
                break;
            case -1:
            case 16:
                progressButton.initState();
                progressButton.setText(getBtnTxt());
                progressButton.setTextColor(getResources().getColor(R.color.araapp_feed_download_text));
                updateProgress(item);
                break;
            case 8:
                // This 100 can be overwritten by updateProgress below when the item carries valid
                // sizes.
                progressButton.setProgress(100);
                progressButton.setText(R.string.araapp_feed_attach_download_install);
                progressButton.setTextColor(getResources().getColor(R.color.araapp_feed_downloaded_text));
                updateProgress(item);
                break;
        }
    }

    public final void updateProgress(BLDownloadManager.DownloadItem item) {
        long current = 0;
        long total = 0;
        int progress = 0;
        if (item != null) {
            current = item.mCurrentSize;
            total = item.mTotalSize;
            progress = item.mProgress;
        }
        // The sizes are used only when total is positive and current lies within 0..total; current
        // 30 of total 120 gives 0.25, which becomes 25. Otherwise a positive mProgress is used. If
        // neither applies, including for a null item, the current fill is left as it is.
        if (current >= 0 && total > 0 && current <= total) {
            float r = (float) current / total;
            int progressValue = (int) (r * 100);
            progressButton.setProgress(progressValue);
        } else if (progress > 0) {
            progressButton.setProgress(progress);
        }
    }

    @Override
    public void updateItem(AttachItem bindItem) {
        super.updateItem(bindItem);
        // The button type is compared as a string, so a null type falls into the else branch. Type
        // "3" shows the progress button, and any other type shows the action label, with the phone
        // icon only for "4".
        if ("3".equals(bindItem.getBtnType())) {
            Utils.setViewVisibale(actionContainer, View.GONE);
            Utils.setViewVisibale(progressButton, View.VISIBLE);
            progressButton.setText(getBtnTxt());
        } else {
            Utils.setViewVisibale(progressButton, View.GONE);
            Utils.setViewVisibale(actionContainer, View.VISIBLE);
            if ("4".equals(bindItem.getBtnType())) {
                Utils.setViewVisibale(phoneIcon, View.VISIBLE);
            } else {
                Utils.setViewVisibale(phoneIcon, View.GONE);
            }
            btnTextView.setText(getBtnTxt());
        }
        // The title is set in both branches.
        titleView.setText(bindItem.getTitle());
    }
}
