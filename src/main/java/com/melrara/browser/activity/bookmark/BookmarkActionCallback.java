/*
 * A single-method callback carrying an error code, item id and name.
 */
package com.melrara.browser.activity.bookmark;

public interface BookmarkActionCallback {
    void onResult(int errorCode, String itemId, String newName);
}
