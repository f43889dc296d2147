/*
 * Decides which vendor push service the device can use and starts it. Each check method pairs a
 * probe of the vendor SDK (a class lookup, or the SDK's own support query) with a ROM or brand
 * test, and returns false on any Throwable. Most start methods read app credentials from the
 * manifest's application metadata and ask the matching SDK to register. The boolean ones return
 * true once that request has been made, not once it has succeeded; later results arrive through
 * the nested listener classes and the receiver classes. getMeizuPushKey is also used by
 * MeizuMessageReceiver, which needs the same keys to subscribe tags.
 */
package com.elbebex.push.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.heytap.mcssdk.PushManager;
import com.elbebex.push.d.PushLogger;
import com.elbebex.push.d.RomChecker;
import com.elbebex.push.huaweiagent.a.HuaweiPushClient;
import com.elbebex.push.huaweiagent.common.HuaweiCoreModule;
import com.elbebex.push.huaweiagent.common.HuaweiCommonModule;
import com.elbebex.push.huaweiagent.common.HmsLogger;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.elbebex.push.huaweiagent.a.ConnectHandler;
import com.vivo.push.IPushActionListener;

public class ThirdPushSupport {

	/**
	 * Needs both the Xiaomi SDK class on the classpath and a MIUI ROM. A missing class throws
	 * ClassNotFoundException, which is caught and turned into false.
	 */
	public static boolean checkXiaoMiPush(Context context) {
		try {
			Class.forName("com.xiaomi.mipush.sdk.MiPushClient");
			if (RomChecker.isMiui()) {
				PushLogger.log("可以启动MiPush");
				return true;
			} else {
				PushLogger.log("非MIUI环境");
			}
		} catch (Throwable e) {
			PushLogger.log("检测MiPush出现异常…");
		}
		return false;
	}

	/**
	 * Same pattern for Huawei: the HMS client class must load and the ROM must be EMUI.
	 */
	public static boolean checkHuaWeiPush(Context context) {
		try {
			Class.forName("com.huawei.hms.api.HuaweiApiClient");
			if (RomChecker.isEmui()) {
				PushLogger.log("可以启动HuaWeiPush");
				return true;
			} else {
				PushLogger.log("非EMUI环境");
			}
		} catch (Throwable e) {
			PushLogger.log("检测HuaWeiPush出现异常…");
		}
		return false;
	}

	/**
	 * The Oppo SDK's own support query runs first, and the ColorOS test is applied only when it
	 * passes. Either failing, or an exception, gives false.
	 */
	public static boolean checkOppoPush(Context context) {
		try {
			if (!com.heytap.mcssdk.PushManager.isSupportPush(context)) {
				PushLogger.log("不支持OppoPush环境。");
				return false;
			}
			if (RomChecker.isColorOs()) {
				PushLogger.log("可以启动OppoPush");
				return true;
			} else {
				PushLogger.log("非ColorOS环境");
			}
		} catch (Throwable e) {
			PushLogger.log("检测OppoPush出现异常…");
		}
		return false;
	}

	/**
	 * PushClient.getInstance is inside the try, so an absent vivo SDK also yields false rather
	 * than an exception. isSupport must pass before the FuntouchOS test is reached.
	 */
	public static boolean checkVivoPush(Context context) {
		try {
			if (!com.vivo.push.PushClient.getInstance(context).isSupport()) {
				PushLogger.log("不支持VivoPush环境。");
				return false;
			}
			if (RomChecker.isFuntouchOs()) {
				PushLogger.log("可以启动VivoPush");
				return true;
			} else {
				PushLogger.log("非FuntouchOS环境");
			}
		} catch (Throwable e) {
			PushLogger.log("检测VivoPush出现异常…");
		}
		return false;
	}

	/**
	 * Only the brand is tested here, with no separate ROM test as in the other checks.
	 */
	public static boolean checkMeizuPush(Context context) {
		try {
			if (!MzSystemUtils.isBrandMeizu()) {
				PushLogger.log("不支持MeizuPush环境。");
				return false;
			}
			PushLogger.log("可以启动MeizuPush");
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
			PushLogger.log("检测MeizuPush出现异常…");
		}
		return false;
	}

