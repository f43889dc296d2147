package com.melrara.framework.download.mime;

public class Video extends MimeCategory {

    public Video(int icon, int showName) {
        super(icon, showName);

        add("video/mp4", "mp4");
        add("video/3gpp", "3gp");
        add("video/x-matroska", "mkv");
        add("video/webm", "webm");
        add("video/x-msvideo", "avi");
        add("video/quicktime", "mov");
        add("video/x-flv", "flv");
    }

    @Override
    public void initSpecialTag() {
        this.specialTag = "video/";
    }

    @Override
    public void initSpecialTagDefaultMime() {
        this.specialTagDefaultMime = "video/mp4";
    }
}
