package com.melrara.browser.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melrara.browser.activity.filemanager.FileInfo;
import com.melrara.browser.config.LoginState;

import java.io.Serializable;

/**
 * A txt file that was downloaded or read lately, keyed by the file's MediaStore id (originalId)
 * and the user.
 */
@DatabaseTable(tableName = "recent_txt")
public class RecentTxt implements Serializable {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String originalId;
    @DatabaseField
    private String fileName;
    @DatabaseField
    private String filePath;
    @DatabaseField
    private String extension;
    @DatabaseField
    private long createTime;
    @DatabaseField
    private long size;
    @DatabaseField
    private int type;
    @DatabaseField
    private boolean deleteSelected;
    @DatabaseField
    private long lastAccessTime;
    @DatabaseField(defaultValue = "admin")
    private String user;

    public RecentTxt() {
    }

    public RecentTxt(FileInfo fileInfo) {
        originalId = fileInfo.getId();
        fileName = fileInfo.getName();
        filePath = fileInfo.getFilePath();
        extension = fileInfo.getExtension();
        createTime = fileInfo.getCreateTime();
        size = fileInfo.getSize();
        type = fileInfo.getType();
        lastAccessTime = System.currentTimeMillis();
        user = LoginState.currentUser;
    }

    public String getOriginalId() { return originalId; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public String getExtension() { return extension; }
    public long getCreateTime() { return createTime; }
    public long getSize() { return size; }
    public int getType() { return type; }
    public boolean isDeleteSelected() { return deleteSelected; }
    public void setDeleteSelected(boolean deleteSelected) { this.deleteSelected = deleteSelected; }
    public long getLastAccessTime() { return lastAccessTime; }
    public void setLastAccessTime(long lastAccessTime) { this.lastAccessTime = lastAccessTime; }
}
