/*
 * Adds confirm(String) to IJsResult so a JavaScript prompt can hand back text.
 */
package com.elbebex.webviewsdk.webview_compats;

public interface IJsPromptResult extends IJsResult {
    void confirm(String result);
}
