/*
 * Collects two security-question answers, a lucky number and a birth city, and either stores them
 * or checks them against stored ones. Which of the two happens depends on the public status field,
 * which the host sets before adding the fragment. initView wires watchers so the submit button is
 * enabled only while both fields hold text, and error labels disappear as the user edits. In SET
 * mode onClick writes both answers as a JSON string to SettingsPreferences. In RESET mode it reads
 * that string back, flags each mismatched answer and reports success only when both match. Results
 * reach the listener field as a boolean.
 */
package com.melrara.browser.activity.privacy;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrara.api.AppContext;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.R;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.view.TitleBarView;

/**
 * 设定时保存问题答案，
 * 重置密码时用户输入问题答案，对比答案是否正确。
 */

public class SetSecretFragment extends BaseFragment {

    public enum Status {
        SET, RESET
    }

    /**
     * Read in initView for the title and in onClick for the branch, so it must be assigned before
     * the view is created.
     */
    public Status status = Status.SET;

    /**
     * Filled only after a successful RESET check, so initView can refill both fields when the view
     * is rebuilt.
     */
    private String luckyNum;
    private String birthCity;

    /**
     * 创建Fragment
     *
     * @return SetSecretFragment
     */
    public static SetSecretFragment newInstance() {
        return new SetSecretFragment();
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_set_secret;
    }

