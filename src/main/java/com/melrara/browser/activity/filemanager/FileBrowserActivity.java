/*
 * Activity that hosts a FileCategoryPage fragment below a search title bar. initView creates the
 * page and sets the title bar's confirm button to open the search screen. Each onResume asks for
 * storage read and write permissions, then adds the page once they are granted or closes the
 * activity if they are denied. onDestroy removes the red dot listener and, from API 23, clears the
 * permission helper's required list.
 */
package com.melrara.browser.activity.filemanager;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import butterknife.Bind;

import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseActivity;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.utils.PermissionUtils;
import com.melrara.browser.view.DownloadTitleBarView;
import com.melrara.framework.util.RedDotManager;
import com.melrara.permission.PermissionHelper;

public class FileBrowserActivity extends BaseActivity {
    private FileCategoryPage categoryPage;

    @Bind(R.id.file_browser_activity_title)
    DownloadTitleBarView mDownloadTitleBarView;

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        return super.onContextItemSelected(item);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onEvent(EventInfo eventInfo) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // finish() is called after the base handling, so back always closes this screen.
        finish();
    }

    @Override
    public void initView(View view) {
        // The page is created here but added to the layout only later, once onResume has the
        // permissions.
        categoryPage = new FileCategoryPage();

        mDownloadTitleBarView.setTitleBarConfirmListener(new DownloadTitleBarView.OnTitleBarConfirmListener() {
            @Override
            public void onConfirmClick() {
                Analytics.trackEvent("lsbr_file_search");
                Intent intent = new Intent(FileBrowserActivity.this, FileSearchResultActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature works only before content is added, so it is called before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // This check runs on every resume, so a denial at any resume closes the activity.
        PermissionUtils.requestPermissionsWithCallback(
                this,
                new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                },
                new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        addFragment(R.id.file_browser_fragment, categoryPage, categoryPage.getClass().getSimpleName());
                    }

                    @Override
                    public void onDenied() {
                        finish();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this activity from the red dot manager's listeners.
        RedDotManager.InstanceHolder.getInstance().removeListener(this);

        // The permission helper's required list is cleared only on API 23 and above, where runtime
        // permissions apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionHelper.getInstance().requiredPermissions.clear();
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_file_browser;
    }

    @Override
    public void onNightMode() {
    }
}
