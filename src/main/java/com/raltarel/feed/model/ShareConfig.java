package com.raltarel.feed.model;

/** One target of the share sheet: its label and icon resources. */
public class ShareConfig {
    public int text;
    public int icon;

    public ShareConfig() {
    }

    public ShareConfig(int text, int icon) {
        this.text = text;
        this.icon = icon;
    }
}
