/*
 * Image loading mode setting with three rows that behave as radio choices for modes 0, 1 and 2.
 * Each row's click calls setImageMode with that row's mode. setImageMode redraws the checks
 * through updateCheckedState and writes the block images preference only when the mode has
 * changed.
 */
package com.melrara.browser.activity.settings;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.melrara.browser.R;
import com.melrara.browser.base.BaseFragment;

public class ImageModeSettingFragment extends BaseFragment {
    
    @Bind(R.id.noimage_off)
    LSettingItem mNoImageOff;
    
    @Bind(R.id.noimage_g)
    LSettingItem mNoImageInG;
    
    @Bind(R.id.noimage_on)
    LSettingItem mNoImageOn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View rootView) {
        // The checked argument is ignored; the row alone decides the mode.
        mNoImageOff.setmOnLSettingItemClick(checked -> setImageMode(0));
        mNoImageInG.setmOnLSettingItemClick(checked -> setImageMode(1));
        mNoImageOn.setmOnLSettingItemClick(checked -> setImageMode(2));
        // Applying the stored mode through the same path checks the matching row without writing,
        // because the mode equals the stored value.
        setImageMode(mPreferences.getBlockImagesMode());
    }

    private void updateCheckedState(int mode){
        // A mode outside 0 to 2 matches no case and leaves every row as it was.
        switch (mode) {
            case 0: {
                mNoImageOff.setCheckedState(true);
                mNoImageInG.setCheckedState(false);
                mNoImageOn.setCheckedState(false);
                break;
            }

            case 1: {
                mNoImageOff.setCheckedState(false);
                mNoImageInG.setCheckedState(true);
                mNoImageOn.setCheckedState(false);
                break;
            }

            case 2: {
                mNoImageOff.setCheckedState(false);
                mNoImageInG.setCheckedState(false);
                mNoImageOn.setCheckedState(true);
                break;
            }
        }
    }

    private void setImageMode(int mode){
        // The checks are refreshed even when the mode is unchanged, so a tap on the selected row
        // puts its check back. For example, tapping mode 1 while 1 is stored writes nothing.
        int oldMode = mPreferences.getBlockImagesMode();
        updateCheckedState(mode);
        if (oldMode == mode)
            return;

        mPreferences.setBlockImages(mode);
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_imagemode_setting;
    }

    @Override
    public void onNightMode() {

    }
}
