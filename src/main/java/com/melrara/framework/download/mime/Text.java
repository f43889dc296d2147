package com.melrara.framework.download.mime;

public class Text extends MimeCategory {

    public Text(int icon, int showName) {
        super(icon, showName);

        add("text/plain", "txt");
    }

    @Override
    public void initSpecialTag() {
        this.specialTag = "text/plain";
    }

    @Override
    public void initSpecialTagDefaultMime() {
        this.specialTagDefaultMime = "text/plain";
    }
}
