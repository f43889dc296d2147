/*
 * Fallback category with no MIME types or extensions and both special-tag fields null, so no
 * lookup matches it.
 */
package com.melrara.framework.download.mime;

public class Other extends MimeCategory {

    public Other(int icon, int showName) {
        super(icon, showName);
    }

    @Override
    public void initSpecialTag() {
        this.specialTag = null; // Never matched by special tag
    }

    @Override
    public void initSpecialTagDefaultMime() {
    }
}
