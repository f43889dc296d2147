/*
 * Builds a bottom-anchored feedback dialog entirely in code: a header with a centred title, a
 * close icon and a submit label, then a divider, a multi-line input box and a character count. The
 * constructor calls inflate, which creates the views and assigns the three public fields. It then
 * attaches a watcher to the input that keeps the text within 2000 non-space characters, enables
 * submit only when there is text, and refreshes the count. Callers attach the submit action with
 * setSubmitListener and read the text with getInput. onCreate widens the window to the display
 * width.
 */
package com.raltarel.feed.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarel.core.android.BLDensity;
import com.raltarel.core.android.BLUtils;
import com.raltarel.feed.R;
import com.raltarel.feed.model.FeedItem;

/**
 * 用户输入反馈
 */
public class FeedDislikeEditDialog extends Dialog {

	/**
	 * These three fields are null until inflate runs, and the text watcher in the constructor
	 * dereferences all of them.
	 */
	public TextView submitButton;
	public EditText editText;
	public TextView countView;

	public FeedDislikeEditDialog(Context context) {
		super(context, R.style.araapp_dislike_edit_dialog);

		// This must come before the listener is registered, because inflate is what assigns
		// editText, submitButton and countView, which the watcher uses.
		View view = inflate();

		// 最大长度限制
		editText.addTextChangedListener(new TextWatcher() {

			// This also runs for the setText call below. That nested call counts at most 2000
			// non-space characters, so it never truncates again and the recursion stops after
			// one level.
			public void afterTextChanged(Editable s) {
				String value = editText.getText().toString();
				// Only the ASCII space is stripped, so tabs and newlines count toward the limit;
				// for example "a b\n" measures 3 here.
				String newValue = value.replaceAll(" ", "");
				if (newValue.length() > 2000) {
					BLUtils.show(getContext(), R.string.araapp_feed_dislike_edit_error);
					// The caret position is saved before setText resets it, so it can be restored
					// after truncation.
					int index = Selection.getSelectionEnd(s);
					// Once the limit is passed, the text is cut just after its 2000th non-space
					// character, keeping the spaces before that point.
					int cut = 0;
					int kept = 0;
					// The loop can't run past the end of the string, because this branch only runs
					// when more than 2000 non-space characters exist. With a limit of 2, "a b c"
					// would stop at cut 3 and keep "a b".
					while (kept < 2000) {
						if (value.charAt(cut) != ' ') {
							kept++;
						}
						cut++;
					}
					newValue = value.substring(0, cut);
					editText.setText(newValue);
					Editable newSpan = editText.getText();
					// The saved caret is clamped to the shorter text; a caret at 2005 in a
					// 2003-character result lands at 2003.
					index = (index > newSpan.length()) ? newSpan.length() : index;
					Selection.setSelection(newSpan, index);
					// Returning here skips the count update, because the nested afterTextChanged
					// fired by setText has already updated the button and count for the truncated
					// text.
					return;
				}
				if (TextUtils.isEmpty(value)) {
					submitButton.setEnabled(false);
					countView.setText("0");
				} else {
					submitButton.setEnabled(true);
					// The count shows the full length, spaces and newlines included, so it can
					// exceed 2000 while the limit holds; 2000 letters plus 10 spaces shows 2010.
					countView.setText(value.length() + "");
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

		});

		setContentView(view);
		// A tap outside the dialog dismisses it, just as the close icon does.
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Returns the raw text with its spaces; no trimming is applied.
	 */
	public String getInput() {
		return editText.getText().toString();
	}

	/**
	 * Each call creates fresh views and reassigns the three public fields. The constructor calls
	 * it once and passes the returned root to setContentView.
	 */
	public View inflate() {
		Context context = getContext();

		LinearLayout editTextLayout = new LinearLayout(context);
		editTextLayout.setBackgroundResource(R.drawable.araapp_feed_dislike_edit_dialog_bg);
		editTextLayout.setOrientation(LinearLayout.VERTICAL);

		ViewGroup.LayoutParams editTextLayoutParams = new ViewGroup.LayoutParams(
				0, 0);
		editTextLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		editTextLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// 头部
		{
			FrameLayout header = new FrameLayout(context);

			LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
					0, 0);
			headerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			// The header has a fixed height. Inside its FrameLayout the title is centred, the
			// close icon has only vertical gravity so it sits at the left edge, and submit is
			// pinned to the right.
			headerParams.height = BLDensity.dp2px(48.67f);
			editTextLayout.addView(header, headerParams);

			// 标题
			{
				TextView titleTextView = new TextView(context);
				titleTextView.setText(R.string.araapp_feed_dislike_input);
				titleTextView.setTextColor(Color.parseColor("#ff222222"));
				titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,BLDensity.sp2px(17));
				// 加粗
				titleTextView.setTypeface(null,Typeface.BOLD);
				FrameLayout.LayoutParams titleTextViewParams = new FrameLayout.LayoutParams(
						0, 0);
				titleTextViewParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				titleTextViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				titleTextViewParams.gravity = Gravity.CENTER;
				header.addView(titleTextView, titleTextViewParams);
			}
			// 关闭
			{
				ImageView closeIcon = new ImageView(context);
				closeIcon.setPadding(
						BLDensity.dp2px(19.67f),
						BLDensity.dp2px(0f),
						BLDensity.dp2px(19.67f),
						BLDensity.dp2px(0f));
				closeIcon
						.setImageResource(R.drawable.araapp_feed_dislike_icon_close_selector);
				FrameLayout.LayoutParams closeIconParams = new FrameLayout.LayoutParams(
						0, 0);
				closeIconParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				closeIconParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				closeIconParams.gravity = Gravity.CENTER_VERTICAL;
				header.addView(closeIcon, closeIconParams);
				closeIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FeedDislikeEditDialog.this.dismiss();
					}
				});
			}
			// 提交
			{
				submitButton = new TextView(context);
				// Submit starts disabled until the watcher sees text. Its colour comes from a
				// colour state list, so the enabled and disabled looks can differ.
				submitButton.setEnabled(false);
				submitButton.setPadding(
						BLDensity.dp2px(15.67f),
						BLDensity.dp2px(0f),
						BLDensity.dp2px(15.67f),
						BLDensity.dp2px(0f));
				submitButton.setText(R.string.araapp_feed_dislike_input_submit);
				submitButton.setTextColor(getContext().getResources()
						.getColorStateList(
								R.color.araapp_feed_dislike_input_submit));
				submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,BLDensity.sp2px(16));
				FrameLayout.LayoutParams submitButtonParams = new FrameLayout.LayoutParams(
						0, 0);
				submitButtonParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				submitButtonParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				submitButtonParams.gravity = Gravity.RIGHT
						| Gravity.CENTER_VERTICAL;
				header.addView(submitButton, submitButtonParams);
			}

		}
		// 分割线
		{
			View line = new View(context);
			line.setBackgroundColor(Color.parseColor("#E8E8E8"));
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
					0, 0);
			lineParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lineParams.height = BLDensity.dp2px(0.67f);
			editTextLayout.addView(line, lineParams);
		}
		// 输入框
		{
			editText = new EditText(context);
			editText.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.araapp_feed_dislike_edit_dialog_bg));
			editText.setGravity(Gravity.TOP | Gravity.LEFT);
			editText.setHint(R.string.araapp_feed_dislike_input_hint);
			// The multi-line flag lets Enter insert newlines, and those newlines are not stripped
			// by the length check.
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			editText.setPadding(
					BLDensity.dp2px(15),
					BLDensity.dp2px(15),
					BLDensity.dp2px(15),
					BLDensity.dp2px(15));
			editText.setTextColor(Color.parseColor("#222222"));
			editText.setHintTextColor(Color.parseColor("#CACACA"));
			editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,BLDensity.sp2px(16));
			LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(
					0, 0);
			editTextParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			// The input has a fixed 100dp height, so longer text stays within that height rather
			// than growing the dialog.
			editTextParams.height = BLDensity.dp2px(100f);
			editTextLayout.addView(editText, editTextParams);
		}
		// 输入计数
		{
			countView = new TextView(context);
			countView.setText("0");
			countView.setTextColor(Color.parseColor("#CACACA"));
			countView.setTextSize(TypedValue.COMPLEX_UNIT_PX,BLDensity.sp2px(12));
			LinearLayout.LayoutParams countViewParams = new LinearLayout.LayoutParams(
					0, 0);
			countViewParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			countViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			countViewParams.gravity = Gravity.RIGHT;
			countViewParams.bottomMargin = BLDensity.dp2px(15);
			countViewParams.rightMargin = BLDensity.dp2px(18);
			countViewParams.topMargin = BLDensity.dp2px(15);
			editTextLayout.addView(countView, countViewParams);
		}
		return editTextLayout;
	}

	/**
	 * Only wires the click; nothing here dismisses the dialog or reads the input on submit, so the
	 * listener must call getInput itself.
	 */
	public void setSubmitListener(View.OnClickListener listener) {
		submitButton.setOnClickListener(listener);
	}

	public void setModel(FeedItem model) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window may be null, in which case the default gravity and width are kept.
		Window dialogWindow = getWindow();
		if(dialogWindow!=null){
			dialogWindow.setGravity(Gravity.BOTTOM);
			Display d = dialogWindow.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
			WindowManager.LayoutParams p = dialogWindow.getAttributes(); //获取对话框当前的参数值
			// The width is set to the full display width, and gravity is set to bottom, so the
			// dialog spans the screen's bottom edge.
			p.width = d.getWidth(); //宽度设置为屏幕宽度
			dialogWindow.setAttributes(p);
		}
	}
}
