/*
 * Adapts the app's stored user login to the IAccountManager interface. The constructor keeps the
 * application context and initialises WKConfig with the passed identifiers and overseas mode off.
 * isLogin and getAccount both read the login id from UserAccount through that context, and login
 * hands off to WkLogin.
 */
package com.melrara.browser.feedsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.raltarel.core.account.Account;
import com.raltarel.core.account.IAccountManager;
import com.elbebex.auth.openapi.WkLogin;
import com.melrara.browser.activity.user.UserAccount;
import com.zennora.openapi.WKConfig;

public final class AccountManagerImpl implements IAccountManager {
    private Context context;

    public AccountManagerImpl(Application context, String huid, String sdkKey, String token, String sname, String verCode) {
        this.context = context;
        WKConfig.build(context, huid, sdkKey, token, sname, verCode).setOverSea(false).init();
    }

    public final boolean isLogin() {
        return !TextUtils.isEmpty(UserAccount.getLoginId(context));
    }

    public final Account getAccount() {
        // Returns null rather than an empty Account when no login id is stored, matching the false
        // case of isLogin.
        Account account = new Account();
        String openId = UserAccount.getLoginId(context);
        if (TextUtils.isEmpty(openId)) {
            return null;
        }
        account.setOpenId(openId);
        account.setNickName(UserAccount.getNickName(context));
        account.setAvatar(UserAccount.getAvatar(context));
        return account;
    }

    public final void login(Context activity) {
        // Any other kind of Context is ignored silently, because WkLogin.login takes an Activity.
        if (activity instanceof Activity) {
            WkLogin.login((Activity) activity);
        }
    }
}
