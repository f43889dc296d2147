/*
 * Base for popup windows that inflate their own layout, bind it with ButterKnife, and can dim the
 * host activity while shown. The constructor fixes the order: inflate through the subclass's
 * getContentView(Context), bind, set as content, then initView, then measure. Subclasses that set
 * isTranslucent are dimmed to ALPHA_BG in show() and restored to full alpha in dismiss().
 */
package com.melrara.browser.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public abstract class BasePopupWindow extends PopupWindow {

    protected Context context;

    public final static float ALPHA_BG = 0.7f;

    protected boolean isTranslucent = false;

    /**
     * The subclass hooks run before the subclass constructor body and before its field
     * initializers, so they must not depend on the subclass's own fields.
     */
    public BasePopupWindow(Context context) {
        super(context);

        this.context = context;
        setFocusable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));

        setAnimationStyle(R.style.MenuPopupWindowStyle);

        View view = getContentView(context);
        ButterKnife.bind(this, view);

        setContentView(view);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        initView(getContentView());

        // Measuring here gives the content its natural size before the window is shown.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Binding is released on every dismiss, so subclasses must not touch their bound views
        // afterwards.
        ButterKnife.unbind(this);

        if(isTranslucent){
            if(context instanceof Activity){
                setBackgroundAlpha((Activity)context, 1.0f);
            }
        }
    }

    /**
     * Applies only the dimming; subclasses must still display the window themselves.
     */
    public void show(){
        if (isTranslucent) {
            if(context instanceof Activity){
                setBackgroundAlpha((Activity)context, ALPHA_BG);
            }
        }
    }

    public static void setBackgroundAlpha(Activity activity, float bgAlpha) {
        // Skips silently when the activity is null or finishing.
        if(activity == null || activity.isFinishing()){
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;

        // Exactly 1 counts as fully restored and clears FLAG_DIM_BEHIND. Any other value, such as
        // ALPHA_BG 0.7, sets it.
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    public abstract void initView(View view);

    public abstract View getContentView(Context context);
}
