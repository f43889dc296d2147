/*
 * Coordinates update checks through one shared instance: checkUpgrade marks a check in progress,
 * registers its ManagerHandler and starts either a progress screen or a background
 * CheckUpgradeTask. Results come back through sendUpgradeInfo as message type 1, and
 * dispatchMessage routes each message to the first registered handler that lists its type.
 * Qualifying configs are cached by checkPoint, so getUpgradeInfo and the strategy stages can look
 * them up later. init must run first, because checkUpgrade, toUpgradeInfo and the stages all use
 * the context it stores.
 */
package com.elbebex.sdk.upgrade.manager;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

import com.elbebex.sdk.upgrade.model.UpgradeConfig;
import com.elbebex.sdk.upgrade.openapi.AppRegInfo;
import com.elbebex.sdk.upgrade.openapi.UpgradeInfo;
import com.elbebex.sdk.upgrade.openapi.UpgradeStateListener;
import com.elbebex.sdk.upgrade.strategy.StrategyRouter;
import com.elbebex.sdk.upgrade.task.CheckUpgradeTask;
import com.elbebex.sdk.upgrade.ui.ProgressAct;
import com.elbebex.sdk.upgrade.util.AppUtils;
import com.elbebex.sdk.upgrade.util.EventReporter;
import com.elbebex.sdk.upgrade.util.ResUtils;
import com.elbebex.sdk.upgrade.util.UiUtils;
import com.zennora.openapi.common.log.WkLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 升级管理器，监听消息等
 * 
 */
public final class UpgradeManager {

	static UpgradeManager INSTANCE = new UpgradeManager();

	private Context mContext;

	/**
	 * Registered UpgradeHandlers in registration order; dispatch searches this list from front to
	 * back.
	 */
	private ArrayList handlers = new ArrayList();

	private UpgradeStateListener listener;

	/**
	 * True from a started check until ManagerHandler or startDownload clears it; while true,
	 * checkUpgrade returns early.
	 */
	boolean checking = false;
	
	private boolean forceCheck = false;

	private AppRegInfo appRegInfo;

	/**
	 * Maps checkPoint to the last qualifying UpgradeConfig; in this code only ManagerHandler fills
	 * it.
	 */
	HashMap upgradeInfos = new HashMap();
	/**
	 * Check type passed to checkUpgrade; when it is 1, ManagerHandler caches the result without
	 * starting the strategy chain.
	 */
	int type = -1;

	private long downloadId = -1;

	UpgradeHandler handler = new ManagerHandler(this, 1);

	public static UpgradeConfig findUpgradeInfo(String checkPoint) {
		WkLog.d("mInstance.upgradeInfos " + INSTANCE.upgradeInfos + INSTANCE);
		return (UpgradeConfig) INSTANCE.upgradeInfos.get(checkPoint);
	}

	/**
	 * Always returns a non-null UpgradeInfo; for a null, unsuccessful or not-newer config it keeps
	 * its defaults and hasNewVersion is never set. A forced upgrade requires both alertStyle and
	 * downloadStyle to equal 2.
	 */
	public static UpgradeInfo toUpgradeInfo(UpgradeConfig config) {
		UpgradeInfo info = new UpgradeInfo();
        int currVer = AppUtils.getVersionCode(INSTANCE.mContext);

		if (config != null && "0".equals(config.status) && currVer < config.versionCode) {
			info.alertMessage = config.alertMessage;
			info.alertTitle = config.alertTitle;
			info.apkMD5 = config.apkMD5;
			info.apkSize = config.apkSize;
			info.cancelString = config.cancelString;
			info.checkPoint = config.checkPoint;
			info.confirmString = config.confirmString;
			info.downloadUrl = config.downloadUrl;
			info.hasNewVersion = true;
			info.versionCode = config.versionCode;
			info.versionName = config.versionName;
			if (config.downloadStyle == 2
					&& config.alertStyle == 2) {
				info.isForceUpgrade = true;
			}
		}
		return info;
	}

	public static void init(Context ctx, AppRegInfo info) {
		INSTANCE.appRegInfo = info;
		INSTANCE.mContext = ctx;
		// Replaces the handler list, so any handler registered before init is dropped.
		INSTANCE.handlers = new ArrayList();
	}

