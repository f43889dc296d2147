/*
 * Message object carried on the event bus: id selects the event type, msg holds a string argument
 * (for the hide events handled in BaseFragment, a fragment class name) and obj and the Bundle
 * carry optional payloads.
 */
package com.melrara.browser.bean;

import android.os.Bundle;

import java.io.Serializable;

public class EventInfo implements Serializable {
    private int id;

    private String msg;

    private Object obj;

    private Bundle bundle;

    public EventInfo(int id, String msg, Object obj,Bundle bundle) {
        this.id = id;
        this.msg = msg;
        this.obj = obj;
        this.bundle = bundle;
    }

    public int getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public Object getObj() {
        return obj;
    }

    /**
     * Returns the Bundle given to the constructor or setB, possibly null.
     */
    public Bundle getB() {
        return bundle;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public void setB(Bundle bundle) {
        this.bundle = bundle;
    }
}
