/*
 * ORMLite entity for the bookmark table, where bookmarks and folders share one row type: folder
 * equal to 1 marks a folder, and uuid and parent_uuid link each entry to its parent so the rows
 * form a tree. dirId has no DatabaseField annotation, so it lives only in memory and is not
 * stored.
 */
package com.melrara.browser.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.R;

import java.io.Serializable;
import java.util.Arrays;

@DatabaseTable(tableName = "bookmark")
public class BookmarkItem implements Serializable{

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String title;

    @DatabaseField
    private String url;

    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    private byte[] iconBytes;

    @DatabaseField
    private long createAt;

    @DatabaseField
    private int category;

    @DatabaseField
    private String categoryName;

    @DatabaseField(defaultValue = "admin")
    private String user;

    @DatabaseField
    private int folder;

    // 这个文件或者文件夹自己的id
    @DatabaseField
    private long uuid;

    // 这个文件或者文件的父id
    @DatabaseField
    private long parent_uuid;

    public long dirId;

    /**
     * Required by ORMLite to create rows from the database.
     */
    public BookmarkItem() {

    }

    public BookmarkItem(BookmarkItem item) {
        // Reads the raw title field, so a "root" title is copied unchanged rather than localised;
        // the icon array is shared, not cloned, and folder, uuid, parent_uuid and dirId stay at
        // zero in the copy.
        id = item.getId();
        title = item.title;
        url = item.getUrl();
        iconBytes = item.getIconBytes();
        createAt = item.getCreateAt();
        category = item.getCategory();
        categoryName = item.getCategoryName();
        user = item.getUser();
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        // A stored title of "root" is shown as a localised string resource; any other title is
        // returned as stored.
        if (title.equals("root"))
            return ResourceUtils.getResources().getString(R.string.bookmark_folder_root_title);

        return title;
    }

    public String getUrl() {
        return url;
    }

    public byte[] getIconBytes() {
        return iconBytes;
    }

    public long getCreateAt() {
        return createAt;
    }

    public int getCategory() {
        return category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIconBytes(byte[] iconBytes) {
        this.iconBytes = iconBytes;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setFolder(int folder) {
        this.folder = folder;
    }

    public void setUuid(long uuid) {
        this.uuid = uuid;
    }

    public void setParent_uuid(long parent_uuid) {
        this.parent_uuid = parent_uuid;
    }

    public boolean isFolder() {
        // Only the value 1 counts as a folder; 0 or any other number is a plain bookmark.
        return folder == 1;
    }

    public long getUuid() {
        return uuid;
    }

    public long getParent_uuid() {
        return parent_uuid;
    }

    public long getDirId() {
        return dirId;
    }

    public void setDirId(long dirId) {
        this.dirId = dirId;
    }

    @Override
    public String toString() {
        // Includes every icon byte via Arrays.toString, so the output can be long.
        return "BookmarkItem{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", iconBytes=" + Arrays.toString(iconBytes) +
                ", createAt=" + createAt +
                ", category=" + category +
                ", categoryName='" + categoryName + '\'' +
                ", user='" + user + '\'' +
                ", folder=" + folder +
                ", uuid=" + uuid +
                ", parent_uuid=" + parent_uuid +
                ", dirId=" + dirId +
                '}';
    }
}
