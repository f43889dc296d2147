/*
 * Shows an advertisement as one page of a photo gallery. The constructor calls inflate, which
 * builds a full-size RelativeLayout holding a centred GalleryAdCell and a bottom-right hint made
 * of a text and an arrow. setData stores the AdItem that the click listeners read, so it must run
 * before those clicks can act on an item. setData also decides whether the hint takes part, and
 * onPageSelected later slides the hint in. Install and download callbacks pass straight through to
 * the cell.
 */
package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.core.download.BLDownloadManager;
import com.raltarel.feed.FeedApp;
import com.raltarel.feed.R;
import com.raltarel.feed.model.AdItem;
import com.raltarel.feed.ui.cells.GalleryAdCell;
import com.raltarel.feed.ui.cells.ICell;
import com.raltarel.feed.ui.cells.IDownloadCell;

public class PhotoAdvertPage extends PhotoAbsPage implements IDownloadCell {
    public AdItem adItem;
    public GalleryAdCell adCell;
    public RelativeLayout hintLayout;

    public PhotoAdvertPage(Context context) {
        super(context);
        inflate(context);
    }

    public void inflate(Context context) {
        RelativeLayout contentLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        addView(contentLayout, layoutParams);

        adCell = new GalleryAdCell(context);
        adCell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the cell opens the ad and reports the click to the host app,
                // both with code 2000; the attach button below uses 2003 instead.
                OpenHelper.open(getContext(), 2000, adItem);
                FeedApp.callHostApp("reportItemClick", adItem, 2000);
            }
        });
        adCell.setChildListener(new ICell.ICellChild() {
            @Override
            public void onClick(View v, ICell cell) {
                // Only the attach-info child is handled here; clicks on any other child of the
                // cell are ignored.
                if (v.getId() == R.id.feed_item_attach_info_layout) {
                    OpenHelper.clickAttachButton(v.getContext(), 2003, adItem);
                }
            }
        });
        RelativeLayout.LayoutParams adCellParams = new RelativeLayout.LayoutParams(LayoutParams
                .WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        adCellParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The 15 dp side margins keep the centred cell off the screen edges when its content is
        // wide.
        adCellParams.leftMargin = BLDensity.dp2px(15);
        adCellParams.rightMargin = BLDensity.dp2px(15);
        contentLayout.addView(adCell, adCellParams);

        hintLayout = new RelativeLayout(context);
        hintLayout.setPadding(BLDensity.dp2px(0), BLDensity.dp2px(10), BLDensity.dp2px(0),
                BLDensity.dp2px(10));
        RelativeLayout.LayoutParams hintViewLayoutParams = new RelativeLayout.LayoutParams(0, 0);
        hintViewLayoutParams.width = BLDensity.dp2px(120);
        hintViewLayoutParams.height = LayoutParams.WRAP_CONTENT;
        hintViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        hintViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Lifts the hint 93 dp (64 + 29) above the bottom edge of the page, converted to pixels.
        hintViewLayoutParams.bottomMargin = BLDensity.dp2px(64 + 29);
        contentLayout.addView(hintLayout, hintViewLayoutParams);

        TextView textView = new TextView(context);
        textView.setText(R.string.appara_photo_relate);
        textView.setTextColor(getResources().getColor(R.color.araapp_framework_white_color));
        // The size is given in pixels after a dp conversion, so it does not follow the user's
        // font-scale setting as an sp size would.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BLDensity.dp2px(12));
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(0, 0);
        titleLayoutParams.width = LayoutParams.WRAP_CONTENT;
        titleLayoutParams.height = LayoutParams.WRAP_CONTENT;
        titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleLayoutParams.rightMargin = BLDensity.dp2px(10);
        hintLayout.addView(textView, titleLayoutParams);

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.araapp_feed_arrow_photo);
        RelativeLayout.LayoutParams imagLayoutParams = new RelativeLayout.LayoutParams(0, 0);
        imagLayoutParams.width = LayoutParams.WRAP_CONTENT;
        imagLayoutParams.height = LayoutParams.WRAP_CONTENT;
        imagLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imagLayoutParams.topMargin = BLDensity.dp2px(12);
        hintLayout.addView(imageView, imagLayoutParams);
    }

    public void setData(AdItem data, boolean showHint) {
        adItem = data;
        adCell.updateItem(data);
        // The hint is never made visible here: INVISIBLE marks it as waiting for onPageSelected to
        // animate it in, while GONE removes it from layout so onPageSelected skips it.
        hintLayout.setVisibility(showHint ? View.INVISIBLE : View.GONE);
    }

    public void onPageSelected() {
        // Runs only while the hint is still in its waiting INVISIBLE state; the listener is given
        // VISIBLE as the target state, and the slide begins after a 300 ms delay.
        if (hintLayout.getVisibility() == View.INVISIBLE) {
            Animation ani = AnimationUtils.loadAnimation(getContext(), R.anim
                    .araapp_feed_slide_in_from_right);
            ani.setStartOffset(300);
            ani.setAnimationListener(new ShowDismissAniListener(hintLayout, View.VISIBLE));
            hintLayout.startAnimation(ani);
        }
    }

    @Override
    public void onAppInstalled() {
        // Forwarded so the cell can update its own install and download display.
        adCell.onAppInstalled();
    }

    @Override
    public void onDownloadStatusChanged(BLDownloadManager.DownloadItem item) {
        adCell.onDownloadStatusChanged(item);
    }
}
