/*
 * Shows bookmark sync progress and then a finished summary inside one frame. The layout is
 * inflated into this view, with the progress row shown and the finished row hidden at start.
 * setProgress feeds the bar while syncing. syncFinish then swaps to the finished row, filled with
 * the account nickname and the current time.
 */
package com.melrara.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrara.browser.R;
import com.melrara.browser.activity.user.UserAccount;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BookMarkSyncView extends FrameLayout {
	private ProgressBar progressBar;
	private LinearLayout syncLayout;
	private LinearLayout syncFinishLayout;
	private TextView syncAccount;
	private TextView lastSyncTime;

	public BookMarkSyncView(Context context) {
		this(context, null);
	}

	public BookMarkSyncView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BookMarkSyncView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		// With a root given, inflate attaches the layout to this frame and returns this frame, so
		// the lookups below search its children.
		View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_bookmark_sync_view,
				this);
		progressBar = (ProgressBar) rootView.findViewById(R.id.pb_bookmark_sync_bar);
		syncLayout = (LinearLayout) rootView.findViewById(R.id.ll_sync_layout);
		syncFinishLayout = (LinearLayout) rootView.findViewById(R.id.ll_sync_finish_layout);
		syncAccount = (TextView) rootView.findViewById(R.id.tv_sync_account);
		lastSyncTime = (TextView) rootView.findViewById(R.id.tv_sync_last_time);
		syncLayout.setVisibility(VISIBLE);
		syncFinishLayout.setVisibility(GONE);
	}

	public void setProgress(int progress) {
		// Values outside 1..100 are ignored, so 0 or 120 leaves the bar where it was and cannot
		// reset it.
		if (progress> 0 && progress <= 100) {
			progressBar.setProgress(progress);
		}
	}

	public int getProgress() {
		return progressBar.getProgress();
	}

	public void syncFinish() {
		Date date = new Date();
		// Formats the local time to the minute using the default time zone; seconds are dropped.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String dateStr = sdf.format(date);
		syncAccount.setText(UserAccount.getNickName(getContext()));
		lastSyncTime.setText(dateStr);
		syncLayout.setVisibility(GONE);
		syncFinishLayout.setVisibility(VISIBLE);
	}
}
