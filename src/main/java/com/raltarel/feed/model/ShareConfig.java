package com.raltarel.feed.model;

/** One target of the share sheet: its label and icon. */
public class ShareConfig {
    public String text;
    public int icon;

    public ShareConfig() {
    }

    public ShareConfig(String text, int icon) {
        this.text = text;
        this.icon = icon;
    }
}
