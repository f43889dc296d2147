/*
 * Read-only view of one JavaScript console message: its text, MessageLevel, source id and line
 * number.
 */
package com.elbebex.webviewsdk.webview_compats;

public interface IConsoleMessage {
    /**
     * JavaScript console 消息级别
     */
    enum MessageLevel {
        TIP, LOG, WARNING, ERROR, DEBUG
    }

    int lineNumber();

    String message();

    MessageLevel messageLevel();

    String sourceId();
}
