/*
 * Adapts a list of report reasons to the reason RecyclerView, creating a TTFeedReportViewHolder
 * for each row and binding the item at each position to it.
 */
package com.raltarel.feed.jubao;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.raltarel.feed.model.ReportReasonItem;

import java.util.List;

public class WkFeedReportAdapter extends RecyclerView.Adapter<TTFeedReportViewHolder> {
    public Context context;
    public List<ReportReasonItem> reasons;

    public WkFeedReportAdapter(Context context, List<ReportReasonItem> list) {
        this.context = context;
        this.reasons = list;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return this.reasons != null ? this.reasons.size() : 0;
    }

    @Override
    public void onBindViewHolder(TTFeedReportViewHolder holder, int position) {
        holder.onBindViewHolder(this.reasons.get(position));
    }

    @Override
    public TTFeedReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are built from the adapter's context, and the parent and view type are not used.
        return new TTFeedReportViewHolder(new LinearLayout(this.context));
    }
}
