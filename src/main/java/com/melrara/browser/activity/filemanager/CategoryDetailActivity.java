/*
 * Shows the files of one MIME category. The category class arrives as the "source" intent extra,
 * its registered display name becomes the title, and the page fragment declared in the layout
 * receives the class. Title bar buttons drive the fragment's selection: confirm leaves select mode
 * and clears the selection, the back-text button selects or deselects all, and the back arrow
 * closes the screen.
 */
package com.melrara.browser.activity.filemanager;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.R;
import com.melrara.browser.base.BaseActivity;
import com.melrara.browser.view.DownloadTitleBarView;
import com.melrara.framework.download.mime.sniffer.MimeCategoryRegistry;

public class CategoryDetailActivity extends BaseActivity {
    @Bind(R.id.file_manager_category_title)
    DownloadTitleBarView mTitleBarView;

    FileCategoryDetailPage detailPage;

    @Override
    public int getLayoutID() {
        return R.layout.activity_detail_category;
    }

    @Override
    public void initView(View view) {
        // Without a category class there is nothing to show, so the activity closes before
        // touching any view.
        if (getIntent() == null || getIntent().getSerializableExtra("source") == null) {
            finish();
            return;
        }

        // The class is used both for the registry lookup, whose show name is a string resource id,
        // and for the fragment.
        Class category = (Class) getIntent().getSerializableExtra("source");
        mTitleBarView.setTitle(getString(MimeCategoryRegistry.InstanceHolder.getInstance().findByClass(category)
                .getShowName()));
        mTitleBarView.setTitleBarBackListener(new DownloadTitleBarView.OnTitleBarBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        // Held in a field so the title bar listeners and onBackPressed can reach the fragment.
        detailPage = (FileCategoryDetailPage) getSupportFragmentManager().findFragmentById(R.id.detail_category_fragment);
        detailPage.setMimeClass(category);
        mTitleBarView.setTitleBarConfirmTextListener(new DownloadTitleBarView.OnTitleBarConfirmTextListener() {
            @Override
            public void onConfirmTextClick(View v) {
                detailPage.setSelectMode(false);
                detailPage.deselectAll();
            }
        });
        mTitleBarView.setTitleBarBackTextListener(new DownloadTitleBarView.OnTitleBarBackTextListener() {
            @Override
            public void onBackTextClick(View v) {
                TextView tv = (TextView) v;
                // The action follows the button's current label, compared with the localized
                // select-all and cancel strings; any other label does nothing.
                if (tv.getText().equals(ResourceUtils.getResources().getString(R.string.base_select_all))) {
                    detailPage.selectAll(true);
                } else if (tv.getText().equals(ResourceUtils.getResources().getString(R.string.base_select_all_cancel))) {
                    detailPage.selectAll(false);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the back press first. The activity handles it only when the fragment
        // returns false, or when detailPage was never set.
        if (!(detailPage != null && detailPage.onBackPressed()))
            super.onBackPressed();
    }

    @Override
    public void onNightMode() {

    }
}
