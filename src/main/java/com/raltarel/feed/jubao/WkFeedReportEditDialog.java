/*
 * Builds, entirely in code, a full-width dialog anchored to the bottom of the screen where the
 * user types a free-text report. A title row holds a centered title and a back control, and below
 * it sit a multi-line input and a submit button. A text watcher on the input cuts the text to 2000
 * non-space characters. The same watcher enables the submit button only while the input is
 * non-empty. Callers attach the back and submit actions through the two setters, read the text
 * with getInput and clear it with reset; the hardware back key runs the same action as the back
 * control.
 */
package com.raltarel.feed.jubao;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.core.android.BLUtils;
import com.raltarel.feed.R;

public class WkFeedReportEditDialog extends Dialog {

    /**
     * These three views are created in the constructor and not reassigned in this class, so every
     * method below can use them once construction has finished.
     */
    public LinearLayout backView;
    public TextView submitView;
    public EditText inputEdit;

    public WkFeedReportEditDialog(Context context) {
        super(context, R.style.araapp_dislike_edit_dialog);
        LinearLayout root = new LinearLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setBackgroundColor(getContext().getResources().getColor(R.color.araapp_feed_share_bg_color));
        root.setOrientation(LinearLayout.VERTICAL);
        setContentView(root);

        // A FrameLayout lets the back control and the title overlap, so the title stays centered
        // across the full row width whatever the back control's width is.
        FrameLayout titleLayout = new FrameLayout(getContext());
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, BLDensity.dp2px(53));
        titleLp.setMargins(BLDensity.dp2px(10), BLDensity.dp2px(6), BLDensity.dp2px(10), 0);
        titleLayout.setLayoutParams(titleLp);
        root.addView(titleLayout);

        TextView titleText = new TextView(getContext());
        titleText.setGravity(Gravity.CENTER);
        titleText.setText(R.string.araapp_feed_news_comment_report_edit);
        titleText.setTextColor(getContext().getResources().getColor(R.color.araapp_feed_title_text));
        titleText.setTextSize(17);
        titleText.setTypeface(null, Typeface.BOLD);
        FrameLayout.LayoutParams titleTextLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleTextLp.gravity = Gravity.CENTER;
        titleLayout.addView(titleText, titleTextLp);

        // It is added after the title, so the FrameLayout draws it on top at the left edge. Its
        // MATCH_PARENT height makes the whole 53dp row height tappable.
        backView = new LinearLayout(getContext());
        backView.setOrientation(LinearLayout.HORIZONTAL);
        backView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleLayout.addView(backView);

        ImageView backIcon = new ImageView(getContext());
        backIcon.setPadding(BLDensity.dp2px(9), 0, 0, 0);
        backIcon.setImageResource(R.drawable.araapp_feed_report_back_selector);
        LinearLayout.LayoutParams backIconLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backIconLp.gravity = Gravity.CENTER_VERTICAL;
        backIcon.setLayoutParams(backIconLp);
        backView.addView(backIcon);

        TextView backTv = new TextView(getContext());
        backTv.setIncludeFontPadding(false);
        backTv.setText(R.string.araapp_feed_news_comment_report_back);
        backTv.setTextColor(getContext().getResources().getColor(R.color.araapp_feed_title_text));
        backTv.setTextSize(16);
        LinearLayout.LayoutParams backTvLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backTvLp.gravity = Gravity.CENTER_VERTICAL;
        backTvLp.leftMargin = BLDensity.dp2px(3);
        backTv.setLayoutParams(backTvLp);
        backView.addView(backTv);

