package com.melrara.framework.download.mime;

public class Music extends MimeCategory {

    public Music(int icon, int showName) {
        super(icon, showName);

        add("audio/mpeg", "mp3");
        add("audio/mp4", "m4a");
        add("audio/aac", "aac");
        add("audio/x-wav", "wav");
        add("audio/ogg", "ogg");
        add("audio/flac", "flac");
        add("audio/amr", "amr");
    }

    @Override
    public void initSpecialTag() {
        this.specialTag = "audio/";
    }

    @Override
    public void initSpecialTagDefaultMime() {
        this.specialTagDefaultMime = "audio/mpeg";
    }
}
