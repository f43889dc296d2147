/*
 * Wraps a support-library Fragment around its host context, so subclasses can set titles and show
 * dialogs and context menus without knowing the host type. Each of these requests is cast to
 * DialogHost and forwarded only when the stored context implements DialogHost; otherwise it is
 * dropped. The context is taken from the activity in onCreate, and setContext can replace it
 * later. A finishing flag is raised by finish just before it triggers the activity's back press.
 */
package jallario.menu;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import com.elbebex.conn.sdk.core.common.BLLog;

public class BaseFragment2 extends Fragment {
	/**
	 * Every title, dialog and menu helper below reads this field, so a context that is not a
	 * DialogHost silently turns them all into no-ops.
	 */
	public Context mContext;
	/**
	 * Cleared on each onCreate and raised only by finish.
	 */
	protected boolean mFinishing;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Overwrites any value passed to setContext before onCreate ran, so setContext only sticks
		// when called afterwards.
		this.mContext = getActivity();
		this.mFinishing = false;
		// Tells the framework this fragment takes part in options-menu callbacks.
		setHasOptionsMenu(true);
	}
	
	public void setContext(Context context) {
		this.mContext = context;
	}
	
	/**
	 * Hands the menu to the activity's onMenuOpened as the options panel; does nothing while
	 * detached, when getActivity returns null.
	 */
	public void showOptionsMenu(Menu menu) {
		Activity activity = getActivity();
		if (null != activity) {
			activity.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, menu);
		}
	}

	protected boolean isFinishing() {
		return this.mFinishing;
	}

	protected void finish() {
		// The flag is set first, so isFinishing reports true even when no activity is attached or
		// the back press throws.
		this.mFinishing = true;
		Activity activity = getActivity();
		if (activity != null)
			try {
				activity.onBackPressed();
			} catch (IllegalStateException e) {
				BLLog.e(e);
			}
	}

	/**
	 * Empty hooks that subclasses override; the base class does nothing on selection changes.
	 */
	public void onReSelected(Context context) {
	}

	public void onSelected(Context context) {
	}

	public void onUnSelected(Context context) {
	}

	protected void setTitle(int id) {
		if (this.mContext != null
				&& (this.mContext instanceof DialogHost)) {
			((DialogHost) this.mContext).setTitle(id);
		}
	}

	protected void setTitle(CharSequence text) {
		if (this.mContext != null
				&& (this.mContext instanceof DialogHost)) {
			((DialogHost) this.mContext).setTitle(text);
		}
	}

	protected void setTitleColor(int resId) {
		if (this.mContext != null
				&& (this.mContext instanceof DialogHost)) {
			((DialogHost) this.mContext).setTitleColor(resId);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	protected void showTipsDialog(CharSequence title, CharSequence message,
			final DialogInterface.OnClickListener listener) {
		if (this.mContext != null
				&& (this.mContext instanceof DialogHost)) {
			((DialogHost) this.mContext).showTipsDialog(title, message, listener);
		}
	}

	/**
	 * Same as the three-argument form with a null click listener.
	 */
	protected void showTipsDialog(CharSequence title, CharSequence message) {
		if (this.mContext != null
				&& (this.mContext instanceof DialogHost)) {
			((DialogHost) this.mContext).showTipsDialog(title, message, null);
		}
	}
	
	/**
	 * Resource-id variant; it goes to DialogHost's two-argument overload, so no listener can be
	 * attached here.
	 */
	protected void showTipsDialog(int title, int message) {
		if (this.mContext != null
				&& (this.mContext instanceof DialogHost)) {
			((DialogHost) this.mContext).showTipsDialog(title, message);
		}
	}
	
	/**
	 * The two listeners are passed through in order; which button each one is bound to is decided
	 * by DialogHost.
	 */
	protected void showConfirmDialog(CharSequence title, CharSequence message,
			final DialogInterface.OnClickListener listener1,
			final DialogInterface.OnClickListener listener2) {
		if (this.mContext != null
				&& (this.mContext instanceof DialogHost)) {
			((DialogHost) this.mContext).showConfirmDialog(title, message, listener1, listener2);
		}
	}

	protected void showConfirmDialog(int title, int message,
			final DialogInterface.OnClickListener listener1,
			final DialogInterface.OnClickListener listener2) {
		if (this.mContext != null
				&& (this.mContext instanceof DialogHost)) {
			((DialogHost) this.mContext).showConfirmDialog(title, message, listener1, listener2);
		}
	}

	/**
	 * Shows a custom view in place of a text message.
	 */
	protected void showConfirmDialog(CharSequence title, View view, final DialogInterface.OnClickListener listener1,
			final DialogInterface.OnClickListener listener2) {
		if (this.mContext != null
				&& (this.mContext instanceof DialogHost)) {
			((DialogHost) this.mContext).showConfirmDialog(title, view, listener1, listener2);
		}
	}
	
	protected void showContextMenu(Menu menu, View anchor) {
		if (null != this.mContext
				&& (this.mContext instanceof DialogHost)) {
			((DialogHost) this.mContext).showContextMenu(menu, anchor);
		}
	}
	
	/**
	 * Offsets are passed to DialogHost unchanged, to place the menu relative to the anchor view.
	 */
	protected void showContextMenu(Menu menu, View anchorView, int offsetX, int offsetY) {
		if (null != this.mContext
				&& (this.mContext instanceof DialogHost)) {
			((DialogHost) this.mContext).showContextMenu(menu, anchorView,offsetX, offsetY);
		}
	}
}