        inputEdit = new EditText(getContext());
        LinearLayout.LayoutParams inputLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, BLDensity.dp2px(80));
        inputLp.setMargins(BLDensity.dp2px(10), 0, BLDensity.dp2px(10), 0);
        inputEdit.setLayoutParams(inputLp);
        inputEdit.setBackgroundResource(R.drawable.araapp_feed_report_input_bg);
        // Top-left gravity makes typing start at the top corner of the fixed 80dp box rather than
        // at its vertical center.
        inputEdit.setGravity(Gravity.LEFT | Gravity.TOP);
        inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        inputEdit.setTextSize(14);
        inputEdit.setTextColor(getContext().getResources().getColor(R.color.araapp_feed_title_text));
        inputEdit.setHintTextColor(getContext().getResources().getColor(R.color.araapp_feed_report_hint_color));
        inputEdit.setPadding(BLDensity.dp2px(10), BLDensity.dp2px(13), BLDensity.dp2px(10), BLDensity.dp2px(13));
        inputEdit.setHint(R.string.araapp_feed_comment_report_input_hint);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                final String checkCustomText = inputEdit.getText().toString();
                // Only the space character is removed, so tabs and line breaks still count toward
                // the 2000 limit.
                final String text = checkCustomText.replaceAll(" ", "");
                // Over the limit, the raw text is cut just after its 2000th non-space character,
                // so the spaces before that point are kept. setText re-enters this watcher, but
                // the second pass counts at most 2000 characters, so it stops there.
                if (text.length() > 2000) {
                    BLUtils.show(getContext(), R.string.araapp_feed_comment_report_edit_error);
                    // The cursor position is saved before setText, because setText replaces the
                    // text and moves the selection. It is restored afterwards and clamped so it
                    // never lies past the shortened text. Example: 2005 letters with the cursor at
                    // the end give cut = 2000, and selIndex 2005 is clamped to 2000.
                    int selIndex = Selection.getSelectionEnd(s);
                    int cut = 0;
                    int kept = 0;
                    // Counts non-space characters in the raw text, so cut ends one past the 2000th
                    // of them. Example: a letter followed by a space, repeated, puts the 2000th
                    // letter at index 3998, so cut is 3999. The loop cannot run past the end
                    // because this branch needs more than 2000 such characters.
                    while (kept < 2000) {
                        if (checkCustomText.charAt(cut) != ' ') {
                            kept++;
                        }
                        cut++;
                    }
                    String newText = checkCustomText.substring(0, cut);
                    inputEdit.setText(newText);
                    Editable newEdit = inputEdit.getText();
                    int newLen = newEdit.length();
                    if (selIndex > newLen) {
                        selIndex = newEdit.length();
                    }
                    Selection.setSelection(newEdit, selIndex);
                }
                // The enabled state follows the raw text, not the space-stripped copy, so input
                // made only of spaces still enables submit.
                if (TextUtils.isEmpty(checkCustomText)) {
                    submitView.setEnabled(false);
                } else {
                    submitView.setEnabled(true);
                }
            }
        });
        root.addView(inputEdit);

        submitView = new TextView(getContext());
        LinearLayout.LayoutParams submitLp = new LinearLayout.LayoutParams(BLDensity.dp2px(56), BLDensity.dp2px(26));
        submitLp.setMargins(0, BLDensity.dp2px(9), BLDensity.dp2px(10), BLDensity.dp2px(9));
        submitLp.gravity = Gravity.RIGHT;
        submitView.setLayoutParams(submitLp);
        submitView.setGravity(Gravity.CENTER);
        submitView.setText(R.string.araapp_feed_news_comment_report_done);
        submitView.setTextSize(15);
        submitView.setTextColor(getContext().getResources().getColor(R.color.araapp_feed_white));
        submitView.setBackgroundResource(R.drawable.araapp_feed_report_input_done_bg);
        // Starts disabled; only the watcher (after an edit) or reset changes it.
        submitView.setEnabled(false);
        root.addView(submitView);

        // A touch outside cancels the dialog, which runs the OnCancelListener the caller set
        // rather than the back action.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default cancel: the back key fires backView's click listener instead. With
        // no listener set, the key leaves the dialog open.
        backView.performClick();
    }

    public void reset() {
        // setText("") also runs the watcher, which already disables submit for empty text; the
        // next line leaves the same state.
        inputEdit.setText("");
        submitView.setEnabled(false);
    }

    public void setBackListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setSubmitListener(View.OnClickListener listener) {
        submitView.setOnClickListener(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bottom gravity plus a width equal to the display width make the dialog span the screen
        // along its lower edge when it is first shown.
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
    }

    /**
     * Returns the raw text with spaces included; once the watcher has run, it holds at most 2000
     * non-space characters.
     */
    public String getInput() {
        return inputEdit.getText().toString();
    }
}
