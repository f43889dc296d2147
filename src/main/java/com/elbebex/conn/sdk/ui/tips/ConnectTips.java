/*
 * Turns connection progress and result codes into user-facing text, toasts and dialogs.
 * getStateTip maps a progress code to a tip and records a percentage in the shared static
 * progress. getResultTip maps a final retcode, plus an optional ConnectResult, to a message that
 * showToast and showResultDialog display. showResultDialog derives its title from that same
 * message through getErrorTitleRes. When no live Activity is available, it falls back to a
 * system-window dialog.
 */
package com.elbebex.conn.sdk.ui.tips;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.WindowManager;

import com.elbebex.conn.sdk.R;
import com.elbebex.conn.sdk.WkApplication;
import com.elbebex.conn.sdk.connect.magickey.engine.connect.MagicKeyResult;
import com.elbebex.conn.sdk.connect.query.model.KeyQueryResult;
import com.elbebex.conn.sdk.core.common.BLLog;
import com.elbebex.conn.sdk.core.common.ToastUtils;
import com.elbebex.conn.sdk.core.wifi.WifiConnector;

import jallario.menu.dialog.DialogBuilder;

public class ConnectTips {

    /**
     * Shared by all callers and never reset. getStateTip and getResultTip overwrite it, so the
     * last call wins; for example, code 30013 gives 35, and a later retcode 1 gives 100.
     */
    public static int progress = 0;

    /**
     * result must be non-null. An unmapped code returns "" and leaves progress unchanged, as does
     * code 30017 with a negative tryIndex.
     */
    public static String getStateTip(Context ctx, MagicKeyResult result) {
        String tip = "";
        int code = result.code;
        BLLog.d("aaaa code ".concat(String.valueOf(code)));
        BLLog.d("code:%s", code);
        switch (code) {
            case 30012:
                tip = ctx.getString(R.string.wksdk_tips_autoconnect_state_prepare);
                progress = 20;
                break;
            case 30013:
                tip = ctx.getString(R.string.wksdk_tips_autoconnect_state_prepare_finish);
                progress = 35;
                break;
            case 30014:
                tip = ctx.getString(R.string.wksdk_tips_autoconnect_dialog_connect_with_local_pwd);
                progress = 40;
                break;
            case 30015:
                tip = ctx.getString(R.string.wksdk_tips_autoconnect_dialog_connect_get_net_pwd);
                progress = 45;
                break;
            case 30016:
                tip = ctx.getString(R.string.wksdk_tips_autoconnect_dialog_connect_get_net_pwd_success);
                progress = 65;
                break;
            case 30017:
                // Any tryIndex of 0 or more sets progress to 95, but only 0 to 5 produce text; for
                // example, tryIndex 7 yields "" with progress 95.
                int tryIndex = result.tryIndex;
                if (tryIndex >= 0) {
                    tip = getTryConnectTip(ctx, tryIndex);
                    progress = 95;
                }
                break;
        }
        BLLog.d("aaaa return str ".concat(String.valueOf(tip)));
        return tip;
    }

    /**
     * retcode 1 gives the success text with progress 100, and retcode 0 the generic failure text
     * with progress 99, unless a ConnectResult code selects a specific one. Any other retcode
     * returns null and leaves progress unchanged.
     */
    public static String getResultTip(Context ctx, int retcode, String retmsg, Object data) {
        int resId = 0;
        if (retcode == 1) {
            resId = R.string.wksdk_tips_autoconnect_success;
            progress = 100;
        } else if (retcode == 0) {
            resId = R.string.wksdk_connect_failed_desc;
            progress = 99;
            if (data instanceof WifiConnector.ConnectResult) {
                WifiConnector.ConnectResult result = (WifiConnector.ConnectResult) data;
                switch (result.code) {
                    case 10006:
                        resId = R.string.wksdk_singal_weak_desc;
                        break;
                    case 10007:
                        resId = R.string.wksdk_connect_time_out_desc;
                        break;
                    case 10102:
                        // Returns retmsg directly, without a resource lookup; if it is null, the
                        // callers show nothing.
                        return retmsg;
                }
            }
        }

        if (resId > 0) {
            return ctx.getString(resId);
        } else {
            return null;
        }
    }

    /**
     * Fills the shared try-connect template with one of six ordinal strings; a key outside 0 to 5
     * returns "".
     */
    private static String getTryConnectTip(Context ctx, int key) {
        String tip = "";
        switch (key) {
            case 0:
                tip = String.format(ctx.getString(R.string.wksdk_tips_autoconnect_dialog_connect_try_connect), ctx.getString(R.string.wksdk_tips_autoconnect_dialog_time_one));
                break;
            case 1:
                tip = String.format(ctx.getString(R.string.wksdk_tips_autoconnect_dialog_connect_try_connect), ctx.getString(R.string.wksdk_tips_autoconnect_dialog_time_two));
                break;
            case 2:
                tip = String.format(ctx.getString(R.string.wksdk_tips_autoconnect_dialog_connect_try_connect), ctx.getString(R.string.wksdk_tips_autoconnect_dialog_time_three));
                break;
            case 3:
                tip = String.format(ctx.getString(R.string.wksdk_tips_autoconnect_dialog_connect_try_connect), ctx.getString(R.string.wksdk_tips_autoconnect_dialog_time_four));
                break;
            case 4:
                tip = String.format(ctx.getString(R.string.wksdk_tips_autoconnect_dialog_connect_try_connect), ctx.getString(R.string.wksdk_tips_autoconnect_dialog_time_five));
                break;
            case 5:
                tip = String.format(ctx.getString(R.string.wksdk_tips_autoconnect_dialog_connect_try_connect), ctx.getString(R.string.wksdk_tips_autoconnect_dialog_time_six));
                break;
        }
        BLLog.d("connectTips" + tip + "~~~key = " + key);
        return tip;
    }

