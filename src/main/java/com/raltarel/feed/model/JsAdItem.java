package com.raltarel.feed.model;

/** An app download that a web page asked for through the JS bridge. */
public class JsAdItem extends AdItem {
    private boolean mAutoInstall;
    private String mExtra;

    public boolean isAutoInstall() { return mAutoInstall; }

    public void setAutoInstall(boolean b) { mAutoInstall = b; }

    public String getExtra() { return mExtra; }

    public void setExtra(String s) { mExtra = s; }
}
