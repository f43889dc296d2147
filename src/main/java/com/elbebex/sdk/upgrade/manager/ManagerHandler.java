/*
 * Receives the check result sent as message type 1 and caches a qualifying newer version in the
 * manager's upgradeInfos, keyed by checkPoint. Unless the manager's check type is 1, it then packs
 * the three style fields into one flag word and starts the strategy chain through StrategyRouter.
 * Whatever the outcome, it unregisters the manager's handler and clears the checking flag, so the
 * next checkUpgrade call can proceed.
 */
package com.elbebex.sdk.upgrade.manager;

import android.os.Message;

import com.elbebex.sdk.upgrade.model.UpgradeConfig;
import com.elbebex.sdk.upgrade.strategy.StrategyRouter;
import com.elbebex.sdk.upgrade.util.AppUtils;
import com.elbebex.sdk.upgrade.util.EventReporter;
import com.zennora.openapi.common.log.WkLog;

final class ManagerHandler extends UpgradeHandler{
    
    final UpgradeManager manager;

    ManagerHandler(UpgradeManager manager, int... msgType) {
        super(msgType);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        String ev = "";
        if (msg.obj != null) {
            UpgradeConfig config = (UpgradeConfig) msg.obj;
            WkLog.d("mInstance.checkPoint " + config.checkPoint);
            int currVer = AppUtils.getVersionCode(UpgradeManager.getContext());
            // A config applies only when status is "0" and its versionCode is above the installed
            // one; an equal version counts as no update.
            if ("0".equals(config.status) && currVer < config.versionCode) {
                UpgradeManager.INSTANCE.upgradeInfos.put(config.checkPoint, config);
                if(manager.type != 1) {
                    WkLog.d("strategyOrder =" + config.strategyOrder
                            + " alertStyle=" + config.alertStyle + " downloadStyle="
                            + config.downloadStyle);
                    // Each field takes three bits: strategyOrder in bits 0-2, alertStyle in 3-5,
                    // downloadStyle in 6-8, so each must be 0..7 or it spills into the next field;
                    // e.g. order 1, alert 2, download 1 gives 1 | 16 | 64 = 81.
                    int type = config.strategyOrder
                            | (config.alertStyle << 3)
                            | (config.downloadStyle << 6);
                    String checkPoint = config.checkPoint;
                    StrategyRouter router = new StrategyRouter(type, checkPoint);
                    router.execute();
                    ev = "upgrade_1012";
                    EventReporter.reportEvent(ev);
                }
            } else {
                ev = "upgrade_1013";
                //无新版本
                EventReporter.reportEvent(ev);
            }
        } else {
            ev = "upgrade_1014";
            //检查失败
            EventReporter.reportEvent(ev);

        }
        UpgradeManager.unregisterHandler(manager.handler);
        manager.checking = false;
    }

}
