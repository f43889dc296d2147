package com.melrara.browser.bean;

/**
 * A hot-news line on the home page.
 */
public class HotNewsItem {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
