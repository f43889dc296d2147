/*
 * Category that registers no MIME types or extensions and leaves both special-tag fields null, so
 * no lookup matches it.
 */
package com.melrara.framework.download.mime;

public class PhoneStorage extends MimeCategory {

    public PhoneStorage(int icon, int showName) {
        super(icon, showName);
    }

    @Override
    public void initSpecialTag() {
        // No implement.
    }

    @Override
    public void initSpecialTagDefaultMime() {
        // No implement.
    }
}
