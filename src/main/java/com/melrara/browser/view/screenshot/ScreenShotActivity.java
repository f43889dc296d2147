/*
 * Hosts the screenshot flow. A bitmap placed in the static bitmap field is taken over in onCreate
 * and shown in a crop fragment. That fragment passes either the whole image or a cropped one on to
 * a scan fragment, which is added to the same container. Both fragments reach the activity through
 * ICallBack instances, and going back from either finishes the activity. The static field is
 * cleared once it is read and is refilled only across a configuration change.
 */
package com.melrara.browser.view.screenshot;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.melrara.browser.R;
import com.melrara.browser.base.BaseActivity;
import com.melrara.framework.util.StatusBarHelper;

public class ScreenShotActivity extends BaseActivity {

    /**
     * 传入的截图，在 onCreate 时转存到 mLocalBitmap
     */
    public static Bitmap bitmap;
    private Bitmap mLocalBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that mLocalBitmap is already set before any view setup the
        // base class does.
        setLocalBitmap();
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.black));
    }

    private void setLocalBitmap() {
        // The null check stops a bitmap the activity already holds from being replaced; clearing
        // the static field leaves this instance as its only holder here.
        if (mLocalBitmap == null) {
            mLocalBitmap = bitmap;
            bitmap = null;
        }
    }

    @Override
    public void onNightMode() {

    }

    @Override
    public void initView(View view) {

        final ScreenShotFragment fragment = new ScreenShotFragment();
        fragment.setBitmap(mLocalBitmap);
        fragment.setActivityCallBack(new ICallBack() {
            @Override
            public void switchFragment(Bitmap bitmap) {
                final ScreenShotScanFragment fragment = new ScreenShotScanFragment();
                fragment.setBitmap(bitmap);
                fragment.setActivityCallBack(new ICallBack() {
                    @Override
                    public void onBackPressed() {
                        finish();
                    }
                });
                addFragment(R.id.fl_container, fragment, fragment.getClass().getSimpleName());
            }

            @Override
            public void onBackPressed() {
                finish();
            }
        });
        addFragment(R.id.fl_container, fragment, fragment.getClass().getSimpleName());
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_screen_shot;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the launch bitmap once the activity, and the fragments showing it, are gone. On a
        // configuration change it is handed back to the static field for the recreated activity.
        if (mLocalBitmap != null) {
            if (isChangingConfigurations()) {
                bitmap = mLocalBitmap;
            } else {
                mLocalBitmap.recycle();
            }
            mLocalBitmap = null;
        }
    }
}
