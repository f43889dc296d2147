package com.elbebex.conn.sdk.core.common;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * One toast at a time, and activity starts that never throw.
 */
public class ToastUtils {
    private static Toast sToast;

    public static void show(Context context, CharSequence text) {
        cancel();
        sToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        sToast.show();
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            BLLog.e(e);
            return false;
        }
    }

    public static void jumpTo(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);
    }
}
