package com.melrara.browser.activity.user;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.raltarel.core.msg.MsgApplication;
import com.belvodor.util.SharedPrefs;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elbebex.core.WkHttp;
import com.melrara.api.AppContext;
import com.melrara.api.utils.DateUtils2;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.activity.user.messagebox.UserMessageBoxActivity;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseActivity;
import com.melrara.browser.config.LoginState;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.view.TitleBarView;
import com.melrara.browser.view.dialog.CustomDialog;
import com.melrara.framework.util.ToastUtils;
import com.melrara.proto.user.RequestProto;
import com.melrara.browser.constant.EventConstants;

public class UserLoginActivity extends BaseActivity {

    @Bind(R.id.user_nick_name_value)
    TextView user_nick_name_value;
    @Bind(R.id.user_gender_value)
    TextView user_gender_value;
    @Bind(R.id.user_head_image_value)
    ImageView user_head_image_value;
    @Bind(R.id.user_message_center_red_dot)
    ImageView user_message_center_red_dot;
    @Bind(R.id.tbv_user_login_title)
    TitleBarView tbv_user_login_title;

    @Override
    public int getLayoutID() {
        return R.layout.activity_user_login_detail;
    }

    @Override
    public void initView(View mainView) {
        String nickName = SharedPrefs.getStringValue(this, "com.link.browser.app_login", "nickName" + LoginState.currentUser, "");
        String avatar = SharedPrefs.getStringValue(this, "com.link.browser.app_login", "avatar" + LoginState.currentUser, "");
        String sex = SharedPrefs.getStringValue(this, "com.link.browser.app_login", "sex" + LoginState.currentUser, "");
        UserAccount.UserInfo userInfo = new UserAccount.UserInfo(nickName, avatar, sex);
        if (!TextUtils.isEmpty(userInfo.nickName)) {
            user_nick_name_value.setText(userInfo.nickName);
        }

        if (!TextUtils.isEmpty(userInfo.gender)) {
            if (userInfo.gender.toUpperCase().equals("1")) {
                user_gender_value.setText(ResourceUtils.getResources().getString(R.string.base_male));
            } else {
                user_gender_value.setText(ResourceUtils.getResources().getString(R.string.base_female));
            }
        }

        if (!TextUtils.isEmpty(userInfo.avatar)) {
            Glide.with(MsgApplication.getAppContext())
                    .load(userInfo.avatar)
                    .listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public final boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                        boolean isFromMemoryCache, boolean isFirstResource) {
                    if (user_head_image_value != null) {
                        user_head_image_value.setImageDrawable(resource);
                    }
                    return false;
                }

                @Override
                public final boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    if (user_head_image_value != null) {
                        user_head_image_value.setImageResource(R.mipmap.menu_user_message_center_head_default);
                    }
                    return false;
                }
            }).into(user_head_image_value);
        }
        tbv_user_login_title.setTitleBarConfirmListener(new TitleBarView.OnTitleBarConfirmListener() {
            @Override
            public void onConfirmClick() {
                Analytics.onEvent("lsbr_profile_settings");
                Intent intent = new Intent(UserLoginActivity.this, UserAcountSetting.class);
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100) {
            finish();
        }
    }

    @OnClick({R.id.user_login_head_image, R.id.user_login_nick_name, R.id.user_login_sex, R.id.bt_logout, R.id.user_login_message_enter})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_login_message_enter:
                Analytics.onEvent("lsbr_account_message");
                Intent intent = new Intent(this.getBaseContext(), UserMessageBoxActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_logout:
                View inflate = LayoutInflater.from(UserLoginActivity.this).inflate(R.layout.dialog_logout_message, null, false);
                CustomDialog.Builder builder = new CustomDialog.Builder(UserLoginActivity.this);
                CustomDialog customDialog = builder.setView(inflate)
                        .setConfirmButtonColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.red))
                        .setConfirmButton(R.string.base_exit
                                , new CustomDialog.OnDialogConfirmClickListener() {
                                    @Override
                                    public void confirm(CustomDialog dialog) {
                                        dialog.dismiss();
                                        Analytics.onEvent("lsbr_out_confirm");
                                        new LogoutTask().execute();
                                    }
                                }).setCancleButton(R.string.base_cancel
                                , new CustomDialog.OnDialogCancelClickListener() {
                                    @Override
                                    public void cancle(CustomDialog dialog) {
                                        dialog.dismiss();
                                    }
                                })
                        .setGravity(Gravity.CENTER).create();
                customDialog.show();
                Analytics.onEvent("lsbr_sign_out");
                break;
            case R.id.user_login_nick_name:
            case R.id.user_login_head_image:
            case R.id.user_login_sex:
                Analytics.onEvent("lsbr_cant_set");
                ToastUtils.showToast(BrowserApp.getAppContext(), ResourceUtils.getResources().getString(R.string.user_toast_edit_tips));
                break;
            default:
                break;
        }
    }

    final class LogoutTask extends AsyncTask<Void, Void, Integer> {
        LogoutTask() {
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            return sendLogoutRequest();
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result == 1) {
                UserAccount.setLoginId(UserLoginActivity.this, "");
                BrowserApp.getServer().setUHid("");
                EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_USER_CENTER_LOGIN_OUT, null, null, null);
                finish();
                RedDotManager instance = RedDotManager.getInstance();
                UserLoginActivity userLoginActivity = UserLoginActivity.this;
                RedDotManager.saveCount(userLoginActivity, 0, "1");
                RedDotManager.saveCount(userLoginActivity, 0, "2");
                instance.notifyListeners(0);
                return;
            }
            ToastUtils.showToast(BrowserApp.getAppContext(), ResourceUtils.getResources().getString(R.string.user_logout_fail_tips));
        }

        private Integer sendLogoutRequest() {
            try {
                RequestProto.Builder newBuilder = RequestProto.newBuilder();
                newBuilder.setLoginId(UserAccount.getLoginId(UserLoginActivity.this));
                RequestProto build = newBuilder.build();
                byte[] toByteArray = build.toByteArray();
                byte[] enParams = BrowserApp.getServerWrapper().getRequest("04400016", toByteArray);
                WkHttp.post(LoginRequest.getLoginUrl(), enParams, 30000, 3000);
                return 1;
            } catch (Exception e) {
                DateUtils2.init();
                return 0;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (RedDotManager.getInstance().hasRedDot(this)) {
            user_message_center_red_dot.setVisibility(View.VISIBLE);
        } else {
            user_message_center_red_dot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNightMode() {

    }
}
