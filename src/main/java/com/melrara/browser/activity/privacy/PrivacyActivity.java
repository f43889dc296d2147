/*
 * Runs the flow for entering privacy mode by swapping three fragments in one container: a password
 * screen, a security-question screen and a final switch screen. initView picks the first screen in
 * one of two ways. If the intent carries a Status extra named "status", that extra decides;
 * otherwise it depends on whether a privacy user is stored in SettingsPreferences. createFragment
 * builds each screen and attaches one of the two listener fields, so each later step arrives as a
 * callback that adds the next fragment. onBackPressed looks fragments up by tag to decide whether
 * back is ignored, undoes a question step or runs the default handling.
 */
package com.melrara.browser.activity.privacy;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseActivity;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.framework.util.ToastUtils;

public class PrivacyActivity extends BaseActivity {

    public enum Status {
        PASSWORD, SWITCH, SET
    }

    public Status status = Status.PASSWORD;

    /**
     * Receives the outcome of SetSecretFragment. True comes after a RESET answer check matched the
     * stored answers and leads to the password screen in FORGET mode. False comes after SET stored
     * new answers; it logs the event, shows a toast and moves on to the switch screen.
     */
    SetSecretFragment.SecretResultListener secretListener = new SetSecretFragment.SecretResultListener() {

        @Override
        public void onSecretResult(boolean isRegister) {
            if (isRegister) {
                InputPasswordFragment inputPasswordFragment = (InputPasswordFragment) createFragment
                        (Status.PASSWORD);
                inputPasswordFragment.status = InputPasswordFragment.Status.FORGET;
                addFragment(R.id.fragment_privacy_container, inputPasswordFragment, inputPasswordFragment.getClass()
                        .getSimpleName());
            } else {
                Analytics.logEvent("lsbr_safecd_success");
                ToastUtils.showToast(PrivacyActivity.this, R.string.privacy_v2_msg_set_secret_success);
                BaseFragment switchPrivacyFragment = createFragment(Status.SWITCH);
                addFragment(R.id.fragment_privacy_container, switchPrivacyFragment,
                        switchPrivacyFragment.getClass().getSimpleName());
            }
        }
    };

    @Override
    public int getLayoutID() {
        return R.layout.activity_security;
    }

    @Override
    public void onNightMode() {

    }

    @Override
    public boolean isSetFragmentStatusBar() {
        return true;
    }

    public void onClick(View v) {

    }

    /**
     * With a Status extra, only SET adds a fragment here; PASSWORD or SWITCH add nothing. Without
     * the extra, an empty stored privacy user opens the password screen in REGISTER mode.
     * Otherwise the password screen opens in its default mode, under the tag
     * "inputPasswordFragment" rather than the class-name tag the other paths use.
     */
    @Override
    public void initView(View contentView) {
        // The instanceof test is false both for a missing extra and for one of another type, and
        // both fall through to the stored-user check.
        if (getIntent() != null && getIntent().getSerializableExtra("status") instanceof Status) {
            Status status = (Status) getIntent().getSerializableExtra("status");
            if (status == Status.SET) {
                SetSecretFragment setSecretFragment = (SetSecretFragment) createFragment(Status.SET);
                setSecretFragment.status = SetSecretFragment.Status.SET;
                addFragment(R.id.fragment_privacy_container, setSecretFragment, setSecretFragment.getClass()
                        .getSimpleName());
            }
        } else {
            SettingsPreferences settingsPreferences = SettingsPreferences.peekInstance();
            String privacyUser = settingsPreferences.getPrivacyUser();
            if (TextUtils.isEmpty(privacyUser)) {
                InputPasswordFragment inputPasswordFragment = (InputPasswordFragment) createFragment(Status.PASSWORD);
                inputPasswordFragment.status = InputPasswordFragment.Status.REGISTER;
                addFragment(R.id.fragment_privacy_container, inputPasswordFragment,
                        inputPasswordFragment.getClass().getSimpleName());
            } else {
                BaseFragment inputPasswordFragment = createFragment(Status.PASSWORD);
                addFragment(R.id.fragment_privacy_container, inputPasswordFragment, "inputPasswordFragment");
            }
        }
    }

    /**
     * 输入密码的回调
     */
    InputPasswordFragment.PasswordActionListener passwordListener = new InputPasswordFragment
            .PasswordActionListener() {
        // SET_SECRET leads to the question screen; every other status goes to the switch screen,
        // with a toast first when the password was reset.
        @Override
        public void onStatusChanged(InputPasswordFragment.Status status) {
            BaseFragment fragment;
            if (status == InputPasswordFragment.Status.SET_SECRET) {
                fragment = createFragment(Status.SET);
            } else {
                if (status == InputPasswordFragment.Status.RESET) {
                    ToastUtils.showToast(PrivacyActivity.this, R.string.privacy_v2_msg_reset_password_success);
                }
                fragment = createFragment(Status.SWITCH);
            }
            addFragment(R.id.fragment_privacy_container, fragment,
                    fragment.getClass().getSimpleName());
        }

        // Opens the question screen in RESET mode so the stored answers are checked; a match comes
        // back through secretListener with true.
        @Override
        public void onForgetPassword() {
            SetSecretFragment resetSecretFragment = (SetSecretFragment) createFragment(Status.SET);
            resetSecretFragment.status = SetSecretFragment.Status.RESET;
            addFragment(R.id.fragment_privacy_container, resetSecretFragment,
                    resetSecretFragment.getClass().getSimpleName());
        }
    };

    /**
     * 创建其他fragment
     *
     * @param status 标识
     * @return fragment
     */
    private BaseFragment createFragment(Status status) {
        // Each call returns a new instance; PASSWORD and SET get this activity's listener so their
        // results route back here. The trailing null is not reached for any of the three Status
        // values.
        switch (status) {
            case SWITCH:
                return SwitchPrivacyFragment.newInstance();
            case PASSWORD:
                InputPasswordFragment inputPasswordFragment = InputPasswordFragment.newInstance2();
                inputPasswordFragment.listener = passwordListener;
                return inputPasswordFragment;
            case SET:
                SetSecretFragment setSecretFragment = SetSecretFragment.newInstance();
                setSecretFragment.listener = secretListener;
                return setSecretFragment;
        }
        return null;
    }

    /**
     * While the switch screen is visible, back is ignored, because that screen finishes the
     * activity by itself. While the question screen is visible, a SET screen's back stack entry is
     * popped inclusively, and in either mode the stored privacy user is reset to an empty string.
     * The next launch then opens the password screen in REGISTER mode. Only when neither screen is
     * visible does the default back handling run.
     */
    @Override
    public void onBackPressed() {
        Fragment switchFragment = getSupportFragmentManager().findFragmentByTag("SwitchPrivacyFragment");
        if (switchFragment instanceof SwitchPrivacyFragment && !switchFragment.isHidden()) {
            /** 进入隐私模式等待过程不处理返回 */
        } else {
            Fragment setSecretFragment = getSupportFragmentManager().findFragmentByTag("SetSecretFragment");
            if (setSecretFragment instanceof SetSecretFragment && !setSecretFragment.isHidden()) {
                SetSecretFragment secretFragment = (SetSecretFragment) setSecretFragment;
                if (secretFragment.status == SetSecretFragment.Status.SET) {
                    getSupportFragmentManager().popBackStack("SetSecretFragment", android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                SettingsPreferences settingsPreferences = SettingsPreferences.peekInstance();
                settingsPreferences.setPrivacyUser("");
            }else {
                super.onBackPressed();
            }
        }
    }
}
