package com.raltarel.core.account;

import android.content.Context;

/** The host's sign-in. */
public interface IAccountManager {
    boolean isLogin();

    Account getAccount();

    void login(Context ctx);
}
