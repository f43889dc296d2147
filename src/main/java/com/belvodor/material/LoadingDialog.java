/*
 * Shows a centered modal dialog holding a MaterialProgressBarNew and a message view, both inflated
 * once in the constructor. Showing the dialog makes the bar visible, which restarts its spin.
 * Dismissing it hides the bar, which starts the bar's shrink animation, and the bar's callback
 * then calls the base Dialog dismiss when that animation ends.
 */
package com.belvodor.material;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.belvodor.net.TaskCallback;
import com.melrara.framework.R;

public final class LoadingDialog extends Dialog {
    public TextView messageView;
    public int mode = MODE_RING;
    static final int MODE_RING = 0;
    private View contentView;
    private MaterialProgressBarNew progressBar;
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            LoadingDialog.super.dismiss();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Reached only through the one-argument constructor, which supplies the dialog theme.
     */
    private LoadingDialog(Context context, int theme) {
        super(context, theme);
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.framework_progress_dialog, null);
        contentView.setBackgroundResource(R.drawable.framework_progress_dialog_bg);
        progressBar = (MaterialProgressBarNew) contentView.findViewById(R.id.progressbar);
        // Calls the base Dialog dismiss rather than this class's override, so finishing the hide
        // animation does not set the bar invisible again and restart that animation.
        progressBar.setAnimationCallback(new TaskCallback() {
            @Override
            public void run(int resultCode, String message, Object result) {
                LoadingDialog.super.dismiss();
            }
        });
        messageView = (TextView) contentView.findViewById(R.id.message);
        setContentView(contentView);
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    public LoadingDialog(Context context) {
        this(context, R.style.BL_Theme_Light_CustomDialog);
    }

    @Override
    public void hide() {
        // Intentionally a no-op
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void show() {
        // The window is shown before the bar is made visible; making it visible resets the bar's
        // alpha and scale to full and starts the drawable.
        super.show();
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        progressBar.setVisibility(View.INVISIBLE);
        super.dismiss();
    }
}
