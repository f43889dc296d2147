/*
 * Abstract loader contract: deliver items after a given one through a Callback, and delete items.
 */
package com.melrara.browser.activity.filemanager.image.loader;

import java.util.List;

public abstract class BaseLoader<T> {

    public abstract void load(T t, Callback<T> callback);

    public abstract void deleteFiles(List<T> list);
}
