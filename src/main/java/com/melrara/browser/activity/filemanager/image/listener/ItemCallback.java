package com.melrara.browser.activity.filemanager.image.listener;

public interface ItemCallback<T> {
    /**
     * Receives one item of type T from the list for handling.
     */
    void accept(T obj);
}
