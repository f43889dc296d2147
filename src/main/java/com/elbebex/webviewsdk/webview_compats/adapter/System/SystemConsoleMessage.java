package com.elbebex.webviewsdk.webview_compats.adapter.System;

import android.webkit.ConsoleMessage;

import com.elbebex.webviewsdk.webview_compats.IConsoleMessage;

public class SystemConsoleMessage implements IConsoleMessage {
    private ConsoleMessage mMessage;

    public SystemConsoleMessage(ConsoleMessage message) {
        mMessage = message;
    }

    @Override
    public int lineNumber() {
        return mMessage.lineNumber();
    }

    @Override
    public String message() {
        return mMessage.message();
    }

    @Override
    public MessageLevel messageLevel() {
        return MessageLevel.valueOf(mMessage.messageLevel().name());
    }

    @Override
    public String sourceId() {
        return mMessage.sourceId();
    }
}