	/**
	 * Only the first handler whose type list contains msg.what gets the message, as a freshly
	 * obtained copy that leaves the caller's Message untouched; type 3 is posted with a 300 ms
	 * delay.
	 */
	public static void dispatchMessage(Message msg) {
		for (Iterator it = INSTANCE.handlers.iterator(); it.hasNext();) {
			UpgradeHandler handler = (UpgradeHandler) it.next();
			Iterator iter = handler.getMsgTypes().iterator();
			while (iter.hasNext()) {
				int msgType = ((Integer) iter.next()).intValue();
				WkLog.d("disPatch message " + msgType + " msg.what "
						+ msg.what);
				if (msgType == msg.what) {
					Message m = Message.obtain();
					m.copyFrom(msg);
					if (msg.what == 3) {
						handler.sendMessageDelayed(m, 300);
					} else {
						handler.sendMessage(m);
					}
					return;
				}

			}

		}

	}

	public static void registerHandler(UpgradeHandler handler) {
		INSTANCE.handlers.add(handler);
	}

	public static synchronized void setListener(UpgradeStateListener listener) {
		INSTANCE.listener = listener;

	}

	public static UpgradeInfo getUpgradeInfo(String checkPoint) {
		final UpgradeConfig config = UpgradeManager.findUpgradeInfo(checkPoint);

		final UpgradeInfo info = toUpgradeInfo(config);

		return info;
	}

	public static void sendUpgradeInfo(final UpgradeConfig config) {
		WkLog.d("sendUpgradeInfo" + config);

		Message msg = new Message();

		msg.what = 1;
		msg.obj = config;

		dispatchMessage(msg);
	}

	public static void unregisterHandler(UpgradeHandler handler) {
		INSTANCE.handlers.remove(handler);
	}

	public static UpgradeManager getInstance() {
		return INSTANCE;
	}

	public static AppRegInfo getAppRegInfo() {
		return INSTANCE.appRegInfo;
	}
	
	public static boolean isForceCheck() {
		return INSTANCE.forceCheck;
	}

	public static synchronized UpgradeStateListener getListener() {
		return INSTANCE.listener;
	}

	public static Context getContext() {
		return INSTANCE.mContext;
	}

	/**
	 * Returns 1 when a check is already running and 0 otherwise, including the no-network case,
	 * where the listener gets an empty UpgradeInfo at once and no handler is registered.
	 */
	public synchronized int checkUpgrade(final String checkPoint,
			boolean forceCheck, final boolean showProgDialog, int type) {
		if (checking) {
			if (showProgDialog) {
				UiUtils.showToast(mContext, ResUtils.getString("wk_upgrade_toast_is_checking", mContext));
			}
			EventReporter.reportEvent("upgrade_1002");
			return 1;// 如果正在检查更新， 稍候
		}
		ConnectivityManager connManager = (ConnectivityManager) INSTANCE.mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		boolean networkEnable = info != null && info.isConnectedOrConnecting();
		if (!networkEnable) {// 用户没有有效网络
			UpgradeStateListener listener = UpgradeManager.getListener();
			if (listener != null) {
				listener.onCheckFinish(UpgradeManager.toUpgradeInfo(null));
			}
			if (showProgDialog) {
				UiUtils.showToast(mContext, ResUtils.getString("wk_upgrade_toast_no_network", mContext));
			}
			EventReporter.reportOfflineEvent("upgrade_1035");
			return 0;
		} else {
			EventReporter.reportEvent("upgrade_1003");
		}

		// Set before the handler is registered and the check starts, so a second call finds
		// checking true and takes the early return above.
		checking = true;
		this.forceCheck = forceCheck;
		this.type = type;

		registerHandler(handler);

		if (showProgDialog) {
			Intent intent = new Intent(INSTANCE.mContext, ProgressAct.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("checkPoint", checkPoint);
			UiUtils.startActivity(INSTANCE.mContext, intent);
		} else {
			UpgradeCallback callback = new UpgradeCallback();
			CheckUpgradeTask task = new CheckUpgradeTask(checkPoint, callback);
			task.execute();
		}

		return 0;
	}

	/**
	 * Type 0 means strategyOrder, alertStyle and downloadStyle are all 0: the router runs a silent
	 * download, then the alert stage, which skips ahead for style 0, then installation. Each stage
	 * looks the config up again by info.checkPoint, so that config must already be cached in
	 * upgradeInfos.
	 */
	public final void startDownload(UpgradeInfo info) {
		String ev = "";

		int currVer = AppUtils.getVersionCode(INSTANCE.mContext);

		if (info != null && currVer < info.versionCode) {
			WkLog.d("mInstance.checkPoint " + info.checkPoint);
			StrategyRouter router = new StrategyRouter(0, info.checkPoint);
			router.execute();

			ev = "upgrade_1012";
		} else {
			ev = "upgrade_1013";
		}

		EventReporter.reportEvent(ev);
		checking = false;
	}

}
