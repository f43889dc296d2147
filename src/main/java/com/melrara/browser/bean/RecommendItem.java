/*
 * ORMLite entity for the recommend table, holding a title, URL, colour, index, channel and three
 * icon fields (a string, a resource id and raw bytes). canDelete is stored in the "del" column and
 * starts at 1, color starts at -1, and isDrag has no DatabaseField annotation, so it is kept only
 * in memory, for example while an item is being dragged.
 */
package com.melrara.browser.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "recommend")
public class RecommendItem implements Serializable {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String title;

    @DatabaseField
    private int color = -1;

    @DatabaseField
    private String url;

    @DatabaseField
    private String icon;

    @DatabaseField
    private int iconRes;

    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    private byte[] iconBytes;

    @DatabaseField(defaultValue = "admin")
    private String user;

    @DatabaseField
    private String channel;

    /**
     * Starts at 1; ListRecommendItem sets it to 0 or 1 depending on which list the item came from.
     */
    @DatabaseField(columnName = "del")
    private int canDelete = 1;

    @DatabaseField
    private int index;

    /**
     * Not persisted; resets to false whenever the item is loaded again.
     */
    private boolean isDrag = false;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getColor() {
        return color;
    }

    public String getIcon() {
        return icon;
    }

    public int getIconRes() {
        return iconRes;
    }

    public byte[] getIconBytes() {
        return iconBytes;
    }

    public String getUser() {
        return user;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setIndex(int index) {
        this.index = index;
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

    public void setColor(int color) {
        this.color = color;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setIconBytes(byte[] iconBytes) {
        this.iconBytes = iconBytes;
    }

    public int getIndex() {
        return index;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setCanDelete(int canDelete) {
        this.canDelete = canDelete;
    }

    public int getCanDelete() {
        return canDelete;
    }

    public void setDrag(boolean drag) {
        isDrag = drag;
    }

    public boolean isDrag() {
        return isDrag;
    }
}
