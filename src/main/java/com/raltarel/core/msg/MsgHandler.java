package com.raltarel.core.msg;

import android.os.Handler;
import android.os.Looper;

import com.raltarel.core.BLCallback;

import java.util.HashSet;

/**
 * A main-thread Handler that Messager delivers to: broadcasts for the message ids it registered,
 * and messages sent to its name.
 */
public class MsgHandler extends Handler {

    private final String mName;
    private final HashSet<Integer> mIds = new HashSet<Integer>();

    public MsgHandler() {
        this((String) null);
    }

    public MsgHandler(int[] ids) {
        this((String) null);
        if (ids != null) {
            for (int id : ids) {
                mIds.add(id);
            }
        }
    }

    public MsgHandler(String name) {
        super(Looper.getMainLooper());
        mName = name != null ? name : getClass().getName() + "@" + System.identityHashCode(this);
    }

    public String getName() {
        return mName;
    }

    public void register(int id) {
        synchronized (mIds) {
            mIds.add(id);
        }
    }

    boolean accepts(int id) {
        synchronized (mIds) {
            return mIds.contains(id);
        }
    }

    /** A synchronous call through Messager.call; the callback answers it. */
    public void handleCall(int what, int arg1, int arg2, Object obj, BLCallback callback) {
    }
}
