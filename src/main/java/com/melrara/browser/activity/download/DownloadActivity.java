/*
 * Screen for the download list. initView creates the DownloadingPage and wires the title bar: the
 * back arrow closes the screen, the settings button opens SettingActivity, and the text buttons
 * switch select mode and select-all on the page. onCreate requests the external-storage
 * permissions, adds the page as a fragment only once they are granted, and closes the screen on
 * denial. Hardware back first lets the page consume it and otherwise returns to the browser
 * activity. The red-dot listener is removed on resume and on destroy.
 */
package com.melrara.browser.activity.download;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;

import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.R;
import com.melrara.browser.activity.settings.SettingActivity;
import com.melrara.browser.base.BaseActivity;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.utils.PermissionUtils;
import com.melrara.browser.view.DownloadTitleBarView;
import com.melrara.framework.download.DownloadManager2;
import com.melrara.framework.util.RedDotManager;
import com.melrara.permission.PermissionHelper;

public class DownloadActivity extends BaseActivity {
    /**
     * Created in initView and used by every title-bar callback and by the permission callback, so
     * it must exist before any of them fires.
     */
    private DownloadingPage downloadingPage;

    @Bind(R.id.download_activity_title) DownloadTitleBarView download_activity_title;

    @Override
    public int getLayoutID() {
        return R.layout.activity_download;
    }

    @Override
    public void onBackPressed() {
        if (!downloadingPage.onBackPressed()) {
            // Reached only when the page did not consume back. The browser activity is then
            // started explicitly with startfrom=download before this screen finishes.
            super.onBackPressed();
            try {
                Intent intent = new Intent();
                intent.putExtra("startfrom", "download");
                intent.setAction("android.intent.action.VIEW");
                intent.setComponent(new ComponentName(getPackageName(), "com.melrara.browser.activity.BrowserActivity"));
                startActivity(intent);
            } catch (Exception e) {
                // A failed launch is only logged, and finish still runs.
                e.printStackTrace();
            }
            finish();
        }
    }

    @Override
    public void initView(View view) {
        downloadingPage = new DownloadingPage();

        download_activity_title.setTitleBarBackListener(new DownloadTitleBarView.OnTitleBarBackListener() {
            @Override
            public void onBackClick() {
                // Unlike hardware back, the title back arrow just closes the screen without
                // reopening the browser.
                finish();
            }
        });

        download_activity_title.setTitleBarConfirmListener(new DownloadTitleBarView.OnTitleBarConfirmListener() {
            @Override
            public void onConfirmClick() {
                Intent intent = new Intent(DownloadActivity.this, SettingActivity.class);
                intent.putExtra("from", "download_setting");
                startActivity(intent);
            }
        });

        download_activity_title.setTitleBarConfirmTextListener(new DownloadTitleBarView.OnTitleBarConfirmTextListener() {
            @Override
            public void onConfirmTextClick(View view) {
                downloadingPage.setSelectMode(false);
                download_activity_title.showTitleBarImages();
            }
        });

        download_activity_title.setTitleBarBackTextListener(new DownloadTitleBarView.OnTitleBarBackTextListener() {
            @Override
            public void onBackTextClick(View view) {
                TextView textView = (TextView) view;
                // The button's current label decides the action, and a label that matches neither
                // string does nothing.
                if (textView.getText().equals(ResourceUtils.getResources().getString(R.string.base_select_all))) {
                    downloadingPage.setAllSelected(true);
                } else if (textView.getText().equals(ResourceUtils.getResources().getString(R.string.base_select_all_cancel))) {
                    downloadingPage.setAllSelected(false);
                }
            }
        });

        String taskUrl = getIntent().getStringExtra("redownload_url");
        // With a redownload_url extra, the matching download info is looked up by URL and
        // restarted; without the extra nothing is restarted.
        if (taskUrl != null) {
            downloadingPage.restartTask(DownloadManager2.getInstance().getInfoByUrl(taskUrl));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        RedDotManager.InstanceHolder.getInstance().removeListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Runs after requestWindowFeature, because a window feature has to be requested before any
        // content is added.
        super.onCreate(savedInstanceState);
        PermissionUtils.requestPermissionsWithCallback(
            this,
            new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE},
            new PermissionUtils.PermissionCallback() {
                @Override
                public void onGranted() {
                    // The page is attached only after both permissions are granted; on denial the
                    // screen finishes without ever attaching it.
                    addFragment(R.id.download_fragment, downloadingPage, downloadingPage.getClass().getSimpleName());
                }

                @Override
                public void onDenied() {
                    finish();
                }
            });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return super.onContextItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RedDotManager.InstanceHolder.getInstance().removeListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The check limits this to Android M and above, where runtime permissions apply.
            PermissionHelper.getInstance().requiredPermissions.clear();
        }
    }

    @Override
    public void onNightMode() {
    }

    @Override
    public void onEvent(EventInfo info) {
    }
}
