package com.raltarel.core.msg;

import android.os.Message;

import com.raltarel.core.BLCallback;

/**
 * Posts messages to registered MsgHandlers: by id to every handler that registered the id, or
 * to one handler by name.
 */
public class Messager {

    public static void addListener(MsgHandler h) {
        MsgApplication.getObsever().add(h);
    }

    public static void removeListener(MsgHandler h) {
        MsgApplication.getObsever().remove(h);
    }

    public static void send(int what) {
        sendRawObject(what, 0, 0, null);
    }

    public static void sendRawObject(int what, int arg1, int arg2, Object obj) {
        sendRawObjectDelay(what, arg1, arg2, obj, 0);
    }

    public static void sendRawObjectDelay(int what, int arg1, int arg2, Object obj, long delay) {
        for (MsgHandler h : MsgApplication.getObsever().handlersFor(what)) {
            sendRawObject(h, what, arg1, arg2, obj, delay);
        }
    }

    public static void sendRawObject(String name, int what, int arg1, int arg2, Object obj) {
        MsgHandler h = MsgApplication.getObsever().findMsgHandler(name);
        if (h != null) {
            sendRawObject(h, what, arg1, arg2, obj, 0);
        }
    }

    /** The last argument is a delay in milliseconds. */
    public static void sendRawObject(MsgHandler h, int what, int arg1, int arg2, Object obj, long delay) {
        Message m = Message.obtain(h, what, arg1, arg2, obj);
        h.sendMessageDelayed(m, Math.max(0, delay));
    }

    public static void sendTo(String name, int what, int arg1, int arg2) {
        sendRawObject(name, what, arg1, arg2, null);
    }

    /** Runs handleCall of every handler that registered the id, on the calling thread. */
    public static void call(int what, int arg1, int arg2, Object obj, BLCallback callback) {
        for (MsgHandler h : MsgApplication.getObsever().handlersFor(what)) {
            h.handleCall(what, arg1, arg2, obj, callback);
        }
    }
}
