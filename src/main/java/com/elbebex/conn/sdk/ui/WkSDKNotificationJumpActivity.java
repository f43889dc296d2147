/*
 * Acts as a pass-through activity for an intent carrying an access point extra. It logs the
 * source, tells JumpManager the notification was clicked, then starts either the target app's main
 * activity, when a hard-coded package is installed, or WkSDKConnectActivity with the access point
 * attached, and finally finishes. The static handleInnerJumpIntent is the receiving side:
 * WkSDKConnectActivity calls it to store a valid access point in JumpManager.
 */
package com.elbebex.conn.sdk.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.elbebex.conn.sdk.nearby.WifiUtils;
import com.elbebex.conn.sdk.analytics.AnalyticsAgent;
import com.elbebex.conn.sdk.core.common.BLLog;
import com.elbebex.conn.sdk.core.model.WkAccessPoint;
import com.elbebex.conn.sdk.manager.ApkDownloader;
import com.elbebex.conn.sdk.manager.JumpManager;

import jallario.menu.DialogHost;

public class WkSDKNotificationJumpActivity extends DialogHost {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        WkAccessPoint wkAccessPoint = (WkAccessPoint) intent.getParcelableExtra("extra_jump_connect_ap");
        // Without an access point extra nothing is started, and the activity just finishes.
        if (wkAccessPoint != null) {

            String stringExtra = intent.getStringExtra("source");
            // Only the sources notify and view are logged; other or missing values are ignored.
            if (stringExtra != null) {
                if ("notify".equals(stringExtra)) {
                    AnalyticsAgent.getInstance().onEvent(
                            "nearby_succonnot");
                } else if ("view".equals(stringExtra)) {
                    AnalyticsAgent.getInstance().onEvent(
                            "nearby_succonview");
                }
            }

            JumpManager.onNotificationClicked();
            // Any failure to resolve or start the target is logged. The activity still finishes
            // below.
            try {
                Intent jumpIntent = resolveJumpIntent(wkAccessPoint);
                startActivity(jumpIntent);
            } catch (Exception e) {
                BLLog.d("jump target could not be started: " + e);
                e.printStackTrace();
            }
        }
        finish();
    }

    /**
     * Returns true when PackageManager finds the trimmed name. NameNotFoundException is printed
     * and mapped to false, and the name must be non-null for trim.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    packagename.trim(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Prefers the installed app when the hard-coded package is present; otherwise it falls back to
     * this SDK's connect screen.
     */
    private Intent resolveJumpIntent(WkAccessPoint wkAccessPoint) {
        if (isPackageInstalled(this, "com.snda.wifilocating")) {
            return buildWifiKeyIntent(wkAccessPoint);
        } else {
            return buildSdkIntent(wkAccessPoint);
        }
        
    }
    
    private Intent buildSdkIntent(WkAccessPoint wkAccessPoint) {
        BLLog.d("getSdkIntent");
        Intent intent = new Intent();
        intent.setClass(this, WkSDKConnectActivity.class);
        // With NEW_TASK and SINGLE_TOP, a WkSDKConnectActivity already at the top of its task
        // receives the intent in onNewIntent instead of a second instance being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_jump_connect_ap", wkAccessPoint);
        intent.putExtras(bundle);
        return intent;
    }
    
    /**
     * Stores the access point only when its SSID passes WifiUtils.isValidSsid; a null intent or a
     * missing extra is ignored.
     */
    public static void handleInnerJumpIntent(Intent intent) {
        BLLog.d("handSdkInnerJumpIntent");
        if (intent != null) {
            WkAccessPoint wkAccessPoint = (WkAccessPoint) intent
                    .getParcelableExtra("extra_jump_connect_ap");
            if (wkAccessPoint != null && WifiUtils.isValidSsid(wkAccessPoint.getSSID())) {
                JumpManager.setJumpAccessPoint(wkAccessPoint);
            }
        }
    }
    

    /**
     * Opens MainActivity in the package named by ApkDownloader.getTargetPackageName, asking for
     * its Connect tab.
     */
    private Intent buildWifiKeyIntent(WkAccessPoint wkAccessPoint) {
        BLLog.d("getWifiKeyIntent");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(ApkDownloader
                .getTargetPackageName(), "com.elbebex.launcher.ui.MainActivity"));
        intent.putExtra("extra_jump_tab", "Connect");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
