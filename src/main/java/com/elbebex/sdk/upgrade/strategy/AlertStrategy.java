/*
 * Alert stage of the strategy chain: it reads alertStyle from bits 3-5 of the flags and either
 * passes straight to the next stage or registers a handler for message type 2 and opens
 * AlertActivity with the checkPoint and flags. prepare chooses the following stage: download when
 * strategyOrder is 1, install otherwise.
 */
package com.elbebex.sdk.upgrade.strategy;

import android.content.Intent;

import com.elbebex.sdk.upgrade.manager.UpgradeHandler;
import com.elbebex.sdk.upgrade.manager.UpgradeManager;
import com.elbebex.sdk.upgrade.ui.AlertActivity;
import com.elbebex.sdk.upgrade.util.UiUtils;
import com.zennora.openapi.common.log.WkLog;

public final class AlertStrategy extends Strategy {


    UpgradeHandler alertHandler = new AlertStrategyHandler(this, 2);

    public AlertStrategy(int type, String checkPoint) {
        super(type, checkPoint);
    }

    private void showAlertDialog() {
    	WkLog.d("context "+UpgradeManager.getContext());
        UpgradeManager.registerHandler(alertHandler);
        Intent intent = new Intent(UpgradeManager.getContext(), AlertActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("checkPoint", checkPoint);
        intent.putExtra("strategyType", typeFlags);
        UiUtils.startActivity(UpgradeManager.getContext(), intent);

    }

    @Override
    public final void execute() {
        // With flags 81, 81 & 0x38 = 16, and shifting right by 3 gives style 2. Values 3..7 match
        // no branch, so the chain stops here.
        int alertStyle = (typeFlags & 0x38) >> 3;
        if(alertStyle == 0) {
           executeNext();
        } else if (alertStyle == 1) {
            showAlertDialog();
        } else if (alertStyle == 2) {
            showAlertDialog();
        }
    }

    @Override
    public final void prepare() {

        int strategyType = typeFlags & 7;
        if(strategyType == 1) {
            nextStrategy = new DownloadStrategy(typeFlags, checkPoint);
        } else {
            nextStrategy = new InstallStrategy(typeFlags, checkPoint);
        }
    }

}
