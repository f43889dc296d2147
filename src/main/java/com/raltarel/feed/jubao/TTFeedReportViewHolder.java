/*
 * Builds one report-reason row in code and keeps its text and cancel link in step with the
 * selected flag of the bound ReportReasonItem. onBindViewHolder stores the item and renders it. A
 * tap on the text toggles the flag and a tap on the cancel link clears it, each writing straight
 * into the shared item and then re-rendering. The selection therefore lives in the model list
 * rather than in the view.
 */
package com.raltarel.feed.jubao;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.core.msg.MsgApplication;
import com.raltarel.feed.R;
import com.raltarel.feed.model.ReportReasonItem;

public class TTFeedReportViewHolder extends RecyclerView.ViewHolder {
    /**
     * Right-aligned link that is shown only while the reason is selected.
     */
    public TextView cancelView;
    public TextView contentView;
    /**
     * Set on each bind. Both click handlers read and change it, so they rely on a bind having
     * happened first.
     */
    public ReportReasonItem reasonItem;

    /**
     * Expects a LinearLayout, since the cast below would fail for any other ViewGroup; the adapter
     * supplies a new one for each holder.
     */
    public TTFeedReportViewHolder(ViewGroup viewGroup) {
        super(viewGroup);
        viewGroup.setPadding(BLDensity.dp2px(32.0f), 0, BLDensity.dp2px(32.0f), 0);
        LinearLayout linearLayout = (LinearLayout) viewGroup;
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout relativeLayout = new RelativeLayout(viewGroup.getContext());
        // Each row is a strip of fixed 44dp height that holds the text and the link.
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BLDensity.dp2px(44.0f)));
        viewGroup.addView(relativeLayout);
        this.cancelView = new TextView(relativeLayout.getContext());
        this.cancelView.setId(R.id.araapp_report_reason_cancel);
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The view is hidden (GONE below) until the reason is selected.
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.cancelView.setLayoutParams(cancelParams);
        this.cancelView.setGravity(Gravity.CENTER_VERTICAL);
        this.cancelView.setText(R.string.araapp_feed_news_comment_report_cancle);
        this.cancelView.setTextSize(16.0f);
        this.cancelView.setTextColor(relativeLayout.getContext().getResources().getColor(R.color.araapp_feed_report_recall));
        this.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing writes to the model, so the change persists when the row is recycled
                // and bound again.
                TTFeedReportViewHolder.this.reasonItem.selected = false;
                TTFeedReportViewHolder.this.renderReason(TTFeedReportViewHolder.this.reasonItem);
            }
        });
        this.cancelView.setVisibility(View.GONE);
        relativeLayout.addView(this.cancelView);
        this.contentView = new TextView(relativeLayout.getContext());
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The text fills the row up to the cancel link.
        contentParams.addRule(RelativeLayout.LEFT_OF, R.id.araapp_report_reason_cancel);
        contentParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        this.contentView.setLayoutParams(contentParams);
        this.contentView.setGravity(Gravity.CENTER_VERTICAL);
        this.contentView.setIncludeFontPadding(false);
        this.contentView.setTextSize(16.0f);
        this.contentView.setTextColor(relativeLayout.getContext().getResources().getColor(R.color.araapp_feed_report_item_text));
        this.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles rather than sets, so a second tap on the text deselects the reason just
                // as the cancel link does.
                TTFeedReportViewHolder.this.reasonItem.selected = !TTFeedReportViewHolder.this.reasonItem.selected;
                TTFeedReportViewHolder.this.renderReason(TTFeedReportViewHolder.this.reasonItem);
            }
        });
        relativeLayout.addView(this.contentView);
        View view = new View(viewGroup.getContext());
        // Adds a divider 2 pixels high below each row, sized in raw pixels rather than dp.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
        view.setBackgroundColor(viewGroup.getContext().getResources().getColor(R.color.araapp_feed_list_divider_color));
        viewGroup.addView(view);
    }

    /**
     * Draws the row from the item's flag. When it is selected, the selected label string is put
     * before the content and the cancel link is shown; otherwise the plain content shows and the
     * link is hidden.
     */
    public final void renderReason(ReportReasonItem reportReasonItem) {
        String selectedLabel;
        if (reportReasonItem.selected) {
            selectedLabel = this.itemView.getContext().getString(R.string.araapp_feed_news_comment_report_selected);
            this.contentView.setText(selectedLabel + reportReasonItem.content);
            this.cancelView.setVisibility(View.VISIBLE);
        } else {
            this.contentView.setText(reportReasonItem.content);
            this.cancelView.setVisibility(View.GONE);
        }
        // This color state list replaces the single color set in the constructor, and setSelected
        // below makes it pick the selected-state color.
        this.contentView.setTextColor(MsgApplication.getAppContext().getResources().getColorStateList(R.color.araapp_feed_report_item_text));
        this.contentView.setSelected(reportReasonItem.selected);
    }

    public void onBindViewHolder(ReportReasonItem reportReasonItem) {
        this.reasonItem = reportReasonItem;
        renderReason(reportReasonItem);
    }
}
