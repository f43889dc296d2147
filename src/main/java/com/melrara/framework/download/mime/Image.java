package com.melrara.framework.download.mime;

public class Image extends MimeCategory {

    public Image(int icon, int showName) {
        super(icon, showName);

        add("image/jpeg", "jpg");
        add("image/jpeg", "jpeg");
        add("image/png", "png");
        add("image/gif", "gif");
        add("image/bmp", "bmp");
        add("image/webp", "webp");
    }

    @Override
    public void initSpecialTag() {
        this.specialTag = "image/";
    }

    @Override
    public void initSpecialTagDefaultMime() {
        this.specialTagDefaultMime = "image/jpeg";
    }
}
