package com.raltarel.core.msg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/** Process-wide context, executors and the registry of message handlers. */
public class MsgApplication {

    /** The handlers that Messager delivers to. */
    public static class Observer {
        private final ArrayList<MsgHandler> mHandlers = new ArrayList<MsgHandler>();

        public synchronized void add(MsgHandler h) {
            if (h != null && !mHandlers.contains(h)) {
                mHandlers.add(h);
            }
        }

        public synchronized void remove(MsgHandler h) {
            mHandlers.remove(h);
        }

        public synchronized MsgHandler findMsgHandler(String name) {
            if (name == null) {
                return null;
            }
            for (MsgHandler h : mHandlers) {
                if (name.equals(h.getName())) {
                    return h;
                }
            }
            return null;
        }

        synchronized ArrayList<MsgHandler> handlersFor(int id) {
            ArrayList<MsgHandler> res = new ArrayList<MsgHandler>();
            for (MsgHandler h : mHandlers) {
                if (h.accepts(id)) {
                    res.add(h);
                }
            }
            return res;
        }
    }

    private static Context sContext;
    private static final Observer sObserver = new Observer();
    private static SmartExecutor sMaster;
    private static SmartExecutor sSlave;
    private static Handler sMain;

    /** Set once by the feed's start-up with the application context. */
    public static void init(Context ctx) {
        sContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getAppContext() {
        return sContext;
    }

    public static Observer getObsever() {
        return sObserver;
    }

    public static synchronized SmartExecutor getMasterExecutor() {
        if (sMaster == null) {
            sMaster = new SmartExecutor(2, 4);
        }
        return sMaster;
    }

    public static synchronized SmartExecutor getSlaveExecutor() {
        if (sSlave == null) {
            sSlave = new SmartExecutor(1, 2);
        }
        return sSlave;
    }

    public static synchronized Handler getMainThreadExecutor() {
        if (sMain == null) {
            sMain = new Handler(Looper.getMainLooper());
        }
        return sMain;
    }
}
