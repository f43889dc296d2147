/*
 * Shows two app-behaviour switches, automatic activation and custom feed recommendations, and
 * keeps them in line with stored state. initView attaches the toggle handlers, and refreshSwitches
 * re-reads both states on each resume. The recommendation tip is shown only while recommendations
 * are supported. Turning recommendations off opens a dialog whose buttons decide the final state;
 * turning them on applies at once. onDestroy logs an event only if auto-activation differs from
 * its value when the fragment was built.
 */
package com.melrara.browser.activity.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.elbebex.core.WkFeedRecommendUtil;
import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.view.dialog.CustomDialog;

/**
 * app 行为设置
 */
public class AppSettingsFragment extends BaseFragment {

    @Bind(R.id.text_recommend_tip)
    TextView mRecommendTip;

    @Bind(R.id.auto_active)
    LSettingItem mAutoActive;

    @Bind(R.id.allow_custom_recommend)
    LSettingItem mAllowCustomRecommend;

    /**
     * Value captured when the fragment object is constructed. onDestroy compares against it to see
     * whether auto-activation changed while the fragment existed.
     */
    private boolean autoActiveAtStart = mPreferences.isAppAutoActive();
    @Override
    public int getLayoutID() {
        return R.layout.fragment_app_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSwitches();
    }

    @Override
    public void onEvent(EventInfo event) {
        super.onEvent(event);
    }

    @Override
    public void initView(View view) {
        // 是否自动激活
        mAutoActive.setmOnLSettingItemClick(isChecked -> mPreferences.putBoolean2("app_auto_active", isChecked));
        // 推荐设置
        mAllowCustomRecommend.setmOnLSettingItemClick(this::onRecommendToggled);

        refreshSwitches();
    }

    @Override
    public void onNightMode() {

    }

    /**
     * Receives the new checked state. Unchecking opens the dialog and leaves the switcher as it
     * was until a button is pressed.
     */
    private void onRecommendToggled(boolean isRecommendOpen) {
        if (!isRecommendOpen) {
            //关闭推荐前弹框确认
            new CustomDialog.Builder(getActivity())
                    .setTitle(R.string.feed_recommend_close_guid_title)
                    .setMessage(R.string.feed_recommend_close_guid_content)
                    .setCancleButtonColor(Color.parseColor("#999999"))
                    .setCancleButton(R.string.feed_recommend_close_guid_cancel, dialog -> onRecommendCloseCancelled(dialog))
                    .setConfirmButton(R.string.feed_recommend_close_guid_confirm, dialog -> onRecommendCloseConfirmed(dialog))
                    .setGravity(Gravity.CENTER)
                    .create().show();
        } else {
            // Checking the item applies at once and shows the tip, with no dialog.
            WkFeedRecommendUtil.setFeedRecommendSwitcher(getActivity(), true);
            refreshRecommendTip();
        }
    }

    private void onRecommendCloseCancelled(CustomDialog dialog) {
        try {
            // The dialog's cancel button is the one that turns recommendations off and hides the
            // tip.
            WkFeedRecommendUtil.setFeedRecommendSwitcher(getActivity(), false);
            refreshRecommendTip();
            dialog.dismissAllowingStateLoss();
        } catch (Exception ignore) {
        }
    }

    private void onRecommendCloseConfirmed(CustomDialog dialog) {
        try {
            // The confirm button re-checks the item and keeps recommendations on, reversing the
            // tap that unchecked it.
            mAllowCustomRecommend.setCheckedState(true);
            WkFeedRecommendUtil.setFeedRecommendSwitcher(getActivity(), true);
            dialog.dismissAllowingStateLoss();
        } catch (Exception ignore) {
        }
    }

    private void refreshSwitches() {
        // Both switches show stored values, not their last tapped state, so a dismissed dialog
        // cannot leave them out of step after a resume.
        mAllowCustomRecommend.setCheckedState(WkFeedRecommendUtil.isSupportRecommend(getActivity()));
        mAutoActive.setCheckedState(mPreferences.isAppAutoActive());
        refreshRecommendTip();
    }

    private void refreshRecommendTip() {
        if (WkFeedRecommendUtil.isSupportRecommend(getActivity())) {
            mRecommendTip.setVisibility(View.VISIBLE);
        } else {
            mRecommendTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // For example, off at start and on at destroy logs switch "1"; turning it on and back off
        // again logs nothing.
        if (autoActiveAtStart!=mPreferences.isAppAutoActive()){
            Analytics.logEventWithValue("lsbr_yingyonga_alive", "switch",mPreferences.isAppAutoActive()?"1":"0");
        }
        super.onDestroy();
    }

}
