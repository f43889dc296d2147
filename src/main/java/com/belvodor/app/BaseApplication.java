package com.belvodor.app;

import android.app.Application;
import android.content.Context;

/** The base of the app's Application: it hands the application Context to AppContext. */
public class BaseApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppContext.setContext(this);
    }
}
