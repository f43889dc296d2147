/*
 * Base for bottom or centered dialog fragments. Fields the caller sets before showing control
 * gravity, dimming, cancelling on an outside touch, blocking the back key and dismissing on stop.
 * onCreateView picks the window animation, inflates getLayoutID, binds views and calls initView,
 * then switchChannelMode. onStart widens the window to full width with a transparent background.
 * Each dialog stays registered on EventBus from onCreate to onDestroy, and show adds it to a
 * FragmentActivity's manager.
 */
package com.melrara.browser.base;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.melrara.browser.R;
import com.melrara.browser.bean.EventInfo;
import com.melrara.framework.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseDialog extends DialogFragment {

    /**
     * Read in onCreateView for the animation and in onStart for placement; CENTER selects the
     * centered style, and any other value selects the bottom style.
     */
    public int gravity = Gravity.BOTTOM;
    public boolean isCanceledOnTouchOutside = true;
    public boolean isOnStopDismiss = true;
    /**
     * Amount of dimming behind the dialog, from 0 (none) to 1 (fully dark), applied in onStart.
     */
    protected float dimAmount = 0.4f;
    /**
     * Read only in onCreateView, so it must be set before the dialog is shown.
     */
    public boolean isInterceptBackKey = false;

    public BaseDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so a changed gravity or dimAmount takes effect the next time the
        // dialog becomes visible.
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = gravity;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.dimAmount = dimAmount;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (gravity == Gravity.CENTER) {
            getDialog().getWindow().getAttributes().windowAnimations = R.style.BaseCenterDialogStyle;
        } else {
            getDialog().getWindow().getAttributes().windowAnimations = R.style.BaseDialogStyle;
        }
        View rootView = inflater.inflate(getLayoutID(), container, false);
        ButterKnife.bind(this, rootView);
        initView(rootView);
        switchChannelMode();
        // 如果拦截返回键事件
        if (isInterceptBackKey) {
            getDialog().setOnKeyListener((DialogInterface dialog, int keyCode, KeyEvent event) -> {
                // 屏蔽返回键事件
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            });
        }
        try {
            getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside);
            // The feature request and divider lookup are wrapped so a failure only prints a stack
            // trace and the view is still returned; getIdentifier gives 0 for a missing resource,
            // and the null check covers an absent divider.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            int divierId = getDialog().getContext().getResources()
                    .getIdentifier("android:id/titleDivider", null, null);
            View divider = getDialog().findViewById(divierId);
            if (divider != null) {
                divider.setBackgroundColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // With isOnStopDismiss false, the dialog survives the host going to the background.
        if (!isOnStopDismiss) {
            return;
        }
        if (getDialog() != null && getDialog().isShowing()) {
            getDialog().dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventInfo event) {
    }

    /**
     * Adds this fragment under tag with commitAllowingStateLoss, so it can be shown after the host
     * has saved state without throwing. Returns false for a null context or one that is not a
     * FragmentActivity, where the cast fails and is caught. True means the transaction was
     * committed, not that the dialog is already visible.
     */
    public boolean show(Context context, String tag) {
        if (context != null) {
            try {
                FragmentActivity activity = (FragmentActivity) context;
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.add(this, tag);
                transaction.commitAllowingStateLoss();
                return true;
            } catch (Exception e) {
                Logger.debug("context is not a FragmentActivity's child class");
                //此处吃掉运行时异常
                return false;
            }
        }
        return false;
    }


    public abstract int getLayoutID();

    /**
     * Hook called after initView in onCreateView; empty by default.
     */
    protected void switchChannelMode() {

    }

    public abstract void initView(View view);

}
