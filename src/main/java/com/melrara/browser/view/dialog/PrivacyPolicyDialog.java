/*
 * Shows a centred consent dialog whose text holds two tappable spans that open the agreement and
 * privacy pages in the in-app browser, plus agree and disagree buttons. initView fills the text
 * from getClickableSpan and wires the buttons. Each button calls the optional listener's onConfirm
 * or onCancel before dismissing. onCreateView sets BaseDialog flags to intercept the back key, not
 * cancel on an outside touch and not dismiss on stop.
 */
package com.melrara.browser.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvodor.util.ToastHelper;
import com.melrara.browser.R;
import com.melrara.browser.activity.SimpleBrowserActivity;
import com.melrara.browser.base.BaseDialog;

public class PrivacyPolicyDialog extends BaseDialog {

    public static final String AGREEMENT_URL = "https://docs.example/agreement/agreement/cn.html";

    public static final String PRIVACY_URL = "https://docs.example/agreement/privacy/cn.html";

    public static final String SDK_URL = "https://docs.example/agreement/sdk/cn.html";

    public static final String USERINFO_COLLECT_EXPLAIN_URL
            = "https://docs.example/agreement/explain/list.html";

    private TextView agree, disagree;
    private TextView upgardeContent;
    private OnDialogClickListener onDialogClickListener;

    /**
     * Sets the listener for both buttons, despite the name, and returns this so the call can be
     * chained after construction.
     */
    public PrivacyPolicyDialog setOnDialogCancelClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
        return this;
    }

    public interface OnDialogClickListener {
        void onConfirm();

        void onCancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These BaseDialog fields are assigned before delegating, so they already hold these
        // values when the base onCreateView runs.
        isInterceptBackKey = true;
        isCanceledOnTouchOutside = false;
        isOnStopDismiss = false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        // Gravity is set ahead of super.onStart; the width is then fixed at 85% of the screen,
        // e.g. 918 px on a 1080 px wide display, with the height wrapping the content.
        gravity = Gravity.CENTER;
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.85), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.dialog_privacy_policy;
    }

    @Override
    public void initView(View rootView) {
        agree = (TextView) rootView.findViewById(R.id.agree);
        disagree = (TextView) rootView.findViewById(R.id.disagree);
        upgardeContent = (TextView) rootView.findViewById(R.id.tv_agree_content);
        upgardeContent.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        upgardeContent.setText(getClickableSpan(getContext()));
        // LinkMovementMethod is what lets taps on the ClickableSpans reach their onClick.
        upgardeContent.setMovementMethod(LinkMovementMethod.getInstance());
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onDialogClickListener) {
                    onDialogClickListener.onConfirm();
                }
                // The listener runs first, then the dialog closes whether or not a listener was
                // set.
                PrivacyPolicyDialog.this.dismiss();
            }
        });

        disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onDialogClickListener) {
                    onDialogClickListener.onCancel();
                }

                PrivacyPolicyDialog.this.dismiss();
            }
        });

    }

    /**
     * The string resource must contain both marker pairs: a missing one makes indexOf return -1,
     * and setSpan rejects a -1 start. The +2 moves each end past the two-character closing marker,
     * since span ends are exclusive; a closing marker at index 40 gives end 42.
     */
    private static SpannableString getClickableSpan(final Context mContext) {
        String versionInfo = mContext.getString(R.string.agreement_cn_content);
        SpannableString ss = new SpannableString(versionInfo);
        int agreementIndexStart = versionInfo.indexOf("《软");
        int agreementIndexEnd = versionInfo.indexOf("议》") + 2;

        int privacyIndexStart = versionInfo.indexOf("《隐");
        int privacyIndexEnd = versionInfo.indexOf("策》") + 2;


        ss.setSpan(new ClickableSpan() {
            @Override
            public final void onClick(View view) {
                gotoTargetUrl(mContext, AGREEMENT_URL);
            }

            @Override
            public final void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(ds.linkColor);
            }
        }, agreementIndexStart, agreementIndexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ClickableSpan() {
            @Override
            public final void onClick(View view) {
                gotoTargetUrl(mContext, PRIVACY_URL);
            }

            @Override
            public final void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(ds.linkColor);
            }
        }, privacyIndexStart, privacyIndexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The same two ranges also get a fixed foreground color.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#0285F0")), agreementIndexStart, agreementIndexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#0285F0")), privacyIndexStart, privacyIndexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Opens the page in this app's own browser activity: the intent is pinned to this package and
     * the option menu extra is set to false.
     */
    private static void gotoTargetUrl(Context context, String targetUrl) {
        Intent intent = new Intent(context, SimpleBrowserActivity.class);
        intent.setData(Uri.parse(targetUrl));
        intent.setPackage(context.getPackageName());
        Bundle extras = new Bundle();
        extras.putBoolean("showoptionmenu", false);
        intent.putExtras(extras);
        ToastHelper.startActivitySafely(context, intent);
    }
}
