/*
 * Entry point of the chain: execute only advances, and prepare picks the first stage from the low
 * three flag bits. Order 1 runs alert, download, install; order 0 runs download, alert, install;
 * values 2..7 run download, then install.
 */
package com.elbebex.sdk.upgrade.strategy;

import com.zennora.openapi.common.log.WkLog;

public final class StrategyRouter extends Strategy {

    public StrategyRouter(int type, String checkPoint) {
        super(type, checkPoint);
    }

    @Override
    public final void execute() {
       executeNext();
    }

    @Override
    public final void prepare() {

        WkLog.d("strategy type = "+ typeFlags);
        int strategyType = typeFlags & 7;
        WkLog.d("type ="+ strategyType);

        if(strategyType == 1) {
            nextStrategy = new AlertStrategy(typeFlags, checkPoint);
        } else {
            nextStrategy = new DownloadStrategy(typeFlags, checkPoint);
        }

    }

}
