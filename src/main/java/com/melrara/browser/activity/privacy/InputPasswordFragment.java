/*
 * Runs the passcode screen of the private space as a state machine held in status. initView
 * renders the current status, then wires the title bar, popup, passcode, keyboard and root-click
 * listeners once. Each change of status goes through updateUiForStatus, which redraws titles, tips
 * and visibilities and then posts a delayed keyboard request. When PassCodeView reports a finished
 * code, the fragment does one of three things: it stores the code as the private user key and
 * reports the status to listener; it moves PRE_RESET on to RESET; or, for RESET_SPACE, it asks for
 * confirmation and then wipes that user's data and returns to REGISTER. The host must set listener
 * before a code can finish, because onInputFinish calls it directly.
 */
package com.melrara.browser.activity.privacy;

import android.animation.ObjectAnimator;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melrara.api.AppContext;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.api.utils.ScreenUtils;
import com.melrara.api.utils.SpUtils2;
import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.bean.InputRecentItem;
import com.melrara.browser.bean.RecommendItem;
import com.melrara.browser.cache.BookmarkDao;
import com.melrara.browser.cache.HistoryDao;
import com.melrara.browser.cache.InputRecentDao;
import com.melrara.browser.cache.RecommendDao;
import com.melrara.browser.config.LoginState;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.utils.KeyboardObserver;
import com.melrara.browser.utils.KeyboardUtils;
import com.melrara.browser.view.PassCodeView;
import com.melrara.browser.view.TitleBarView;
import com.melrara.browser.view.dialog.CustomDialog;
import com.melrara.browser.view.dialog.PrivacyPopupDialog;
import com.melrara.framework.download.DownloadManager2;
import com.melrara.framework.download.TaskManager;
import com.melrara.framework.download.db.DownloadDbHelper;
import com.melrara.framework.util.Logger;
import com.melrara.framework.util.ToastUtils;

import java.util.List;

/**
 * 隐私登录
 */
