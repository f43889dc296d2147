package com.sdk.plus;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.sdk.plus.config.CoreRuntimeInfo;
import com.sdk.plus.config.RuntimeInfo;
import com.sdk.plus.data.DBHelper;

/**
 * Wake-up SDK entry. The app registers its entry-point classes and a listener, then init().
 * A wake of an entry point is passed on to the app's WakedResultReceiver as a broadcast.
 */
public class WusManager {
    private static final WusManager INSTANCE = new WusManager();

    private Context context;
    private Class<?> userActivity;
    private Class<?> userService;
    private Class<?> provider;
    private IWusListener listener;

    public static WusManager getInstance() {
        return INSTANCE;
    }

    public void registerUserActivity(Class<? extends EnhActivity> cls) {
        userActivity = cls;
    }

    public void registerUserService(Class<? extends EnhService> cls) {
        userService = cls;
    }

    public void registerProvider(Class<? extends EnhProvider> cls) {
        provider = cls;
    }

    public void registerListener(IWusListener listener) {
        this.listener = listener;
    }

    public IWusListener getListener() {
        return listener;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        CoreRuntimeInfo.context = this.context;
        if (RuntimeInfo.coreHandler == null) {
            HandlerThread thread = new HandlerThread("wus-core");
            thread.start();
            RuntimeInfo.coreHandler = new Handler(thread.getLooper());
            RuntimeInfo.dbhelper = new DBHelper(this.context);
        }
        Log.d("WusManager", "init activity=" + userActivity + " service=" + userService + " provider=" + provider);
    }

    void onWaked(Context context, WakedType type, Intent from) {
        Intent intent = new Intent(WakedResultReceiver.ACTION);
        if (from != null && from.getExtras() != null) {
            intent.putExtras(from.getExtras());
        }
        intent.putExtra(WakedResultReceiver.EXTRA_TYPE, type.name());
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