    @Override
    public void onNightMode() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initView(View contentView) {
        setStatusBar(fake_status_bar, ContextCompat.getColor(AppContext.getInstance().context, R.color.white));
        // Submit starts disabled; only the text watchers below enable it.
        btn_secret_submit.setEnabled(false);
        if (status == Status.RESET) {
            tbv_security.setTitle(ResourceUtils.getResources().getString(R.string.privacy_reset_question_title));
            tv_set_secret_dec.setText(R.string.privacy_reset_question_dec);
        } else {
            tbv_security.setTitle(ResourceUtils.getResources().getString(R.string.privacy_setting_security_title));
        }
        tbv_security.setTitleBarBackListener(new TitleBarView.OnTitleBarBackListener() {
            @Override
            public void onBackClick() {
                getActivity().onBackPressed();
            }
        });
        // Touching either field hides both error labels. Returning false leaves the touch to the
        // EditText, so focus and cursor still work.
        et_lucky_num.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                tv_lucky_num_error.setVisibility(View.GONE);
                tv_birth_city_error.setVisibility(View.GONE);
                return false;
            }
        });
        et_birth_city.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                tv_birth_city_error.setVisibility(View.GONE);
                tv_lucky_num_error.setVisibility(View.GONE);
                return false;
            }
        });
        et_lucky_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Typing in this field hides only its own error label.
                tv_lucky_num_error.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both watchers apply the same test, so the button follows whichever field changed
                // last. With city "Oslo" and an empty lucky number it is disabled, and it enables
                // once a digit is typed.
                if (!TextUtils.isEmpty(et_birth_city.getText().toString()) && !TextUtils.isEmpty(et_lucky_num.getText()
                        .toString())) {
                    btn_secret_submit.setEnabled(true);
                } else {
                    btn_secret_submit.setEnabled(false);
                }
            }
        });
        et_birth_city.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                tv_birth_city_error.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(et_birth_city.getText().toString()) && !TextUtils.isEmpty(et_lucky_num.getText()
                        .toString())) {
                    btn_secret_submit.setEnabled(true);
                } else {
                    btn_secret_submit.setEnabled(false);
                }
            }
        });

        // The refill runs after the watchers are attached, so setText fires afterTextChanged and
        // re-enables the button when both saved answers are present.
        if (!TextUtils.isEmpty(birthCity)) {
            et_birth_city.setText(birthCity);
        }
        if (!TextUtils.isEmpty(luckyNum)) {
            et_lucky_num.setText(luckyNum);
        }
    }

    @Bind(R.id.fake_status_bar)
    View fake_status_bar;

    @Bind(R.id.tbv_security)
    TitleBarView tbv_security;

    @Bind(R.id.tv_set_secret_dec)
    TextView tv_set_secret_dec;

    @Bind(R.id.et_lucky_num)
    EditText et_lucky_num;

    @Bind(R.id.tv_lucky_num_error)
    TextView tv_lucky_num_error;

    @Bind(R.id.et_birth_city)
    EditText et_birth_city;

    @Bind(R.id.tv_birth_city_error)
    TextView tv_birth_city_error;

    @Bind(R.id.btn_secret_submit)
    Button btn_secret_submit;

    @OnClick({R.id.btn_secret_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_secret_submit:
                // Repeats the empty check, so an empty field never reaches either branch even if
                // this method is called directly.
                if (TextUtils.isEmpty(et_birth_city.getText().toString()) || TextUtils.isEmpty(et_lucky_num.getText()
                        .toString())) {
                    return;
                }
                if (status == Status.RESET) {
                    SettingsPreferences settingsPreferences = SettingsPreferences.peekInstance();
                    // The stored string is the object written by the SET branch below, with the
                    // keys birth_city and lucky_num.
                    JSONObject jsonObject = JSON.parseObject(settingsPreferences.getPrivacyQuestion());
                    String birth_city = jsonObject.getString("birth_city");
                    String lucky_num = jsonObject.getString("lucky_num");
                    if (!TextUtils.equals(birth_city, et_birth_city.getText().toString())) {
                        // The field is cleared before the label is shown, because clearing fires
                        // onTextChanged, which hides the label. The cleared field also disables
                        // submit through afterTextChanged.
                        et_birth_city.setText("");
                        tv_birth_city_error.setText(R.string.privacy_question_error_text);
                        tv_birth_city_error.setVisibility(View.VISIBLE);
                        tv_birth_city_error.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color
                                .privacy_question_error_text));
                    }

                    if (!TextUtils.equals(lucky_num, et_lucky_num.getText().toString())) {
                        et_lucky_num.setText("");
                        tv_lucky_num_error.setText(R.string.privacy_question_error_text);
                        tv_lucky_num_error.setVisibility(View.VISIBLE);
                        tv_lucky_num_error.setTextColor(ContextCompat.getColor(AppContext.getInstance().context, R.color
                                .privacy_question_error_text));
                    }

                    // Reads the current text again, so any field cleared above is now empty and
                    // fails. For example, stored Oslo and 7 with input Oslo and 8 clears the
                    // number and reports nothing.
                    if (TextUtils.equals(birth_city, et_birth_city.getText().toString()) && TextUtils.equals(lucky_num,
                            et_lucky_num.getText().toString())) {
                        birthCity = et_birth_city.getText().toString();
                        luckyNum = et_lucky_num.getText().toString();
                        JSONObject answers = new JSONObject();
                        answers.put("birth_city", et_birth_city.getText().toString());
                        answers.put("lucky_num", et_lucky_num.getText().toString());
                        if (listener != null) {
                            // True tells the host the answers were verified.
                            listener.onSecretResult(true);
                        }
                    }
                } else {
                    // Replaces any earlier answers with the two current ones, then reports false
                    // to the host.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("birth_city", et_birth_city.getText().toString());
                    jsonObject.put("lucky_num", et_lucky_num.getText().toString());
                    SettingsPreferences settingsPreferences = SettingsPreferences.peekInstance();
                    settingsPreferences.setPrivacyQuestion(jsonObject.toJSONString());
                    if (listener != null) {
                        listener.onSecretResult(false);
                    }
                }
                break;
        }
    }

    /**
     * 密保问题操作的监听回调
     */
    public interface SecretResultListener {
        /**
         * The argument is true after a RESET check passes and false after SET saves the answers.
         */
        public void onSecretResult(boolean isRegisterCity);
    }

    /**
     * Package-private and assigned by the host after newInstance; while it is null, results are
     * not reported.
     */
    SecretResultListener listener;
}