public class InputPasswordFragment
        extends BaseFragment {

    /**
     * Implemented by the host. onStatusChanged receives the status under which a finished code was
     * accepted. onForgetPassword is called only when a security question is stored.
     */
    public interface PasswordActionListener {
        void onStatusChanged(Status status); //内部状态变更通知

        void onForgetPassword();
    }

    /**
     * Chooses both the screen text and what onInputFinish does with a finished code. PRE_RESET
     * never ends the flow: once the current code is accepted it turns into RESET, and RESET_SPACE
     * ends in REGISTER after the wipe.
     */
    public enum Status {
        REGISTER, //注册
        LOGIN, //登录
        PRE_RESET, //预重置
        RESET, //重置密码
        RESET_SPACE, //重置空间
        SET_SECRET, //设置密保
        FORGET, //忘记密码
    }

    @Bind(R.id.fake_status_bar)
    View fake_status_bar;
    @Bind(R.id.tbv_password)
    TitleBarView tbv_password;
    @Bind(R.id.tv_input_password_tips) // 提示语句
    TextView tv_input_password_tips;
    @Bind(R.id.tv_input_password_dec) // 输入错误提醒
    TextView tv_input_password_dec;
    @Bind(R.id.pcv_password)
    PassCodeView pcv_password;
    @Bind(R.id.tv_forget_password)
    TextView tv_forget_password;
    @Bind(R.id.rl_privacy_setting_v2_dec)
    View rl_privacy_setting_v2_dec;


    /**
     * Public and read by updateUiForStatus during initView, so a host that wants a status other
     * than LOGIN must set it before the view is created.
     */
    public InputPasswordFragment.Status status = Status.LOGIN;
    InputPasswordFragment.PasswordActionListener listener;
    /**
     * Set by onInputError and cleared by onInputFirstComplete and onInputFinish. While it is set,
     * onInputChanged hides the red error line as soon as the user starts typing again.
     */
    private boolean passwordError = false;

    /**
     * Returns a fresh fragment with status LOGIN and no listener, so the caller must supply both.
     */
    public static InputPasswordFragment newInstance2() {
        InputPasswordFragment fragment = new InputPasswordFragment();
        return fragment;
    }

    /**
     * Each branch sets only the views it cares about, and views it skips keep whatever an earlier
     * status left. For example, going from LOGIN to RESET_SPACE leaves rl_privacy_setting_v2_dec
     * hidden and the login tip text unchanged until the branch replaces it.
     */
    private void updateUiForStatus() {
        if (status == Status.REGISTER) {//注册
            pcv_password.setPassword("");
            tbv_password.setTitle(ResourceUtils.getResources().getString(R.string.privacy_setting_v2_title));
            tv_input_password_tips.setText(ResourceUtils.getResources().getString(R.string.privacy_setting_v2_create_space));
            tv_input_password_dec.setText(ResourceUtils.getResources().getString(R.string.privacy_setting_v2_init_password));
            tv_input_password_dec.setVisibility(View.VISIBLE);
            tv_input_password_dec.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.base_text_grey_color));
            tv_forget_password.setVisibility(View.GONE);
            tbv_password.setConfirmVisiable(View.GONE);
            Analytics.onEvent("lsbr_newprivate_pswd1");
        } else if (status == Status.FORGET) {
            tbv_password.setTitle(ResourceUtils.getResources().getString(R.string.privacy_v2_reset_space_title));
            tbv_password.setConfirmVisiable(View.INVISIBLE);
            tv_forget_password.setVisibility(View.GONE);
            pcv_password.setPassword("");
        } else if (status == Status.PRE_RESET) {
            pcv_password.setPassword(SettingsPreferences.getInstance(getContext()).getPrivacyCode());
            tbv_password.setTitle(ResourceUtils.getResources().getString(R.string.privacy_v2_reset_password_title));
            tv_input_password_tips.setText(ResourceUtils.getResources().getString(R.string.privacy_v2_reset_password_tips));
            tv_input_password_dec.setVisibility(View.INVISIBLE);
            tv_forget_password.setVisibility(View.GONE);
            tbv_password.setConfirmVisiable(View.INVISIBLE);
            Analytics.onEvent("lsbr_changeprivate_confirm");
        } else if (status == Status.RESET_SPACE) {
            pcv_password.setPassword(SettingsPreferences.getInstance(getContext()).getPrivacyCode());
            tbv_password.setTitle(ResourceUtils.getResources().getString(R.string.privacy_v2_reset_space_title));
            tv_input_password_tips.setText(ResourceUtils.getResources().getString(R.string.privacy_v2_reset_password_tips));
            tv_input_password_dec.setVisibility(View.INVISIBLE);
            tv_forget_password.setVisibility(View.GONE);
            tbv_password.setConfirmVisiable(View.INVISIBLE);
        } else if (status == Status.SET_SECRET) {
            pcv_password.setPassword(SettingsPreferences.getInstance(getContext()).getPrivacyCode());
            tbv_password.setTitle(ResourceUtils.getResources().getString(R.string.privacy_v2_set_secret_title));
            tv_input_password_tips.setText(ResourceUtils.getResources().getString(R.string.privacy_v2_reset_password_tips));
            tv_forget_password.setVisibility(View.GONE);
            rl_privacy_setting_v2_dec.setVisibility(View.GONE);
            tv_input_password_dec.setVisibility(View.INVISIBLE);
            tbv_password.setConfirmVisiable(View.INVISIBLE);
        } else {
            tbv_password.setTitle(ResourceUtils.getResources().getString(R.string.privacy_login_title));
            tv_input_password_tips.setText(R.string.privacy_login_input_dec);
            tv_input_password_dec.setVisibility(View.INVISIBLE);
            tv_forget_password.setVisibility(View.VISIBLE);
            pcv_password.setPassword(SettingsPreferences.getInstance(getContext()).getPrivacyCode());
            rl_privacy_setting_v2_dec.setVisibility(View.GONE);
            tbv_password.setConfirmVisiable(View.VISIBLE);

            // Only LOGIN logs this event, because RESET shares the branch.
            if (status == Status.LOGIN) {
                Analytics.onEvent("lsbr_oldprivate_pswd");
            }
        }

        // These three states verify the current code using the same tip text, and they fade it in
        // from transparent.
        if (status == Status.PRE_RESET || status == Status.RESET_SPACE || status == Status.SET_SECRET) {
            startTipsFadeIn();
        }

        if (status == Status.RESET) {
            tbv_password.setTitle(ResourceUtils.getResources().getString(R.string.privacy_reset_password_title));
            tv_forget_password.setVisibility(View.GONE);
        }
        // Runs 300 ms later on the main handler, when the fragment may already have left, so it
        // checks that the activity is still alive before focusing the code view and opening the
        // keyboard.
        BrowserApp.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    KeyboardUtils.focusAndShowKeyboard(pcv_password);
                }

            }
        }, 300);

    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_input_password;
    }

    @Override
    public void initView(View view) {
        // Colors the fake_status_bar view white through the base class helper.
        setStatusBar(fake_status_bar, ContextCompat.getColor(AppContext.getInstance().context, R.color.white));

        // Renders the starting status before any listener is attached, so no callback can see a
        // half-drawn screen.
        updateUiForStatus();

        tbv_password.setTitleBarBackListener(new TitleBarView.OnTitleBarBackListener() {
            @Override
            public void onBackClick() {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        // The popup's item index picks the next status: 0 gives PRE_RESET, 1 gives RESET_SPACE and
        // 2 gives SET_SECRET. Any other index only dismisses the popup.
        tbv_password.setTitleBarConfirmListener(new TitleBarView.OnTitleBarConfirmListener() {
            @Override
            public void onConfirmClick() {
                Analytics.onEvent("lsbr_private_more");
                final PrivacyPopupDialog privacyPopupDialog = new PrivacyPopupDialog(getActivity());
                privacyPopupDialog.setOnPrivacyPopupItemListener(new PrivacyPopupDialog.OnPrivacyPopupItemListener() {
                    @Override
                    public void onPrivacyPopupItem(int item) {
                        privacyPopupDialog.dismiss();
                        switch (item) {
                            case 0:
                                // Resets the code view before re-rendering, so the new status
                                // starts from fresh input.
                                pcv_password.reset();
                                status = Status.PRE_RESET;
                                updateUiForStatus();
                                Analytics.onEvent("lsbr_private_change");
                                break;
                            case 1:
                                pcv_password.reset();
                                status = Status.RESET_SPACE;
                                updateUiForStatus();
                                Analytics.onEvent("lsbr_resetprivate_confirm");
                                break;
                            case 2:
                                pcv_password.reset();
                                status = Status.SET_SECRET;
                                updateUiForStatus();
                                Analytics.onEvent("lsbr_safecd_confirm");
                                break;

                        }
                    }
                });
                privacyPopupDialog.show(tbv_password);
            }
        });

        pcv_password.setOnPassCodeListener(new PassCodeView.OnPassCodeListener() {
            @Override
            public void onInputChanged() {
                //输入过程中隐藏错误提示及修改确认文案
                if (status == Status.REGISTER || status == Status.FORGET) {

                    // In REGISTER and FORGET the grey hint returns while no first code is held and
                    // no mismatch is pending. After a mismatch the red line is hidden once typing
                    // resumes. All other states simply hide the line while the user types.
                    if (TextUtils.isEmpty(pcv_password.getFirstCode()) && !passwordError) {
                        tv_input_password_dec.setVisibility(View.VISIBLE);
                    } else if (passwordError) {
                        tv_input_password_dec.setVisibility(View.INVISIBLE);
                    }
                } else {
                    tv_input_password_dec.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onInputFirstComplete() {
                //第一次输入完毕 ,提示再次确认
                passwordError = false;
                if (status == Status.REGISTER || status == Status.FORGET) {
                    tv_input_password_dec.setVisibility(View.INVISIBLE);
                    tv_input_password_tips.setText(R.string.privacy_setting_v2_password_again);
                    // Starts the tip transparent so that the fade below animates the new text in
                    // without a flash.
                    tv_input_password_tips.setAlpha(0);
                    if (status == Status.REGISTER) {
                        Analytics.onEvent("lsbr_newprivate_pswd2");
                    }
                } else if (status == Status.RESET) {
                    tv_input_password_dec.setVisibility(View.INVISIBLE);
                    tv_input_password_tips.setText(R.string.privacy_v2_new_password_again);
                    Analytics.onEvent("lsbr_changeprivate_new2");
                }
                // Runs for every status, including LOGIN, not only for the two-entry states.
                startTipsFadeIn();
            }

            @Override
            public void onInputError() {
                passwordError = true;
                // Two-entry states treat the error as a mismatch between the two entries and ask
                // for the code again. Verifying states treat it as a wrong password. Both show the
                // message in red.
                if (status == Status.REGISTER || status == Status.RESET || status == Status.FORGET) {

                    tv_input_password_tips.setText(R.string.privacy_setting_v2_password_again);

                    tv_input_password_dec.setVisibility(View.VISIBLE);
                    tv_input_password_dec.setText(ResourceUtils.getResources().getString(R.string.privacy_setting_v2_password_error));
                    tv_input_password_dec.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.error_red));
                } else if (status == Status.LOGIN || status == Status.PRE_RESET || status == Status.RESET_SPACE || status == Status.SET_SECRET) {
                    tv_input_password_dec.setVisibility(View.VISIBLE);
                    tv_input_password_dec.setText(ResourceUtils.getResources().getString(R.string.privacy_v2_input_password_error));
                    tv_input_password_dec.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.error_red));
                }
            }

            @Override
            public void onInputFinish(String input) {
                passwordError = false;
                // For these states a finished code is accepted as it is: it is stored, and the
                // host is told which status produced it.
                if (status == Status.REGISTER || status == Status.LOGIN || status == Status.RESET || status == Status.SET_SECRET || status == Status.FORGET) {
                    // The entered code becomes the private user key, which the RESET_SPACE wipe
                    // later reads back to select that user's rows.
                    SettingsPreferences.getInstance(getContext()).setPrivacyUser(input); //记录个人空间的初始化key

                    // Called without a null check, so listener must already be set.
                    listener.onStatusChanged(status);
                    if (status == Status.RESET) {
                        Analytics.onEvent("lsbr_changeprivate_success");
                    }
                    if (status == Status.REGISTER) {
                        Analytics.onEvent("lsbr_newprivate_switch");
                    }
                    if (status == Status.SET_SECRET) {
                        Analytics.onEventWithValue("lsbr_newprivate_safecd", "from", "2");
                    }

                } else if (status == Status.PRE_RESET) {
                    // The current code was correct. The view is cleared and the status becomes
                    // RESET, so the next finished code is stored as the new key through the branch
                    // above.
                    pcv_password.setPassword("");
                    status = Status.RESET;
                    tbv_password.setTitle(ResourceUtils.getResources().getString(R.string.privacy_v2_reset_password_title));
                    tv_input_password_tips.setText(ResourceUtils.getResources().getString(R.string.privacy_v2_new_password));
                    startTipsFadeIn();
                    Analytics.onEvent("lsbr_changeprivate_new1");
                } else if (status == Status.RESET_SPACE) {
                    // A correct code only opens a confirmation dialog, and nothing is deleted
                    // unless the user confirms. Cancel has no action, and touching outside does
                    // not close the dialog.
                    CustomDialog dialog = new CustomDialog.Builder(getContext())
                            .setTitle(R.string.privacy_v2_dialog_reset_space_title)
                            .setMessage(R.string.privacy_v2_dialog_reset_space_message)
                            .setConfirmButton(R.string.privacy_v2_dialog_reset_space_confirm, new CustomDialog.OnDialogConfirmClickListener() {
                                @Override
                                public void confirm(CustomDialog dialog) {
                                    dialog.dismiss();
                                    // Every delete below filters on this stored user key.
                                    String user = SettingsPreferences.getInstance(getContext()).getPrivacyUser();

                                    HistoryDao.getInstance().clearForUser(user); //清空历史记录
                                    BookmarkDao.getInstance().deleteForUser(user); //清空收藏

                                    //清空快捷方式
                                    RecommendDao recommendDao = RecommendDao.getInstance();
                                    // The shortcut and recent-input deletes each catch and print
                                    // their own exception so the wipe continues. The history,
                                    // bookmark and download steps have no such guard.
                                    try {
                                        List<RecommendItem> recommendItems = recommendDao.dao.queryBuilder().where().eq("user", user).query();
                                        if (recommendItems != null) {
                                            recommendDao.deleteList(recommendItems);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    //清空最近输入
                                    InputRecentDao inputRecentDao = InputRecentDao.getInstance();
                                    try {
                                        List<InputRecentItem> inputRecentItems = inputRecentDao.dao.queryBuilder().where().eq("user", user).query();
                                        if (inputRecentItems != null) {
                                            inputRecentDao.deleteList(inputRecentItems);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Drops the download table named after the user from the task
                                    // manager's database.
                                    TaskManager taskManager = TaskManager.getInstance(DownloadManager2.getInstance().context);
                                    SQLiteDatabase database = taskManager.openDatabase();
                                    DownloadDbHelper.dropTable(database, user);

                                    // The key is built from key_privacy_user before the removals
                                    // below clear it, so this line must stay above them; for
                                    // example, user u1 and device key d give
                                    // key_recommend_edit_u1_d.
                                    SettingsPreferences.getInstance(getContext()).putBoolean2("key_recommend_edit_" + SpUtils2.getString3("key_privacy_user") + "_" + LoginState.deviceKey, false);

                                    SpUtils2.remove2("key_privacy_user");
                                    SpUtils2.remove2("key_privacy_code");
                                    SpUtils2.remove2("key_privacy_question");

                                    // Marks the space as unused again, and switching to REGISTER
                                    // then redraws the screen for creating a new code.
                                    SpUtils2.putValue("key_privacy_first_use", Boolean.TRUE);

                                    status = Status.REGISTER;
                                    updateUiForStatus();
                                    Analytics.onEvent("lsbr_resetprivate_success");
                                    ToastUtils.showToast(getActivity(), R.string.privacy_v2_msg_reset_space_success);
                                }
                            })
                            .setCancleButton(R.string.privacy_v2_dialog_reset_space_cancel, null)
                            .setGravity(Gravity.CENTER)
                            .setCanceledOnTouchOutside(false)
                            .create();
                    dialog.show();
                    Analytics.onEvent("lsbr_resetprivate_prompt");
                }
            }
        });

        // Keeps rl_privacy_setting_v2_dec 25 dp above the keyboard. With an 800 px keyboard the
        // bottom margin becomes dp2px(25) + 800, and when the keyboard is hidden it drops back to
        // dp2px(25). The activity check skips layout changes once the fragment is detached.
        KeyboardObserver.attachListener(getActivity(), new KeyboardObserver.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                if (getActivity() != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.bottomMargin = ScreenUtils.dp2px(25) + height;
                    rl_privacy_setting_v2_dec.setLayoutParams(layoutParams);
                }
                Logger.d("keyBoardShow...." + height);
            }

            @Override
            public void onKeyboardHidden(int height) {
                if (getActivity() != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.bottomMargin = ScreenUtils.dp2px(25);
                    rl_privacy_setting_v2_dec.setLayoutParams(layoutParams);
                }

                Logger.d("keyBoardHide...." + height);
            }
        });

        // Tapping anywhere on the root view refocuses the code view and reopens the keyboard after
        // it has been dismissed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.focusAndShowKeyboard(pcv_password);
            }
        });

        // setFlags replaces the paint's whole flag set with just the underline flag.
        tv_forget_password.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

    }

    /**
     * Always animates from alpha 0 to 1 over 1000 ms, so calling it on an already visible tip
     * restarts the fade.
     */
    private void startTipsFadeIn() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(tv_input_password_tips, "alpha", 0, 1);
        animator.setDuration(1000);
        animator.start();
    }

    /**
     * Reached through the binder's debounced click listener. The ID check keeps other views from
     * triggering the forget flow.
     */
    @OnClick(R.id.tv_forget_password)
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_forget_password) { //忘记密码
            Analytics.onEvent("lsbr_private_forget");
            if (listener != null) {
                // The forget flow proceeds only when a security question is stored; otherwise the
                // user sees a toast. With no listener set, only the first analytics event is
                // logged.
                String question = SettingsPreferences.getInstance(getContext()).getPrivacyQuestion();
                if (!TextUtils.isEmpty(question)) {
                    listener.onForgetPassword();
                } else {
                    ToastUtils.showToast(getActivity(), R.string.privacy_v2_msg_not_set_secret);
                    Analytics.onEvent("lsbr_forget_nosafecd");
                }


            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any typed digits each time the fragment resumes, so a returning user must type
        // the code again.
        pcv_password.setText(""); //清空之前的密码
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded because the binder's unbind sets this field to null.
        if (pcv_password != null) {
            pcv_password.reset();
        }
    }

    @Override
    public void onNightMode() {

    }

}
