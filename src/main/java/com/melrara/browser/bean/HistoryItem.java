/*
 * ORMLite entity for the history table, storing title, URL, icon bytes, creation time, user and
 * visit count per row. discard is persisted as an int and read as a flag, while checkIndex and
 * groupPosition carry no DatabaseField annotation and so exist only in memory, for example to hold
 * list position state.
 */
package com.melrara.browser.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "history")
public class HistoryItem implements Serializable {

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

    @DatabaseField(defaultValue = "admin")
    private String user;

    @DatabaseField
    private int visitNum;

    /**
     * Defaults to 0, so a newly built item is not discarded until setDiscard(1) is called.
     */
    @DatabaseField
    private int discard = 0;

    private String checkIndex;

    private int groupPosition;

    public int getId() {
        return id;
    }

    public String getUser() {
        return user;
    }

    public String getTitle() {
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

    public void setUser(String user) {
        this.user = user;
    }

    public void setCheckIndex(String checkIndex) {
        this.checkIndex = checkIndex;
    }

    public String getCheckIndex() {
        return checkIndex;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public void setDiscard(int discard) {
        this.discard = discard;
    }

    public boolean isDiscard() {
        // Only 1 means discarded; any other stored value reads as false.
        return discard == 1;
    }

    public void setVisitNum(int visitNum) {
        this.visitNum = visitNum;
    }

    public int getVisitNum() {
        return visitNum;
    }
}
