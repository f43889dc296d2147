package com.sdk.plus;

import android.app.Activity;
import android.os.Bundle;

/**
 * Invisible entry point a partner app starts to wake this app; it reports and closes.
 */
public class EnhActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WusManager.getInstance().onWaked(this, WakedType.FROM_ACTIVITY, getIntent());
        finish();
    }
}
