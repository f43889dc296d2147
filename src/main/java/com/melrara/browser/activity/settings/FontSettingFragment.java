/*
 * Font size setting screen. A FontSizeView slider picks a position, the sample text is resized to
 * match, and the chosen position is stored under the "textsize" preference. initView captures the
 * position stored at start, and onDestroy compares it with the stored value to report a change to
 * analytics.
 */
package com.melrara.browser.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.view.FontSizeView;

public class FontSettingFragment extends BaseFragment {
    @Bind(R.id.font_text_sample)
    TextView mTextSample;

    @Bind(R.id.fsv_font_size)
    FontSizeView fsvFontSize;

    private boolean mFontSizeChanged;

    /**
     * A slider position read from preferences when the view is set up, not a size in sp.
     */
    private int mInitialFontSize;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View rootView) {
        // Positions 0 to 6 map to 14 to 26 sp in steps of 2, so position 3 gives 20. Any other
        // position falls to the default of 18.
        fsvFontSize.setChangeCallbackListener(i -> {
            float fontSize = 18;
            switch (i){
                case 0:
                    fontSize = 14;
                    break;
                case 1:
                    fontSize = 16;
                    break;
                case 2:
                    fontSize = 18;
                    break;
                case 3:
                    fontSize = 20;
                    break;
                case 4:
                    fontSize = 22;
                    break;
                case 5:
                    fontSize = 24;
                    break;
                case 6:
                    fontSize =26;
                    break;
                default:
                    fontSize = 18;
                    break;
            }
            mTextSample.setTextSize(fontSize);
            // The preference is written only when i differs from the starting position.
            mFontSizeChanged = i != mInitialFontSize;
            if (mFontSizeChanged) {
                mPreferences.putInt2("textsize", i);
            }
        });
        // This is read before setDefaultPosition, so any callback fired while the slider is
        // positioned compares against the stored value.
        mInitialFontSize = mPreferences.getTextSize();
        fsvFontSize.setDefaultPosition(mInitialFontSize);
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_font_setting;
    }

    @Override
    public void onNightMode() {

    }

    @Override
    public void onDestroy() {
        // log collection
        if (mInitialFontSize != mPreferences.getTextSize()) {
            // The reported size is the stored position plus one, so position 3 (20 sp) is logged
            // as "4".
            Analytics.onEvent("lsbr_fontfamily_change", "size", Integer.toString(mPreferences.getTextSize() + 1));
        }
        super.onDestroy();
    }
}
