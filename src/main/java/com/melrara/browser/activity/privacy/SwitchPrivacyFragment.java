/*
 * Shows a short transition screen and then hands the app over to privacy mode. initView sets the
 * stored privacy user as the current login, releases the download manager, starts a spinning
 * loader and staggered fade-ins, and schedules a task one second later. That task finishes the
 * host activity with a fade, posts a global switch event carrying an isFirst flag, and marks first
 * use as done. onDestroyView stops the loader, which would otherwise repeat without end.
 */
package com.melrara.browser.activity.privacy;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.melrara.api.AppContext;
import com.melrara.api.utils.SpUtils2;
import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.config.LoginState;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.framework.download.DownloadManager2;
import com.melrara.browser.constant.EventConstants;

/**
 * 用户输入正确验证信息后进入隐私模式
 */

public class SwitchPrivacyFragment extends BaseFragment {

    public enum Status {
        SET, RESET
    }

    private Status status = Status.SET;

    /**
     * Kept only so onDestroyView can cancel the endless rotation.
     */
    private ObjectAnimator loadingAnimator;

    /**
     * 创建Fragment
     *
     * @return SwitchPrivacyFragment
     */
    public static SwitchPrivacyFragment newInstance() {
        return new SwitchPrivacyFragment();
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_switch_privacy;
    }

    @Override
    public void onNightMode() {

    }

    @Override
    public void initView(View contentView) {
        setStatusBar(fake_status_bar, ContextCompat.getColor(AppContext.getInstance().context, R.color.white));
        SettingsPreferences settingsPreferences = SettingsPreferences.peekInstance();
        // The stored privacy user becomes LoginState.currentUser before the switch event is
        // posted.
        LoginState.currentUser = settingsPreferences.getPrivacyUser();
        DownloadManager2.getInstance().release();
        if (status == Status.RESET) {
            tv_privacy_swith_mode.setText(R.string.privacy_swith_reset_mode);
        } else {
            tv_privacy_swith_mode.setText(R.string.privacy_swith_mode);
        }

        // One turn every 800 ms with linear timing, and a repeat count of -1, which repeats
        // without end. Ending at 359 rather than 360 keeps the frame at 0 from duplicating the
        // last frame when the loop restarts.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(iv_privacy_loading, "rotation", 0f, 359f);
        objectAnimator.setDuration(800);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(-1);
        objectAnimator.start();
        loadingAnimator = objectAnimator;

        // Child i fades in over 400 ms after a delay of i*400 ms, so three children appear one
        // after another at 0–400, 400–800 and 800–1200 ms.
        for (int i = 0; i < ll_switch_privacy_line.getChildCount(); i++) {
            View view = ll_switch_privacy_line.getChildAt(i);
            view.setAlpha(0);
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(animator);
            animatorSet.setDuration(400);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.setStartDelay(i * 400L);
            animatorSet.start();
        }

        // Runs 1000 ms later; getActivity is checked again because the fragment may be detached,
        // or the activity finishing, by then.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                    getActivity().overridePendingTransition(0, android.R.anim.fade_out);
                    Bundle bundle = new Bundle();
                    SettingsPreferences settingsPreferences = SettingsPreferences.peekInstance();
                    // A stored question clears the flag before it is read, so isFirst is true only
                    // when no question is stored and the flag has never been written, since the
                    // default is true.
                    if (!TextUtils.isEmpty(settingsPreferences.getPrivacyQuestion())) {
                        SpUtils2.putValue("key_privacy_first_use", Boolean.FALSE);
                    }
                    bundle.putBoolean("isFirst",SpUtils2.getBoolean2("key_privacy_first_use", true));
                    EventBusUtils.postEvent(EventConstants.EVT_GLOBAL_SWITCH_PRIVACY, null, null, bundle);
                    // Cleared after posting, so every later switch reports isFirst as false.
                    SpUtils2.putValue("key_privacy_first_use", Boolean.FALSE);
                    Analytics.logEvent("lsbr_private_homepage");
                }
            }
        }, 1000);
    }

    @Bind(R.id.fake_status_bar)
    View fake_status_bar;

    @Bind(R.id.iv_privacy_loading)
    ImageView iv_privacy_loading;

    @Bind(R.id.tv_privacy_swith_mode)
    TextView tv_privacy_swith_mode;

    @Bind(R.id.ll_switch_privacy_line)
    LinearLayout ll_switch_privacy_line;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        // The rotation repeats forever, so it is cancelled here to stop it running against the
        // destroyed view.
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
            loadingAnimator = null;
        }
        super.onDestroyView();
    }
}
