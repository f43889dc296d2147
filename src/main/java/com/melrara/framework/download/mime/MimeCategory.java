package com.melrara.framework.download.mime;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * MIME type category
 */
public abstract class MimeCategory {
    /**
     * Two one-way lookups filled only through add(). Each keeps the first pairing for a key, so
     * they can disagree: Apk maps both mimes to "apk", but "apk" maps back only to the first mime.
     */
    private final Map<String, String> mimeTypeToExtensionMap = new HashMap<>();
    private final Map<String, String> extensionToMimeTypeMap = new HashMap<>();

    private int icon;
    private int showName;

    /**
     * Class/type name
     */
    protected String name;

    /**
     * Special tag, use to contain parse, If this is null, this class can only be resolved by extensions.<br/>
     * This is normally used for text matching
     */
    protected String specialTag;

    /**
     * In general, this field does not need to be initialized, but in particularly, The {@link Html}s content type is "text/html",
     * How ever, some of {@link Html} is actually used "htm" postfix, so {@code mimeTypeToExtensionMap} does not contain "htm -> text/html",,
     * this is ghastly mismatched.<br/>
     * <br/>
     * Do not worry too much, at least {@code specialTag} can match it to this category.<br/>
     * <br/>
     * When {@code specialTag} match {@link Html} content, we still will get a null mime string and a "htm" postfix extension.
     * Just add this default mime string will make it easy to have a content type indeed.
     */
    protected String specialTagDefaultMime;

    /**
     * Construct a type
     *
     * @param icon     icon show in all types view
     * @param showName name show in all types view
     */
    protected MimeCategory(int icon, int showName) {
        this.icon = icon;
        this.showName = showName;

        // The subclass simple name, e.g. "Apk", is the default name.
        this.name = getClass().getSimpleName();
        // Runs before the subclass constructor body and its field initializers, so overrides
        // should only assign specialTag and specialTagDefaultMime and not read subclass state.
        this.initSpecialTag();
        this.initSpecialTagDefaultMime();
    }

    /**
     * Later duplicates are ignored per key. After add("a/b", "x") and then add("c/d", "x"), "x"
     * still maps to "a/b", while "c/d" -> "x" is still added.
     */
    protected void add(String mime, String extension) {
        if (!this.mimeTypeToExtensionMap.containsKey(mime)) {
            this.mimeTypeToExtensionMap.put(mime, extension);
        }
        if (!this.extensionToMimeTypeMap.containsKey(extension)) {
            this.extensionToMimeTypeMap.put(extension, mime);
        }
    }

    /**
     * Get supported types that belong to this category<br/>
     * If this category doesn't need this implement. Just null it.<br/>
     *
     * @return null if doesn't support this.
     */
    public String[] getMimeArray() {
        // Returns null rather than an empty array when nothing is registered, so callers must
        // null-check.
        if (this.mimeTypeToExtensionMap == null || this.mimeTypeToExtensionMap.size() == 0) {
            return null;
        }

        String[] mimeArray = new String[this.mimeTypeToExtensionMap.size()];
        return this.mimeTypeToExtensionMap.keySet().toArray(mimeArray);
    }

    public Set<String> getMimes() {
        if (this.mimeTypeToExtensionMap == null || this.mimeTypeToExtensionMap.size() == 0) {
            return null;
        }
        // Returns the map's live key view, not a copy, so removing from it removes the mapping.
        return this.mimeTypeToExtensionMap.keySet();
    }

    /**
     * Whether "type" belongs to this category. <br/>
     * I make sure "type" might be null or empty or just blank space which is almost totally unknown, so make a good friend to null or blank space, please...<br/>
     * Usually check with {@link #getMimeArray()}<br/>
     *
     * @param mime if it was null, will return false, i hope u could remember that.
     * @return if the {@code mime} belong to current category, return true, otherwise return false.
     */
    public boolean isMeAccordingMime(String mime) {
        // Blank input is rejected. Otherwise the match is exact and case-sensitive with no
        // trimming, so "text/html; charset=utf-8" does not match here.
        if (TextUtils.isEmpty(mime) || TextUtils.isEmpty(mime.trim()))
            return false;

        return this.mimeTypeToExtensionMap.containsKey(mime);
    }

    public boolean isMeAccordingExtension(String extension) {
        if (TextUtils.isEmpty(extension) || TextUtils.isEmpty(extension.trim()))
            return false;

        // Expects a bare extension with no leading dot. The lookup is exact and case-sensitive.
        return this.extensionToMimeTypeMap.containsKey(extension);
    }

    /**
     * Whether "type" contains {@link #specialTag} belong to this category. <br/>
     * I make sure tag might be null or empty or just blank space which is almost totally unknown, so make a good friend to null or blank space, please...<br/>
     * <br/>
     * Usually check with {@link MimeCategory#specialTag}.<br/>
     *
     * @param tag does not accept null. Will always return false.
     * @return whether "type" contains {@link #specialTag} or not
     */
    public boolean isMeAccordingSpecialTag(String tag) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(tag.trim()))
            return false;
        else if (TextUtils.isEmpty(this.specialTag))
            return false;

        // Substring match, so any value containing the tag counts, e.g. "text/html; charset=utf-8"
        // matches the tag "html".
        return tag.contains(this.specialTag);
    }

    public String parseMimeByFileName(String fileName) {
        String extension = null;
        if (!TextUtils.isEmpty(fileName)
                && !TextUtils.isEmpty(fileName.trim())
                && fileName.contains(".")
                && !fileName.endsWith(".")) {
            // Only the part after the last dot is used, so "a.tar.gz" gives "gz". Names without a
            // dot or ending in one yield null.
            extension = fileName.substring(fileName.lastIndexOf(".") + 1);
        }
        if (TextUtils.isEmpty(extension)) {
            return null;
        }
        return this.extensionToMimeTypeMap.get(extension);
    }

    public String parseMimeByExtension(String extension) {
        if (TextUtils.isEmpty(extension) || TextUtils.isEmpty(extension.trim()))
            return null;

        // Drops one leading dot, so ".apk" becomes "apk". A lone "." is looked up as is.
        if (extension.startsWith(".") && !TextUtils.equals(".", extension)) {
            extension = extension.substring(1);
        }
        return this.extensionToMimeTypeMap.get(extension);
    }

    /**
     * Initialize {@link #specialTag}<br/>
     * <b>If this might be null,</b> use this as {@code {@link #specialTag} = null;}<br/>
     * Called from the {@link MimeCategory} constructor.<br/>
     *
     * @see #specialTag
     */
    public abstract void initSpecialTag();

    /**
     * Initialize {@link #specialTagDefaultMime}<br/>
     * <b>If this might be null,</b> use this as {@code {@link #specialTagDefaultMime} = null;}<br/>
     *
     * @see #specialTagDefaultMime <br/>
     */
    public abstract void initSpecialTagDefaultMime();

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getShowName() {
        return showName;
    }

    public void setShowName(int showName) {
        this.showName = showName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpecialTag() {
        return specialTag;
    }

    public void setSpecialTag(String specialTag) {
        this.specialTag = specialTag;
    }

    public String getSpecialTagDefaultMime() {
        return specialTagDefaultMime;
    }

    public void setSpecialTagDefaultMime(String specialTagDefaultMime) {
        this.specialTagDefaultMime = specialTagDefaultMime;
    }

}
