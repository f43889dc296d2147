package com.raltarel.core.account;

import android.content.Context;

/** Forwards to the host's IAccountManager; without one nobody is signed in. */
public class BLAccountManager implements IAccountManager {
    private static final BLAccountManager sInstance = new BLAccountManager();
    private IAccountManager mImpl;

    public static BLAccountManager getInstance() {
        return sInstance;
    }

    public void setImpl(IAccountManager impl) {
        mImpl = impl;
    }

    public boolean isLogin() {
        return mImpl != null && mImpl.isLogin();
    }

    public Account getAccount() {
        return mImpl != null ? mImpl.getAccount() : null;
    }

    public void login(Context ctx) {
        if (mImpl != null) {
            mImpl.login(ctx);
        }
    }
}
