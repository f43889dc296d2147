/*
 * Forwards the check task's result to UpgradeManager.sendUpgradeInfo, passing null through so a
 * failed check still reaches the waiting handler.
 */
package com.elbebex.sdk.upgrade.manager;

import com.elbebex.sdk.upgrade.model.UpgradeConfig;
import com.elbebex.sdk.upgrade.util.ResultCallback;

final class UpgradeCallback implements ResultCallback {

	@Override
	public void onResult(Object obj) {
		if(obj != null) {
			UpgradeManager.sendUpgradeInfo((UpgradeConfig) obj);
		} else {
			UpgradeManager.sendUpgradeInfo(null);
		}
		
	}

}
