/*
 * Download stage of the chain. execute looks up the cached config, registers a handler for message
 * types 3 and 4, and branches on downloadStyle in bits 6-8: 0 downloads silently, 1 downloads with
 * a running notification, and 2 hands over to DownloadAct. startDownload moves straight on if the
 * APK is already on disk, or opens WarningAct on a mobile network unless the check was forced.
 * Otherwise it resumes a matching earlier download, or removes that record and enqueues a new one,
 * and registers a DOWNLOAD_COMPLETE receiver. prepare chains to the alert stage when strategyOrder
 * is 0 and to install otherwise.
 */
package com.elbebex.sdk.upgrade.strategy;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import com.elbebex.dm.DownloadManager;
import com.elbebex.dm.utils.CheckSelfPermissionUtil;
import com.elbebex.sdk.upgrade.manager.UpgradeHandler;
import com.elbebex.sdk.upgrade.manager.UpgradeManager;
import com.elbebex.sdk.upgrade.model.DownloadRecord;
import com.elbebex.sdk.upgrade.model.UpgradeConfig;
import com.elbebex.sdk.upgrade.ui.DownloadAct;
import com.elbebex.sdk.upgrade.ui.WarningAct;
import com.elbebex.sdk.upgrade.util.DownloadUtils;
import com.elbebex.sdk.upgrade.util.EventReporter;
import com.elbebex.sdk.upgrade.util.UiUtils;
import com.zennora.openapi.common.log.WkLog;

public final class DownloadStrategy extends Strategy {

    /**
     * Id of the download resumed or enqueued here; stays -1 until one starts.
     */
    long downloadId = -1;

    UpgradeHandler downloadHandler = new DownloadStrategyHandler(this, 3, 4);

    BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(this);
    private UpgradeConfig upgradeInfo;

    public DownloadStrategy(int type, String checkPoint) {
        super(type, checkPoint);
    }
    
    private void startDownload(boolean visible) {
        // With no cached config for the checkPoint it returns with the handler still registered
        // and no stage following.
        if(upgradeInfo == null) return;
        WkLog.d("startDownload "+ visible);
        EventReporter.reportEvent("upgrade_1015");
        
        // A download already on disk for this config ends the stage at once: the handler is
        // removed and the next stage runs.
        if(DownloadUtils.isApkDownloaded(upgradeInfo)) {
            EventReporter.reportEvent("upgrade_1016");
            UpgradeManager.unregisterHandler(downloadHandler);
            executeNext();
            return;
        }
        
        if(!UpgradeManager.isForceCheck() && com.elbebex.sdk.upgrade.util.NetworkUtils.isMobileNetwork(UpgradeManager.getContext())) {
            Intent intent = new Intent(UpgradeManager.getContext(), WarningAct.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("checkPoint", checkPoint);
            UiUtils.startActivity(UpgradeManager.getContext(), intent);
            return;
        }
        
        DownloadRecord record = DownloadUtils.queryDownload(upgradeInfo.downloadUrl);
        // Visible downloads are recorded as 0 and hidden ones as 2, matching record.visible below.
        int newVisible = visible ? 0 : 2;
        final DownloadManager manager = new DownloadManager(UpgradeManager.getContext());
        WkLog.d("di download visible "+newVisible);
        // An earlier record is reused only if its status lies in 188..196 and its visibility
        // matches the request; e.g. a hidden record with status 190 is resumed for a silent
        // download but removed and re-enqueued for a visible one.
        if (record != null && record.status >= 188 && record.status <= 196 && record.visible == newVisible) {
            manager.resumeDownload(record.id);
            downloadId = record.id;
            EventReporter.reportEvent("upgrade_1030");
            IntentFilter filter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
            UpgradeManager.getContext().registerReceiver(downloadReceiver, filter);
            return;
        }
        if (record != null) {
            EventReporter.reportEvent("upgrade_1018");
            manager.remove(record.id);
        }

        enqueueDownload(visible, manager);
    }
    
    void enqueueDownload(boolean visible, final DownloadManager manager){
        EventReporter.reportEvent("upgrade_1017");
        
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(upgradeInfo.downloadUrl));
        boolean checkPermission = CheckSelfPermissionUtil.checkSelfPermission(UpgradeManager.getContext());
        // Without the permission the file goes to the app's own files directory under "upgrade/",
        // named by getApkFileName.
        if(checkPermission) {
            request.setDestinationInExternalFilesDir(Environment.DIRECTORY_DOWNLOADS, upgradeInfo.getApkFileName());
        } else {
            WkLog.d("no permission set inner dir! "+UpgradeManager.getContext().getFilesDir().getAbsolutePath());
            request.setDestinationInInnerFilesDir(UpgradeManager.getContext().getFilesDir().getAbsolutePath()+"/upgrade/", upgradeInfo.getApkFileName());
        }
        request.setShowRunningNotification(visible);
        request.setVisibleInDownloadsUi(true);
        downloadId = manager.enqueue(request);
        
        // enqueue returning -1 means no download started, so no completion receiver is registered.
        if(downloadId!=-1) {
            EventReporter.reportEvent("upgrade_1019");
            IntentFilter filter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
            UpgradeManager.getContext().registerReceiver(downloadReceiver, filter);
        }
    }

    @Override
    public final void execute() {
    	WkLog.d("DownloadStyleStrategy "+typeFlags);
    	upgradeInfo = UpgradeManager.findUpgradeInfo(checkPoint);
    	
        UpgradeManager.registerHandler(downloadHandler);
        // E.g. with flags 81: 81 & 0x1c0 = 64, and shifting right by 6 gives 1, a visible
        // download. Values 3..7 do nothing after the handler is registered.
        int downloadStyle = (typeFlags & 0x1c0) >> 6;
        if(downloadStyle == 0) {  // 无需用户交互的下载
            startDownload(false);
            return;
        }

        if(downloadStyle == 1) {  // 前台可见 可用于查看下载进度的下载
            startDownload(true);
            return;

        }

        if(downloadStyle == 2) { // 自定义界面下载
            EventReporter.reportEvent("upgrade_1022");
        	Intent intent = new Intent(UpgradeManager.getContext(), DownloadAct.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("checkPoint", checkPoint);
            UiUtils.startActivity(UpgradeManager.getContext(), intent);
        }
    }

    @Override
    public final void prepare() {
        int strategyType = typeFlags & 7;

        if(strategyType == 0) {
            nextStrategy = new AlertStrategy(typeFlags, checkPoint);
        } else {
            nextStrategy = new InstallStrategy(typeFlags, checkPoint);
        }

    }

}
