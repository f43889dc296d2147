/*
 * Preview screen for a finished screenshot. It shows the bitmap from setBitmap in a PhotoView and
 * handles back and save clicks through the host callback and ImageSaver. setBitmap and
 * setActivityCallBack must run before the view is built and before any click.
 */
package com.melrara.browser.view.screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.raltarel.third.photoview.PhotoView;
import com.melrara.browser.R;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.utils.ImageSaver;

public class ScreenShotScanFragment extends BaseFragment {

    @Bind(R.id.iv_scan)
    PhotoView mImageView;

    private Bitmap mBitmap;
    private Context mContext;
    private ICallBack mCallBack;

    @OnClick({R.id.iv_back, R.id.tv_share, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                mCallBack.onBackPressed();
                break;
            case R.id.tv_save:
                // Saves mBitmap with the hosting activity as context and null as the second
                // argument, handing the callback on to ImageSaver.
                ImageSaver.saveImage(getActivity(), null, mBitmap, mCallBack);
                break;
        }
    }

    @Override
    public void onNightMode() {

    }

    @Override
    public void initView(View view) {
        mContext = getContext();
        mImageView.setImageBitmap(mBitmap);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public void setActivityCallBack(ICallBack callBack) {
        mCallBack = callBack;
    }

    private void share() {
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_scan_screen_shot;
    }
}
