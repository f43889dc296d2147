/*
 * Registers no MIME types or extensions and leaves both special-tag fields null, so a MIME or
 * extension lookup never selects it.
 */
package com.melrara.framework.download.mime;

public class Recent extends MimeCategory {

    public Recent(int icon, int showName) {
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
