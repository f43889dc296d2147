/*
 * Builds a report dialog in code that sits at the bottom of the screen, with a bold title, a list
 * of selectable reasons, an edit row with a label and arrow, a divider and a submit bar. The owner
 * fills it through setReportReason and attaches behaviour through setReportEditListener and
 * setSubmitListener. The dialog holds no selection state itself; that lives in the reason items
 * the adapter binds. onCreate then docks the window at the bottom at full display width.
 */
package com.raltarel.feed.jubao;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.feed.R;
import com.raltarel.feed.model.ReportReasonItem;

import java.util.List;

public class WkFeedReportDialog extends Dialog {
    public LinearLayout editRow;
    public RecyclerView reasonList;
    public TextView submitView;
    public TextView inputView;
    public TextView titleView;

    public WkFeedReportDialog(Context context) {
        // The dialog is themed with the araapp_dislike_edit_dialog style.
        super(context, R.style.araapp_dislike_edit_dialog);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setBackgroundColor(getContext().getResources().getColor(R.color.araapp_feed_white));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        this.titleView = new TextView(getContext());
        this.titleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        this.titleView.setPadding(0, BLDensity.dp2px(23.0f), 0, BLDensity.dp2px(17.0f));
        this.titleView.setText(R.string.araapp_feed_news_comment_report);
        this.titleView.setTextColor(getContext().getResources().getColor(R.color.araapp_feed_title_text));
        this.titleView.setTextSize(17.0f);
        this.titleView.setTypeface(null, Typeface.BOLD);
        linearLayout.addView(this.titleView);
        this.reasonList = new RecyclerView(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        this.reasonList.setLayoutManager(linearLayoutManager);
        // The reason list is added between the title and the edit row.
        this.reasonList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout.addView(this.reasonList);
        this.editRow = new LinearLayout(getContext());
        this.editRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BLDensity.dp2px(44.0f)));
        this.editRow.setPadding(BLDensity.dp2px(32.0f), 0, BLDensity.dp2px(32.0f), 0);
        // The label and the arrow sit side by side.
        this.editRow.setGravity(Gravity.CENTER_VERTICAL);
        this.editRow.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(this.editRow);
        // Label inside the edit row, whose text callers can change through getInput.
        this.inputView = new TextView(getContext());
        this.inputView.setGravity(Gravity.CENTER_VERTICAL);
        this.inputView.setIncludeFontPadding(false);
        this.inputView.setText(R.string.araapp_feed_comment_report_edit);
        this.inputView.setTextSize(16.0f);
        this.inputView.setTextColor(getContext().getResources().getColor(R.color.araapp_feed_report_item_text));
        this.inputView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.editRow.addView(this.inputView);
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        imageView.setImageResource(R.drawable.araapp_feed_report_arrow_active);
        imageView.setPadding(BLDensity.dp2px(3.0f), 0, 0, 0);
        this.editRow.addView(imageView);
        View view = new View(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
        // Divider between the edit row and the submit bar, 2 pixels high.
        view.setBackgroundColor(getContext().getResources().getColor(R.color.araapp_feed_list_divider));
        linearLayout.addView(view);
        this.submitView = new TextView(getContext());
        this.submitView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BLDensity.dp2px(48.0f)));
        // The label is centred both ways within the 48dp bar.
        this.submitView.setGravity(Gravity.CENTER);
        this.submitView.setText(R.string.araapp_feed_news_comment_report_done);
        this.submitView.setTextSize(17.0f);
        this.submitView.setTextColor(getContext().getResources().getColor(R.color.araapp_feed_title_text));
        this.submitView.setBackgroundResource(R.drawable.araapp_feed_report_pop_item_bg);
        linearLayout.addView(this.submitView);
        // The whole view tree is built before setContentView, so the getters and listener setters
        // work right after construction.
        setContentView(linearLayout);
        // Touching outside the dialog dismisses it.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Exposes the edit-row label so callers can replace its text.
     */
    public TextView getInput() {
        return this.inputView;
    }

    /**
     * Exposes the title view so callers can change the heading.
     */
    public TextView getTitle() {
        return this.titleView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The window is pinned to the bottom. The width is then set to the full display width so
        // the sheet spans the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = defaultDisplay.getWidth();
        getWindow().setAttributes(attributes);
    }

    /**
     * The whole edit row, not just its label, is the tap target.
     */
    public void setReportEditListener(View.OnClickListener onClickListener) {
        this.editRow.setOnClickListener(onClickListener);
    }

    /**
     * Installs a new adapter on each call, so passing a new list replaces the reasons shown. The
     * items themselves carry whatever selection is made in the dialog.
     */
    public void setReportReason(List<ReportReasonItem> list) {
        RecyclerView recyclerView = this.reasonList;
        recyclerView.setAdapter(new WkFeedReportAdapter(recyclerView.getContext(), list));
    }

    /**
     * Attaches the handler to the submit bar; the dialog does not dismiss itself on submit.
     */
    public void setSubmitListener(View.OnClickListener onClickListener) {
        this.submitView.setOnClickListener(onClickListener);
    }
}
