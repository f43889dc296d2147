/*
 * Crop screen that shows the given bitmap in a SelectCutImageView. From its buttons it asks the
 * host callback either to go back or to move on with the full bitmap or the selected cut.
 * setBitmap and setActivityCallBack must be called before the view is built and before any click.
 */
package com.melrara.browser.view.screenshot;

import android.graphics.Bitmap;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.melrara.browser.R;
import com.melrara.browser.base.BaseFragment;

public class ScreenShotFragment extends BaseFragment {

    @Bind(R.id.iv_screen)
    SelectCutImageView mCutImageView;

    private Bitmap mBitmap;
    private ICallBack mCallBack;

    @OnClick({R.id.tv_cancel, R.id.tv_cut_all, R.id.tv_cut_select})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                mCallBack.onBackPressed();
                break;
            case R.id.tv_cut_all:
                mCallBack.switchFragment(mBitmap);
                break;
            case R.id.tv_cut_select:
                // getCutBitmap supplies the selected region, whereas tv_cut_all passes the
                // unchanged source bitmap.
                mCallBack.switchFragment(mCutImageView.getCutBitmap());
                break;
        }
    }

    @Override
    public void onNightMode() {

    }

    @Override
    public void initView(View view) {
        if (mBitmap != null) {
            mCutImageView.setImageBitmap(mBitmap);
        }
    }

    public void setActivityCallBack(ICallBack callBack) {
        mCallBack = callBack;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_screen_shot;
    }
}
