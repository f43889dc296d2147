/*
 * Shows custom-layout toasts and keeps the latest one in currentToast, so each new message cancels
 * the previous toast. Plain messages use the framework_toast layout with the application context.
 * Click toasts either attach their view to an activity's decor view for two seconds or, for other
 * contexts, use a toast whose window params are edited through reflection. createToast gives API
 * 25 a subclass that swaps the toast's internal Handler for a wrapper that drops
 * BadTokenException.
 */
package com.melrara.framework.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrara.framework.R;

import java.lang.reflect.Field;

/**
 * Toast shower
 * <p>
 */
public final class ToastUtils {

    /**
     * Static, so it outlives any caller; it is cancelled before each new toast is built.
     */
    private static Toast currentToast;

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        // getString throws Resources.NotFoundException for an unknown id.
        String message = context.getString(resId);
        showToast(context, message);
    }

    public static void showToast(Context context, String message) {
        // A null or empty message is ignored, and any toast already showing stays visible.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (currentToast != null) {
            currentToast.cancel();
        }
        // Inflated and shown with the application context, so the kept toast holds no reference
        // to an activity.
        View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.framework_toast, null, false);
        TextView textView = (TextView) view.findViewById(R.id.tv);
        textView.setText(message);

        currentToast = createToast(context.getApplicationContext());
        // The bottom offset in pixels comes from toast_bottom_margin, resolved through the text
        // view's resources.
        currentToast.setGravity(Gravity.BOTTOM, 0,
                textView.getResources().getDimensionPixelOffset(R.dimen.toast_bottom_margin));
        currentToast.setDuration(Toast.LENGTH_SHORT);
        currentToast.setView(view);
        currentToast.show();
    }

    public static void showClickToast(final Context context, String message, String buttonText, View.OnClickListener onClickListener) {
        if (context == null || TextUtils.isEmpty(message) || TextUtils.isEmpty(buttonText)) {
            return;
        }
        if (currentToast != null) {
            currentToast.cancel();
        }
        final View view = LayoutInflater.from(context).inflate(R.layout.framework_click_toast, null, false);
        TextView textView = (TextView) view.findViewById(R.id.tv);
        textView.setText(String.format("%s", message));
        TextView buttonView = (TextView) view.findViewById(R.id.click_btn);
        buttonView.setText(buttonText);
        buttonView.setOnClickListener(onClickListener);

        // The activity branch skips Toast entirely: the view lives in the activity's own window
        // and is removed after 2000 ms.
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            // The cast relies on the platform decor view being a FrameLayout.
            final FrameLayout container = (FrameLayout) activity.getWindow().getDecorView();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.bottomMargin = textView.getResources().getDimensionPixelOffset(R.dimen.custom_toast_bottom_margin);
            // This branch never stores the view in currentToast, so a later call cannot cancel it,
            // and it disappears only on the timer.
            container.addView(view, params);
            // A Handler created with no arguments binds to the calling thread's Looper, so the
            // caller needs a looper thread, normally the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    container.removeView(view);
                }
            }, 2000L);
        } else {
            currentToast = createToast(context.getApplicationContext());
            if (currentToast != null) {
                try {
                    // mTN and its mParams are private platform fields, and if either lookup fails
                    // the exception is printed and the toast shows with its default params.
                    Object tn = getHiddenField(currentToast, "mTN");
                    if (tn != null) {
                        Object params = getHiddenField(tn, "mParams");
                        if (params != null && params instanceof WindowManager.LayoutParams) {
                            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) params;
                            // The assignment replaces every existing flag with just these two.
                            lp.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            currentToast.setGravity(Gravity.BOTTOM, 0,
                    textView.getResources().getDimensionPixelOffset(R.dimen.toast_bottom_margin));
            currentToast.setDuration(Toast.LENGTH_SHORT);
            currentToast.setView(view);
            currentToast.show();
        }
    }

    /**
     * Searches the instance's own class first and then its direct superclass only; a miss in the
     * superclass throws NoSuchFieldException to the caller.
     */
    private static Object getHiddenField(Object instance, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Field field = null;
        try {
            field = instance.getClass().getDeclaredField(fieldName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (field == null) {
            field = instance.getClass().getSuperclass().getDeclaredField(fieldName);
        }
        if (field != null) {
            field.setAccessible(true);
            return field.get(instance);
        }
        return null;
    }

    private static Toast createToast(Context context) {
        if (context == null) {
            return null;
        }
        Toast toast;
        // Only API 25 (N_MR1) gets the wrapping subclass, and every other level uses a plain
        // Toast.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            toast = new CompatToast(context);
        } else {
            toast = new Toast(context);
        }
        return toast;
    }

    /**
     * Toast compat
     * <p>
     */
    static final class CompatToast extends Toast {

        public CompatToast(Context context) {
            super(context);

            try {
                // Reads the private mTN object, then replaces its mHandler with a SafeHandler
                // around the original; any reflection failure is swallowed and leaves the toast as
                // built.
                Field field = Toast.class.getDeclaredField("mTN");
                field.setAccessible(true);
                Object mTN = field.get(this);
                field = field.getType().getDeclaredField("mHandler");
                field.setAccessible(true);
                Handler mHandler = (Handler) field.get(mTN);
                field.set(mTN, new SafeHandler(mHandler));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Handler proxy
     */
    static final class SafeHandler extends Handler {

        /**
         * The original Handler that every message is forwarded to.
         */
        private Handler target;

        SafeHandler(Handler target) {
            this.target = target;
        }

        @Override
        public final void handleMessage(Message msg) {
            try {
                target.handleMessage(msg);
            } catch (WindowManager.BadTokenException ignored) {
            }
        }

        @Override
        public final void dispatchMessage(Message msg) {
            // Dispatch goes straight to the target, so the target's callbacks and handleMessage
            // run inside this try, and a BadTokenException from a toast window whose token is no
            // longer valid is dropped instead of crashing.
            try {
                target.dispatchMessage(msg);
            } catch (WindowManager.BadTokenException ignored) {
            }
        }
    }
}
