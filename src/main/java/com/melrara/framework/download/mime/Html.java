/*
 * HTML category: "text/html" and "html" are registered, any MIME containing "html" matches by tag,
 * and "text/html" is its default MIME.
 */
package com.melrara.framework.download.mime;

public class Html extends MimeCategory {

    public Html(int icon, int showName) {
        super(icon, showName);

        add("text/html", "html");
    }

    @Override
    public void initSpecialTag() {
        this.specialTag = "html";
    }

    @Override
    public void initSpecialTagDefaultMime() {
        this.specialTagDefaultMime = "text/html";
    }
}
