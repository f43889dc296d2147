package com.raltarel.core.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

/** Dialler and operator name. */
public class BLTelephony {

    public static boolean dial(Context ctx, String tel) {
        return BLUtils.safeStartActivity(ctx, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(tel))));
    }

    public static String getNetOperator(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : BLStringUtil.nonNull(tm.getNetworkOperator());
    }
}
