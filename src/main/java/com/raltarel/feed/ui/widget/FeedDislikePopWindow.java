/*
 * Shows a full-screen, focusable popup that hosts a FeedDislikePopView. show passes the list
 * view's on-screen top and bottom margins and the item to that view, then dims the host activity
 * to 0.7 alpha and shows the popup at 0,0. On dismiss the alpha is restored, and if the pop view
 * reports a submit, the listener receives the pop view's submit model. The context must be an
 * Activity, because the dimming casts it.
 */
package com.raltarel.feed.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.raltarel.core.android.BLDensity;
import com.raltarel.feed.model.FeedItem;

/**
 * 不喜欢弹窗
 */
public class FeedDislikePopWindow extends PopupWindow {

    public Context context;

    public ViewGroup listView;

    public FeedDislikePopView popView;

    public OnDisLikeSubmitClickListener submitListener;

    public FeedDislikePopWindow(Context context) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.context = context;
        setFocusable(true);
        popView = new FeedDislikePopView(this.context);
        popView.bindPopWindow(this);
    }

    public final void setWindowAlpha(float alpha) {
        // A context that is not an Activity fails this cast with ClassCastException.
        // FLAG_DIM_BEHIND is added on each call and is not cleared here.
        Window window = ((Activity) this.context).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);
    }

    public void bindListView(ViewGroup listView) {
        this.listView = listView;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setWindowAlpha(1f);
        // The listener runs only after the popup has closed and the alpha is back to 1, and only
        // when the pop view reports a submit.
        if (popView.isSubmit()) {
            if (submitListener != null) {
                submitListener.onSubmit(popView.getSubmitModel());
            }
        }
    }

    public void setOnDisLikeSubmitClickListener(OnDisLikeSubmitClickListener listener) {
        submitListener = listener;
    }

    public void show(View anchor, FeedItem model) {
        // This may be null when bindListView was never called.
        popView.setListViewMargin(getListViewMargin());
        popView.setDataToView(model, anchor);
        setContentView(popView);
        showDimmed(anchor);
    }

    public final void showDimmed(View anchor) {
        // An already showing popup is closed first, so its full dismiss path (alpha reset and
        // possible submit callback) runs before the window is dimmed again.
        dismissIfShowing();
        setWindowAlpha(0.7f);
        showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
    }

    public final int[] getListViewMargin() {
        if (this.listView != null) {
            int[] location = new int[2];
            this.listView.getLocationOnScreen(location);
            int top = location[1];
            // The bottom margin is the space below the list, based on its measured height, so the
            // list must already be laid out. For example, top 200, height 1000 and a device height
            // of 1920 give a bottom of 720.
            int bottom = BLDensity.getFullDeviceHeight() - (top + this.listView.getMeasuredHeight());
            return new int[] {
                    top, bottom
            };
        }
        return null;
    }

    public final void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    public interface OnDisLikeSubmitClickListener {

        void onSubmit(FeedItem item);

    }
}
