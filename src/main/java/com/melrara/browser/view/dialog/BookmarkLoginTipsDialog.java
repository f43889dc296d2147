/*
 * Dialog fragment that suggests logging in. Showing it logs an analytics event, confirm logs the
 * source type and starts the login flow, and cancel only closes it. onStart centres the window,
 * sets a fixed side margin and the base class's dim amount, and makes the window background
 * transparent.
 */
package com.melrara.browser.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.elbebex.auth.openapi.WkLogin;
import com.melrara.api.utils.ScreenUtils;
import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseDialog;

public class BookmarkLoginTipsDialog extends BaseDialog {
    @Bind(R.id.bookmark_dialog_cancel)
    TextView                cancel;
    @Bind(R.id.bookmark_dialog_confirm)
    TextView                confirm;
    /**
     * Source codes sent as the "src" value of the login event; the dialog defaults to
     * FROM_WEBSITE. They are public, static and not final, so they can be reassigned.
     */
    public static String          FROM_SHARE                                  = "6";
    public static String          FROM_WEBSITE                                = "7";
    public static String          FROM_BOOKMARK                               = "8";
    public static String          TAG                                         = "bookMarkLoginTipsDialog";
    protected int       gravity                                              = Gravity.CENTER;
    private String      type                                                 = FROM_WEBSITE;

    /**
     * Read only when confirm is clicked, so it must be set before that.
     */
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = gravity;
        // Screen width minus a 40dp margin on each side, with dp rounded to pixels. For example,
        // at density 2.0 each margin is 80px, so a 1080px screen gives 920px.
        attributes.width = ScreenUtils.getScreenWidth() - 2 * (int)(getContext().getResources().getDisplayMetrics().density * 40 + 0.5f);
        attributes.dimAmount = dimAmount;
        window.setAttributes(attributes);
        // The transparent window background lets the layout's own background define the dialog's
        // shape.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public int getLayoutID() {
        return R.layout.dialog_bookmark_login_alert;
    }

    @OnClick({ R.id.bookmark_dialog_confirm, R.id.bookmark_dialog_cancel })
    public void onClick(View view) {
        // The dialog closes first for either button, before any event or login call.
        dismiss();
        switch (view.getId()) {
            case R.id.bookmark_dialog_cancel:
                break;
            case R.id.bookmark_dialog_confirm:
                Analytics.trackEvent("lsbr_action_login", "src", type);
                WkLogin.login(getActivity());
                break;
        }
    }

    @Override
    public void initView(View root) {
        // Logged each time the view is created, not once per dialog instance.
        Analytics.trackEvent("lsbr_bookmarks_login");
    }
}
