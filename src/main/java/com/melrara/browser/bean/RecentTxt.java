package com.melrara.browser.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melrara.browser.activity.filemanager.FileInfo;
import com.melrara.browser.config.LoginState;

import java.io.Serializable;

/**
 * A recently opened text file, keyed by the file's originalId and the user.
 */
@DatabaseTable(tableName = "recenttxt")
public class RecentTxt implements Serializable {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String originalId;

    @DatabaseField
    private String fileName;

    @DatabaseField
    private String extension;

    @DatabaseField
    private String filePath;

    @DatabaseField
    private int type;

    @DatabaseField
    private long size;

    @DatabaseField
    private long createTime;

    @DatabaseField
    private long lastAccessTime;

    @DatabaseField
    private boolean deleteSelected;

    @DatabaseField(defaultValue = "admin")
    private String user;

    public RecentTxt() {
    }

    public RecentTxt(FileInfo fileInfo) {
        originalId = fileInfo.getId();
        fileName = fileInfo.getName();
        extension = fileInfo.getExtension();
        filePath = fileInfo.getFilePath();
        type = fileInfo.getType();
        size = fileInfo.getSize();
        createTime = fileInfo.getCreateTime();
        lastAccessTime = fileInfo.getLastAccessTime();
        deleteSelected = fileInfo.isDeleteSelected();
        user = LoginState.currentUser;
    }

    public String getOriginalId() {
        return originalId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getExtension() {
        return extension;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getType() {
        return type;
    }

    public long getSize() {
        return size;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getLastAccessTime() {
        return lastAccessTime;
    }

    public void setLastAccessTime(long lastAccessTime) {
        this.lastAccessTime = lastAccessTime;
    }

    public boolean isDeleteSelected() {
        return deleteSelected;
    }

    public void setDeleteSelected(boolean deleteSelected) {
        this.deleteSelected = deleteSelected;
    }
}
