/*
 * Carries the AlertActivity's answer, message type 2, back into the chain: arg1 0 continues to the
 * next stage, and arg1 1 clears nextStrategy so that no stage follows.
 */
package com.elbebex.sdk.upgrade.strategy;

import android.os.Message;

import com.elbebex.sdk.upgrade.manager.UpgradeManager;
import com.elbebex.sdk.upgrade.manager.UpgradeHandler;
import com.zennora.openapi.common.log.WkLog;

final class AlertStrategyHandler extends UpgradeHandler{

    final AlertStrategy owner;

    AlertStrategyHandler(AlertStrategy owner, int... msgType) {
        super(msgType);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        WkLog.d("msg.arg1 =" + msg.arg1);
        super.handleMessage(msg);
        if (msg.arg1 == 0) {
            owner.executeNext();
             
        } else if (msg.arg1 == 1) {
            //空队列， 不取下一个处理
            owner.nextStrategy = null;
        }

        int alertStyle = (owner.typeFlags & 0x38) >> 3 ;

        // For alertStyle 2 the handler stays registered after answering, so later type 2 messages
        // still reach it.
        if(alertStyle != 2) {
            UpgradeManager.unregisterHandler(owner.alertHandler);
        }
        
    }

}
