package com.melrara.browser.utils;

import android.os.Bundle;

import com.melrara.browser.bean.EventInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Bases: 工具类
 */
public final class EventBusUtils {

    /**
     * 发送事件
     *
     * @param eventCode 事件代码
     */
    public static void postEvent(int eventCode) {
        postEvent(eventCode, null, null, null);
    }

    /**
     * 发送事件
     *
     * @param eventCode 事件代码
     */
    public static void postEvent(int eventCode, String url) {
        postEvent(eventCode, url, null, null);
    }

    /**
     * 发送事件
     *
     * @param eventCode 事件代码
     * @param data      事件传递的数据
     */
    public static void postEvent(int eventCode, Object data) {
        postEvent(eventCode, null, data, null);
    }

    /**
     * 发送事件
     *
     * @param eventCode 事件代码
     * @param data      事件传递的数据
     */
    public static void postEvent(int eventCode, String url, Object data, Bundle param) {
        // The overloads all end here and wrap their arguments in an EventInfo. Parameters that are
        // not given stay null.
        EventBus.getDefault().post(new EventInfo(eventCode, url, data, param));
    }

    /**
     * 发送事件
     *
     * @param eventInfo 事件入参
     */
    public static void postEvent(Object eventInfo) {
        // The object is posted as is, without an EventInfo wrapper, so subscribers must take its
        // own type.
        EventBus.getDefault().post(eventInfo);
    }

}
