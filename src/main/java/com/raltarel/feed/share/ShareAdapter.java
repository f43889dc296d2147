/*
 * Feeds one horizontal row of share targets to a RecyclerView, with one TextView per ShareConfig
 * showing the config's icon above its text. Views are built in code, not inflated. Each cell is a
 * quarter of the screen width less 32dp, so four cells fill a row. A tap first calls the listener
 * supplied by the owner and then passes the view, the config and the feed item to the share
 * manager's click callback.
 */
package com.raltarel.feed.share;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.core.msg.MsgApplication;
import com.raltarel.feed.FeedApp;
import com.raltarel.feed.R;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.ShareConfig;

import java.util.ArrayList;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ViewHolder> {
    /**
     * Public and mutable; the list must be non-null because getItemCount reads its size directly.
     */
    public ArrayList<ShareConfig> shareConfigs;
    public boolean darkMode;
    public FeedItem feedItem;
    public View.OnClickListener clickListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public TextView mTextView;

        public ViewHolder(View view) {
            super(view);
            this.mView = view;
        }
    }

    public ShareAdapter(ArrayList<ShareConfig> shareConfigs, FeedItem feedItem, boolean darkMode, View.OnClickListener listener) {
        this.shareConfigs = shareConfigs;
        this.feedItem = feedItem;
        this.darkMode = darkMode;
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return this.shareConfigs.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ShareConfig config = this.shareConfigs.get(position);
        // Each cell is a quarter of the screen width after 32dp is taken off. For example, at
        // 1080px with 3x density, 32dp is 96px, so the width is (1080 - 96) / 4 = 246px.
        int width = (BLDensity.getScreenWidth() - BLDensity.dp2px(32.0f)) / 4;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        // Only the first cell gets an 11dp left inset. Other positions reset the margin to zero
        // because a recycled holder may still carry the inset from position 0.
        if (position == 0) {
            layoutParams.setMargins(BLDensity.dp2px(11.0f), 0, 0, 0);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        holder.mTextView.setLayoutParams(layoutParams);
        holder.mTextView.setCompoundDrawablesWithIntrinsicBounds(0, config.icon, 0, 0);
        holder.mTextView.setText(config.text);
        // The tag holds config.text as an Integer, so code that receives the clicked view can tell
        // which target was tapped.
        holder.mTextView.setTag(Integer.valueOf(config.text));
        // The owner's listener runs before the share callback. ShareDialog passes its dismiss
        // listener here, so the dialog closes first and the share action starts after it.
        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    clickListener.onClick(v);
                }
                if (FeedApp.getSingleton().getShareManger() != null) {
                    FeedApp.getSingleton().getShareManger().getOnShareClick().onItemClick(v, config, feedItem);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder is a LinearLayout wrapping a single TextView, and the holder keeps that
        // TextView so that onBindViewHolder can size and fill it.
        Context context = parent.getContext();
        LinearLayout viewLayout = new LinearLayout(context);
        TextView textView = new TextView(context);
        textView.setCompoundDrawablePadding(7);
        textView.setTextColor(context.getResources().getColorStateList(R.color.araapp_feed_share_text));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(10);
        viewLayout.addView(textView);

        ViewHolder holder = new ViewHolder(viewLayout);
        holder.mTextView = textView;

        // In dark mode, the color state list set above is replaced by one plain color for every
        // state.
        if (this.darkMode) {
            textView.setTextColor(MsgApplication.getAppContext().getResources().
                    getColor(R.color.araapp_feed_share_dark_text_color));
        }
        return holder;
    }


}
