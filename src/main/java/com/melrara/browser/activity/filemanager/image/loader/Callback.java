/*
 * Receives one batch of loaded items; loaders may pass null or an empty list.
 */
package com.melrara.browser.activity.filemanager.image.loader;

import java.util.List;

public interface Callback<T> {

    void onResult(List<T> list);
}
