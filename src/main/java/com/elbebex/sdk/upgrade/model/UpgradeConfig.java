/*
 * Holds one server-issued update description: version, APK location, size and MD5, dialog texts,
 * and the three style numbers that ManagerHandler packs into strategy flags. getApkFileName builds
 * the saved file name from the app's name, falling back to the package name when that name is
 * empty; e.g. "Notes-2.1.apk" for versionName "2.1".
 */
package com.elbebex.sdk.upgrade.model;

import android.content.Context;
import android.text.TextUtils;

import com.elbebex.sdk.upgrade.manager.UpgradeManager;
import com.elbebex.sdk.upgrade.util.AppUtils;

/**
 * 升级配置对象 由服务端配置，客户端根据升级配置采取策略<br>
 * 包括了alertStyle, downloadStyle, strategyOrder配置.
 */
public final class UpgradeConfig {
    
    public String status; //0 成功
    
    public String extra;
    
    public int versionCode; // 版本号
    public String versionName; // 版本名

    public long apkSize; // apk 文件大小

    public String apkMD5; // apk 的md5校验

    public String downloadUrl; // 下载地址

    public int alertStyle; // alert样式

    public int downloadStyle; // 下载样式

    public int strategyOrder; // 策略顺序

    public String alertTitle; // alert的对话框标题

    public String alertMessage; // alert的对话框消息内容

    public String confirmString; // alert的确定按钮显示文字

    public String cancelString; // alert的取消按钮显示文字

    public String checkPoint;
    
    public final String getApkFileName() {
    	Context context = UpgradeManager.getContext();
    	String apkName = AppUtils.getAppName(context);
    	StringBuilder sb = new StringBuilder();
    	if(TextUtils.isEmpty(apkName)){
    		apkName = UpgradeManager.getContext().getPackageName();
    	}
    	// A null versionName is appended as the text "null", giving e.g. "Notes-null.apk".
    	sb.append(apkName).append("-").append(versionName).append(".apk");
    	return sb.toString();
    }
}
