/*
 * Keeps one instance of each category in a fixed order and maps a MIME string or a file name to
 * one of them. Every lookup walks the list in that order, so an earlier category wins when two
 * share a MIME or an extension. findByFileName and resolveMimeType both reduce to
 * findByMimeOrExtension, which falls back to the Other instance when nothing matches.
 */
package com.melrara.framework.download.mime.sniffer;

import android.text.TextUtils;

import com.melrara.framework.R;
import com.melrara.framework.util.Logger;
import com.melrara.framework.download.mime.Apk;
import com.melrara.framework.download.mime.Html;
import com.melrara.framework.download.mime.Image;
import com.melrara.framework.download.mime.MimeCategory;
import com.melrara.framework.download.mime.Music;
import com.melrara.framework.download.mime.Other;
import com.melrara.framework.download.mime.PhoneStorage;
import com.melrara.framework.download.mime.Recent;
import com.melrara.framework.download.mime.Text;
import com.melrara.framework.download.mime.Video;
import com.melrara.framework.download.mime.Zips;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the known {@link MimeCategory}s, held as a singleton.<br/>
 */
public final class MimeCategoryRegistry {

    /**
     * Holds the single registry; the JVM builds it once, when this holder class is first
     * initialised, and that also builds every category.
     */
    public static final class InstanceHolder {
        private static final MimeCategoryRegistry instance = new MimeCategoryRegistry();

        public static MimeCategoryRegistry getInstance() {
            return instance;
        }
    }

    /**
     * List order is the lookup priority; the list is public and mutable, so adding to it changes
     * which category wins.
     */
    public List<MimeCategory> categories = new ArrayList<MimeCategory>();
    private MimeCategory recentType;
    private MimeCategory imageType;
    private MimeCategory videoType;
    private MimeCategory phoneType;
    private MimeCategory textType;
    private MimeCategory apkType;
    private MimeCategory zipType;
    private MimeCategory musicType;
    private MimeCategory htmlType;
    private MimeCategory otherType;

    private MimeCategoryRegistry() {
        initMimeTypes();
    }

    private void initMimeTypes() {
        // Recent comes first but registers nothing to match, so it never wins a lookup.
        recentType = new Recent(R.drawable.icon_recent, R.string.type_recent);
        categories.add(recentType);
        imageType = new Image(R.drawable.icon_image, R.string.type_image);
        categories.add(imageType);
        videoType = new Video(R.drawable.icon_video, R.string.type_video);
        categories.add(videoType);
        phoneType = new PhoneStorage(R.drawable.icon_phone, R.string.type_phone);
        categories.add(phoneType);
        textType = new Text(R.drawable.icon_text, R.string.type_text);
        categories.add(textType);
        apkType = new Apk(R.drawable.icon_apk, R.string.type_apk);
        categories.add(apkType);
        zipType = new Zips(R.drawable.icon_zips, R.string.type_zip);
        categories.add(zipType);
        musicType = new Music(R.drawable.icon_music, R.string.type_music);
        categories.add(musicType);
        htmlType = new Html(R.drawable.icon_html, R.string.type_html);
        categories.add(htmlType);
        // Other is added last and doubles as the no-match result.
        otherType = new Other(R.drawable.icon_other, R.string.type_other);
        categories.add(otherType);
    }

    /**
     * 根据data中的类获得该Category
     *
     * @param data 要查找的类
     * @return 查找到的类，如果没有找到，返回null
     */
    public final MimeCategory findByClass(Class<? extends MimeCategory> data) {
        // Exact class match only, so a subclass of data is not found.
        for (MimeCategory category : categories) {
            if (category.getClass().equals(data))
                return category;
        }

        return null;
    }

    /**
     * A non-empty type is returned unchanged; otherwise the MIME is derived from the extension of
     * name, or is null when name resolves to Other.
     */
    public final String resolveMimeType(String type, String name) {
        if (!TextUtils.isEmpty(type)) {
            return type;
        }
        // With a null MIME only the extension pass runs, e.g. "clip.apk" reaches Apk through "apk"
        // unless an earlier category also lists it.
        MimeCategory category = findByFileName(null, name);
        if (category == null || category instanceof Other) {
            return null;
        }
        String mime = category.parseMimeByFileName(name);
        // When the category has no MIME for the extension, use its special-tag default, which may
        // itself be null.
        if (TextUtils.isEmpty(mime)) {
            mime = category.getSpecialTagDefaultMime();
        }
        return mime;
    }

    /**
     * The extension is the text after the last dot, e.g. "a.tar.gz" gives "gz"; a blank name, one
     * without a dot or one ending in a dot gives null.
     */
    public final MimeCategory findByFileName(String mime, String name) {
        String extension = null;
        if (!TextUtils.isEmpty(name)
                && !TextUtils.isEmpty(name.trim())
                && name.contains(".")
                && !name.endsWith(".")) {
            int pos = name.lastIndexOf(".");
            extension = name.lastIndexOf(".") == -1 ? null : name.substring(pos + 1);
        }
        return findByMimeOrExtension(mime, extension);
    }

    /**
     * Three passes, each returning its first hit: exact MIME key, then extension with one leading
     * dot removed, then a MIME containing a category's tag. Never returns null.
     */
    public final MimeCategory findByMimeOrExtension(String mime, String extension) {
        if (!TextUtils.isEmpty(mime)) {
            for (MimeCategory mimeCategory : categories) {
                if (mimeCategory.isMeAccordingMime(mime)) {
                    Logger.debug("From mime name " + mimeCategory.getName());
                    return mimeCategory;
                }
            }
        }

        if (!TextUtils.isEmpty(extension)) {
            if (extension.startsWith(".") && !TextUtils.equals(".", extension)) {
                extension = extension.substring(1);
            }
            for (MimeCategory mimeCategory : categories) {
                if (mimeCategory.isMeAccordingExtension(extension)) {
                    Logger.debug("From extension " + mimeCategory.getName());
                    return mimeCategory;
                }
            }
        }

        // e.g. "text/html; charset=utf-8" is no exact key but contains Html's tag, so it matches
        // Html unless an earlier category's tag also occurs in it.
        if (!TextUtils.isEmpty(mime)) {
            for (MimeCategory mimeCategory : categories) {
                if (mimeCategory.isMeAccordingSpecialTag(mime)) {
                    Logger.debug("From special tag " + mimeCategory.getName());
                    return mimeCategory;
                }
            }
        }

        Logger.debug("From default name other");
        return otherType;
    }

}
