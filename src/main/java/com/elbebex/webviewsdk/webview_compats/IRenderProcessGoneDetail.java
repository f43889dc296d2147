/*
 * Details on a gone render process: whether it crashed, and its priority at exit.
 */
package com.elbebex.webviewsdk.webview_compats;

public interface IRenderProcessGoneDetail {
    boolean didCrash();
    int rendererPriorityAtExit();
}