	public static boolean startXiaoMiPush(Context context) {
		try {
			String appId = null;
			String appKey = null;
			ApplicationInfo applicationInfo = null;
			try {
				// A failed lookup is caught and leaves applicationInfo null. That falls through to
				// the missing-key branch below, so the method logs and returns false instead of
				// throwing.
				applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			if (applicationInfo != null && applicationInfo.metaData != null) {
				appId = applicationInfo.metaData.getString("XMPushAppId");
				// A value longer than two characters loses its first two, so "ab123" becomes
				// "123". A value of two characters or fewer is kept unchanged.
				if (appId != null && appId.length() > 2) {
					appId = appId.substring(2);
				}
				appKey = applicationInfo.metaData.getString("XMPushKey");
				if (appKey != null && appKey.length() > 2) {
					appKey = appKey.substring(2);
				}
			}
			// registerPush only requests registration. The resulting id arrives later in
			// XiaoMiMessageReceiver.onReceiveRegisterResult.
			if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
				try {
					MiPushClient.registerPush(context, appId, appKey);
					PushLogger.log("启动MiPush");
					return true;
				} catch (Throwable e) {
					e.printStackTrace();
				}
			} else {
				PushLogger.log("启动MiPush失败(未检测到MiPush相关的Key)");
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean startHuaWeiPush(final Context context) {
		try {
			Application application = (Application) context;
			if (application == null) {
				HmsLogger.error("the param of method HMSAgent.init can not be null !!!");
			} else {
				if (application == null) {
					Activity activity = null;
					application = activity.getApplication();
				}
				if (application == null) {
					HmsLogger.error("the param of method HMSAgent.init app can not be null !!!");
				} else {
					boolean success = true;

					// Long.parseLong("020601302") gives 20601302, and dividing by 1000 gives
					// 20601. That equals the expected code, so success stays true and both modules
					// are initialised.
					long sdkVersion = Long.parseLong("020601302");
					long majorVersion = sdkVersion / 1000L;

					if (20601L != majorVersion) {
						success = false;
						String msg = "error: HMSAgent major version code (" + majorVersion
								+ ") does not match HMSSDK major version code (" + 20601L + ")";
						HmsLogger.error(msg);
						Toast.makeText(application, msg, Toast.LENGTH_LONG).show();
					}

					if (success) {
						HmsLogger.info("init HMSAgent 020601302 with hmssdkver 20601301");
						// The core module is initialised before the common module, and both before
						// the connect call below.
						HuaweiCoreModule.INSTANCE.init(application);
						HuaweiCommonModule.INSTANCE.init(application);
					}
				}
			}
			// The connect call runs whether or not the modules were initialised above. The method
			// returns true as soon as connect returns; its outcome only reaches the log through
			// HuaweiConnectHandler.
			HuaweiConnectHandler handler = new HuaweiConnectHandler();
			new HuaweiPushClient().connect(handler);
			PushLogger.log("Start Huawei Push Success...");
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
			PushLogger.log("Start Huawei Push Failed...");
		}
		return false;
	}

	public static boolean startOppoPush(Context context) {
		String appKey = null;
		String appSecret = null;
		// Metadata errors are caught on their own here, so the key check below still runs and logs
		// the failure.
		try {
			ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (applicationInfo != null && applicationInfo.metaData != null) {
				appKey = applicationInfo.metaData.getString("OPPOAppKey");
				appSecret = applicationInfo.metaData.getString("OPPOAppSecret");
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		try {
			// These values are used exactly as stored, without the two-character stripping applied
			// to the Xiaomi and Meizu keys.
			if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
				PushLogger.log("start oppo push failed!");
				return false;
			}
			// The application context is passed rather than the caller's context, and registration
			// results go to the OppoPushCallback instance.
			com.heytap.mcssdk.PushManager.getInstance().register(context.getApplicationContext(), appKey, appSecret, new OppoPushCallback());
			PushLogger.log("start register oppo push~!");
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void startVivoPush(Context context) {
		try {
			// initialize is called on the same singleton before turnOnPush. The switch result is
			// reported to VivoPushStateListener, and failures here are only printed, since the
			// method returns nothing.
			PushClient.getInstance(context).initialize();
			PushClient.getInstance(context).turnOnPush(new VivoPushStateListener(context));
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static boolean startMeizuPush(Context context) {
		// Both keys must be non-empty. Otherwise the method returns false without writing any log
		// line.
		String[] keys = getMeizuPushKey(context);
		String appId = keys[0];
		String appKey = keys[1];
		if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
			try {
				com.meizu.cloud.pushsdk.PushManager.register(context.getApplicationContext(), appId, appKey);
				PushLogger.log("Meizu Push Started...");
				return true;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Returns a two-element array with the app id first and the key second. Either entry may be
	 * null when the lookup fails or the metadata lacks it, so callers test each with
	 * TextUtils.isEmpty.
	 */
	public static String[] getMeizuPushKey(Context context) {
		String appId = null;
		String appKey = null;
		ApplicationInfo applicationInfo = null;
		try {
			applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		if (applicationInfo != null && applicationInfo.metaData != null) {
			appId = applicationInfo.metaData.getString("MZPushAppId");
			// Same stripping as the Xiaomi keys: "ab123" becomes "123", while values of length two
			// or less pass through unchanged.
			if (appId != null && appId.length() > 2) {
				appId = appId.substring(2);
			}
			appKey = applicationInfo.metaData.getString("MZPushKey");
			if (appKey != null && appKey.length() > 2) {
				appKey = appKey.substring(2);
			}
		}
		return new String[]{appId, appKey};
	}

	/**
	 * Result of the Huawei push connection.
	 */
	static class HuaweiConnectHandler implements ConnectHandler {
		@Override
		public void onConnect(int result) {
			PushLogger.log("HMS connect result: " + result);
		}
	}

	/**
	 * Result of turning vivo push on; state 0 is success and the registration id is then logged.
	 */
	static class VivoPushStateListener implements IPushActionListener {
		private final Context context;

		VivoPushStateListener(Context context) {
			this.context = context;
		}

		@Override
		public void onStateChanged(int state) {
			PushLogger.log("vivo push state " + state + (state == 0 ? " regId " + PushClient.getInstance(context).getRegId() : ""));
		}
	}
}
