/*
 * Final stage of the chain: it finds the completed download for the cached config's URL and
 * installs it only after two checks, an MD5 match against apkMD5 and DownloadUtils.isValidApk. A
 * file that fails either check is reported, shown to the user as a verification failure and
 * deleted, so the next attempt downloads afresh. With no download record or no file on disk
 * nothing happens, and prepare sets no next stage.
 */
package com.elbebex.sdk.upgrade.strategy;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.elbebex.sdk.upgrade.manager.UpgradeManager;
import com.elbebex.sdk.upgrade.model.DownloadRecord;
import com.elbebex.sdk.upgrade.model.UpgradeConfig;
import com.elbebex.sdk.upgrade.openapi.UpgradeApi;
import com.elbebex.sdk.upgrade.util.DownloadUtils;
import com.elbebex.sdk.upgrade.util.EventReporter;
import com.elbebex.sdk.upgrade.util.ResUtils;
import com.elbebex.sdk.upgrade.util.UiUtils;
import com.zennora.openapi.common.log.WkLog;

import java.io.File;
import java.util.HashMap;

public final class InstallStrategy extends Strategy {

	public InstallStrategy(int type, String checkPoint) {
		super(type, checkPoint);
	}

	@Override
	public final void execute() {
		UpgradeConfig config = UpgradeManager
				.findUpgradeInfo(checkPoint);
		DownloadRecord record = DownloadUtils
				.queryDownload(config.downloadUrl);
		if (record != null) {
			File file = new File(record.filePath);
			WkLog.d("install apk file " + file.getAbsolutePath());
			if (file.exists()) {
				String fileMD5 = com.elbebex.sdk.upgrade.util.Md5Utils.getFileMd5(file);
				WkLog.d("install apk file  fileMD5 is " + fileMD5);
				boolean isValidApk = false;
				// The comparison ignores case, so an upper-case server hash matches a lower-case
				// file hash; an empty MD5 from reading the file goes to the mismatch branch.
				if (!TextUtils.isEmpty(fileMD5)
						&& fileMD5.equalsIgnoreCase(config.apkMD5)) {
					isValidApk = DownloadUtils
							.isValidApk(UpgradeManager.getContext(),
									file.getAbsolutePath());
					if (isValidApk) {
						try {
							UpgradeApi.getUpgradeInfo();
							EventReporter.reportEvent("upgrade_1010");

							//安装
							Uri apkUri;
							Intent intent = new Intent(Intent.ACTION_VIEW);
							// From Android N, file URIs cannot be handed to other apps, so a
							// content URI is built through the FileProvider registered under the
							// package name plus ".openapi.fileprovider".
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
								String packageName = UpgradeManager.getContext().getPackageName();
								apkUri = FileProvider.getUriForFile(UpgradeManager.getContext(), packageName+".openapi.fileprovider", file);
								WkLog.d("installing apk file " + apkUri.getPath());
							} else {
								apkUri = Uri.fromFile(file);
							}
							intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
							// The 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the
							// installer read the content URI.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 1);
							UiUtils.startActivity(UpgradeManager.getContext(), intent);
							// Returning here skips the delete below, so the verified APK stays on
							// disk for the installer.
							return;
						} catch (Exception e) {
							WkLog.d("install apk file  " + e.toString());
							EventReporter.reportEvent("upgrade_1011");
							return;
						}
					} else {
						UiUtils.showToast(UpgradeManager.getContext(), ResUtils.getString(
								"wk_upgrade_act_down_notify_verify_failed",
								UpgradeManager.getContext()));
						WkLog.d("install apk file  isValidApk is null");
						EventReporter.reportEvent("upgrade_1008");
					}
				} else {
					WkLog.d("install apk file  fileMD5 is null");
					PackageInfo packageInfo = DownloadUtils.getApkPackageInfo(
							UpgradeManager.getContext(),
							file.getAbsolutePath());
					UiUtils.showToast(UpgradeManager.getContext(), ResUtils.getString(
							"wk_upgrade_act_down_notify_verify_failed",
							UpgradeManager.getContext()));
					EventReporter.reportEvent("upgrade_1007");
					// The mismatch report carries the server and local MD5 and size, the server
					// version, and the file's package name, or "null" when the file cannot be
					// parsed.
					HashMap extend = new HashMap();
					extend.put("serMD5", config.apkMD5);
					extend.put("serVer", "" + config.versionCode);
					extend.put("fileMD5", fileMD5);
					extend.put("fileSize", file.length() + "");
					extend.put("serSize", config.apkSize + "");
					extend.put(
							"filePackN",
							packageInfo != null ? packageInfo.packageName
									: "null");
					EventReporter.reportEventWithParams(extend, "upgrade_1037");
				}
				file.delete();
				return;
			}
		}

	}

	@Override
	public final void prepare() {

	}

}
