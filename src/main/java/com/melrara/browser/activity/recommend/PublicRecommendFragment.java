/*
 * Empty fragment: its layout id is 0, and both view setup and the night-mode hook do nothing.
 */
package com.melrara.browser.activity.recommend;

import android.view.View;

import com.melrara.browser.base.BaseFragment;

public class PublicRecommendFragment extends BaseFragment {

    @Override
    public int getLayoutID() {
        return 0;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void onNightMode() {

    }
}
