package com.melrara.browser.update.bean;

/**
 * A newer version offered by the upgrade server. updateType "1" is a gentle update, "2" a forced one.
 */
public class UpdateInfo {
    public String packageName;
    public String updateType;
    public int versionCode;
    public String versionName;
    public String description;
    public String downloadUrl;
    public String checksum;
}
