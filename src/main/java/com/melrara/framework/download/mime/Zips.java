/*
 * Registers no MIME types or extensions and leaves both special-tag fields null, so no lookup
 * matches it.
 */
package com.melrara.framework.download.mime;

public class Zips extends MimeCategory {

    public Zips(int icon, int showName) {
        super(icon, showName);
    }

    @Override
    public void initSpecialTag() {
    }

    @Override
    public void initSpecialTagDefaultMime() {
    }
}
