/*
 * Android package category, matched by either MIME type, the "apk" extension or its special tag.
 */
package com.melrara.framework.download.mime;

public class Apk extends MimeCategory {

    public Apk(int icon, int showName) {
        super(icon, showName);

        add("application/vnd.android.package-archive", "apk");
        // add keeps the first entry for each key, so "apk" still maps back to the package-archive
        // MIME, not to octet-stream.
        add("application/octet-stream", "apk");
    }

    @Override
    public void initSpecialTag() {
        this.specialTag = "vnd.android.package-archive";
    }

    @Override
    public void initSpecialTagDefaultMime() {
        this.specialTagDefaultMime = "application/vnd.android.package-archive";
    }
}
