/*
 * Builds a bottom sheet share dialog entirely in code. It has one or two horizontal rows of share
 * targets taken from the share manager, a divider, and a full-width cancel button. setupViews runs
 * from the constructor, before the dialog is shown, and onCreate later pins the window to the
 * bottom at full screen width. Tapping a target dismisses the dialog through the shared dismiss
 * listener and then notifies the share manager. Cancelling by back or by a touch outside reports
 * onCancel to the share manager's click callback.
 */
package com.raltarel.feed.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.raltarel.core.android.BLDensity;
import com.raltarel.feed.FeedApp;
import com.raltarel.feed.R;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.ShareConfig;

import java.util.ArrayList;

public class ShareDialog extends Dialog {

    public RecyclerView firstRecycler;
    public RecyclerView secondRecycler;
    public ShareAdapter firstAdapter;
    public ShareAdapter secondAdapter;
    public boolean darkMode;
    /**
     * Both adapters receive this listener, so tapping any share target closes the dialog before
     * the share callback runs.
     */
    public View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ShareDialog.this.dismiss();
        }
    };

    /**
     * Both rows are read from the app's share manager, so that manager must already exist when the
     * dialog is constructed.
     */
    public ShareDialog(Context context, FeedItem feedItem, boolean darkMode) {
        super(context, R.style.araapp_share_dialog_bottom);
        setupViews(context, FeedApp.getSingleton().getShareManger().getFirstLineData(),
                FeedApp.getSingleton().getShareManger().getSecondLinedata(), feedItem, darkMode);
    }

    /**
     * Builds the whole view tree. The root is a vertical layout that gets its children after
     * setContentView, which works because they are added to a view that is already attached.
     */
    public final void setupViews(Context context, ArrayList<ShareConfig> firstLineData, ArrayList<ShareConfig> secondLineData, FeedItem feedItem, boolean darkMode) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setTitle("");
        // The title is hidden. This must be requested before setContentView, or the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.darkMode = darkMode;
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setPadding(0, BLDensity.dp2px(24.0f), 0, 0);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);
        this.firstRecycler = new RecyclerView(context);
        // The row is fixed at 80dp tall and scrolls horizontally, so more than four targets spill
        // off to the right.
        this.firstRecycler.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BLDensity.dp2px(80.0f)));
        layout.addView(this.firstRecycler);
        this.firstAdapter = new ShareAdapter(firstLineData, feedItem, this.darkMode, this.dismissListener);
        LinearLayoutManager firstManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        this.firstRecycler.setLayoutManager(firstManager);
        this.firstRecycler.setAdapter(this.firstAdapter);
        // The divider and the second row are made only when the second list has items. Otherwise
        // secondRecycler and secondAdapter stay null.
        if (secondLineData != null && secondLineData.size() > 0) {
            View divider = new View(context);
            divider.setBackgroundColor(getContext().getResources().getColor(R.color.araapp_feed_list_divider));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            layoutParams.setMargins(BLDensity.dp2px(17.0f), BLDensity.dp2px(26.0f),
                    BLDensity.dp2px(22.0f), BLDensity.dp2px(14.0f));
            divider.setLayoutParams(layoutParams);
            layout.addView(divider);
            this.secondRecycler = new RecyclerView(context);
            LinearLayout.LayoutParams secondRecyclerLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BLDensity.dp2px(80.0f));
            secondRecyclerLayout.setMargins(0, 0, 0, BLDensity.dp2px(26.0f));
            this.secondRecycler.setLayoutParams(secondRecyclerLayout);
            layout.addView(this.secondRecycler);
            this.secondAdapter = new ShareAdapter(secondLineData, feedItem, this.darkMode, this.dismissListener);
            LinearLayoutManager secondManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            this.secondRecycler.setLayoutManager(secondManager);
            this.secondRecycler.setAdapter(this.secondAdapter);
            // In dark mode the divider takes the dark background color, so it no longer shows as a
            // separate line.
            if (this.darkMode) {
                divider.setBackgroundColor(getContext().getResources().getColor(R.color.araapp_framework_black_color));
            }
        }
        // Full-width 1px line above the cancel button. It is hidden in dark mode.
        View deliver = new View(context);
        deliver.setBackgroundColor(getContext().getResources().getColor(R.color.araapp_feed_list_divider));
        deliver.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        layout.addView(deliver);
        Button cancel_btn = new Button(context);
        cancel_btn.setTextSize(17.0f);
        cancel_btn.setText(R.string.araapp_feed_share_cancle);
        cancel_btn.setTextColor(getContext().getResources().getColor(R.color.araapp_framework_black_color));
        cancel_btn.setGravity(Gravity.CENTER);
        cancel_btn.setBackgroundResource(R.drawable.araapp_feed_dialog_btn_bg);
        cancel_btn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BLDensity.dp2px(48.0f)));
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShareDialog.this.dismiss();
            }
        });
        layout.addView(cancel_btn);
        // Dark mode sets its own button colors and removes the line above the button. Light mode
        // only sets the background and keeps the light text color given to the button earlier.
        if (this.darkMode) {
            layout.setBackgroundColor(getContext().getResources().getColor(R.color.araapp_framework_black_color));
            cancel_btn.setTextColor(context.getResources().getColor(R.color.araapp_feed_share_dark_text_color));
            cancel_btn.setBackgroundColor(context.getResources().getColor(R.color.araapp_feed_share_dark_button_bg));
            deliver.setVisibility(View.GONE);
        } else {
            layout.setBackgroundColor(getContext().getResources().getColor(R.color.araapp_feed_share_bg_color));
        }
        // The framework calls this only when the dialog is cancelled, by back or a touch outside.
        // Calls to dismiss() from the cancel button or a share tap do not reach it.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ShareManager.onShareClick showShare = FeedApp.getSingleton().getShareManger().getOnShareClick();
                if (null != showShare) {
                    showShare.onCancel();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is pinned to the bottom edge, and its width is forced to the full screen width.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is set in pixels from the screen width, overriding the narrower default width
        // that dialog themes usually apply.
        int screenWidth = BLDensity.getScreenWidth();
        lp.width = screenWidth;
        getWindow().setAttributes(lp);
    }

    /**
     * Always shows the light variant; dark mode is reached only through the constructor.
     */
    public static void showShareDialog(Context context, FeedItem feedItem) {
        ShareDialog shareDialog = new ShareDialog(context, feedItem, false);
        shareDialog.show();
    }
}