    public static void showToast(Context ctx, int retcode, String retmsg, Object data) {
        BLLog.d("retcode:%s retmsg:%s data:%s", retcode, retmsg, data);
        // The application context is used for both the text and the toast, so the ctx argument is
        // not used here.
        String tip = getResultTip(WkApplication.getAppContext(), retcode, retmsg, data);
        if (tip != null) {
            ToastUtils.show(WkApplication.getAppContext(), tip);
        }
    }

    /**
     * Matches the tip text, ignoring case, against the resolved descriptions. For example,
     * ConnectResult code 10007 yields the timeout description, which maps to the
     * wksdk_connect_time_out title; an empty or unmatched tip gets the generic failure title.
     */
    private static int getErrorTitleRes(String tip) {
        int i = R.string.wksdk_tips_autoconnect_failed;
        if (TextUtils.isEmpty(tip)) {
            return i;
        }
        if (tip.equalsIgnoreCase(WkApplication.getAppContext().getString(R.string.wksdk_singal_weak_desc))) {
            return R.string.wksdk_signal_weak;
        } else if (tip.equalsIgnoreCase(WkApplication.getAppContext().getString(R.string.wksdk_connect_time_out_desc))) {
            return R.string.wksdk_connect_time_out;
        }
        return i;
    }

    /**
     * Both the button and the cancel callback just cancel the dialog.
     */
    public static void showCancelableDialog(Context ctx, int retcode, String retmsg, Object data) {
        showResultDialog(ctx, retcode, retmsg, data, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialog) {
                dialog.cancel();
            }
        });
    }

    /**
     * No dialog appears when retcode is neither 0 nor 1, because the title stays 0. None appears
     * either when the tip is null, as with code 10102 and a null retmsg.
     */
    public static void showResultDialog(Context ctx, int retcode, String retmsg, Object data, DialogInterface.OnClickListener listener, DialogInterface.OnCancelListener cancelListener) {
        BLLog.d("retcode:%s retmsg:%s data:%s", retcode, retmsg, data);
        String tip = getResultTip(WkApplication.getAppContext(), retcode, retmsg, data);
        int title = 0;
        if (retcode == 1) {
            title = R.string.wksdk_tips_autoconnect_success;
        } else if (retcode == 0) {
            title = getErrorTitleRes(tip);
        }

        if (title == 0) {
            return;
        }
        BLLog.d("title = " + WkApplication.getAppContext().getString(title) + "   msg = " + tip);
        if (tip != null) {
            showDialog(ctx, title, tip, listener, cancelListener);
        }
    }

    /**
     * A null context shows nothing.
     */
    private static void showDialog(Context ctx, int title, String msg, DialogInterface.OnClickListener listener, DialogInterface.OnCancelListener cancelListener) {
        if (ctx == null) {
            return;
        }
        DialogBuilder builder = new DialogBuilder(ctx);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.wksdk_btn_iknow, listener);
        builder.setOnCancelListener(cancelListener);
        // A normal dialog is shown only for an Activity that is not finishing; any other context
        // falls through to the system-window path.
        if (ctx instanceof Activity && !((Activity) ctx).isFinishing()) {
            builder.create().show();
            return;
        }
        // Without a live activity, show the dialog as a system window
        try {
            // Any failure to create or show the system-window dialog, such as a missing overlay
            // permission, is swallowed, and nothing is shown.
            Dialog dialog = builder.create();
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
            dialog.show();
        } catch (Exception ignore) {
        }
    }

    /**
     * retCode 1 toasts found or not found, depending on the KeyQueryResult. For retCode 0, retMsg
     * is parsed as an integer, and only 10001 or 10002 toast the failure; non-numeric text parses
     * to 0 and shows nothing.
     */
    public static void showQueryResult(Context ctx, int retCode, String retMsg, Object data) {
        BLLog.d("retcode:%s retmsg:%s data:%s", retCode, retMsg, data);
        if (retCode == 1) {
            if (data instanceof KeyQueryResult && ((KeyQueryResult) data).isFound()) {
                ToastUtils.show(ctx, R.string.wksdk_tips_key_queried);
            } else {
                ToastUtils.show(ctx, R.string.wksdk_tips_key_not_found);
            }
        } else if (retCode == 0) {
            if (retMsg != null) {
                int faildCode = 0;
                try {
                    faildCode = Integer.parseInt(retMsg);
                } catch (Exception ignore) {

                }

                if (faildCode == 10001 || faildCode == 10002) {
                    ToastUtils.show(ctx, R.string.wksdk_tips_key_query_failed);
                }
            }
        }
    }

    /**
     * Any retCode other than 0 or 1 shows no toast.
     */
    public static void showDisconnectResult(Context ctx, int retCode, String retMsg, Object data) {
        BLLog.d("retcode:%s retmsg:%s data:%s", retCode, retMsg, data);
        if (retCode == 1) {
            ToastUtils.show(ctx, R.string.wksdk_tips_disconnected_success);
        } else if (retCode == 0) {
            ToastUtils.show(ctx, R.string.wksdk_tips_disconnected_failed);
        }
    }
}
