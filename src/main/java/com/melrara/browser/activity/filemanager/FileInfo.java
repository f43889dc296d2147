/*
 * Holds one file entry: its ID, name, extension, absolute path, type code, size and times, plus
 * list state such as delete selection, group position and select-all. It is Serializable so lists
 * of it can travel in intent extras. Equality and hashing follow the path ignoring case, and
 * natural order puts newer creation times first. The APK and image fields start empty and are
 * filled by the category page in the background.
 */
package com.melrara.browser.activity.filemanager;

import android.graphics.Bitmap;

import com.melrara.browser.cache.RecentTxtDao;
import com.melrara.browser.bean.RecentTxt;
import com.melrara.browser.config.LoginState;
import com.melrara.framework.util.Logger;

import java.io.Serializable;
import java.util.List;

public class FileInfo implements Serializable, Comparable<FileInfo> {

    /**
     * Codes held in type; the detail page maps each one to a label and shows any other value as
     * unknown.
     */
    public final static int FILE_TYPE_IMAGE = 1;
    public final static int FILE_TYPE_VIDEO = 2;
    public final static int FILE_TYPE_DOCUMENT = 3;
    public final static int FILE_TYPE_APK = 4;
    public final static int FILE_TYPE_ZIPS = 5;
    public final static int FILE_TYPE_AUDIO = 6;
    public final static int FILE_TYPE_WEB_OFFLINE = 7;
    public final static int FILE_TYPE_OTHERS = 8;

    private String id;          // 文件ID
    private String fileName;    // 显示的文件名称
    private String extension;   // 文件扩展名
    private String filePath;    // 文件绝对路径
    private int type;           // 文件类型
    private long size;          // 文件大小
    private long createTime;    // 创建时间
    private long lastAccessTime;    // 最后访问时间
    private String createTimeStr;   // 创建时间的时间字符串

    private boolean deleteSelected; //文件删除状态

    // APK文件信息
    public String apkVersion = ""; // APK的版本
    public boolean isApkInstall = false; // APK是否已安装
    /**
     * Raw APK icon bytes, null until the category page loads them.
     */
    public byte[] iconBytes = null;

    // 图片文件2级图标
    public Bitmap bitmap = null;

    public long getLastAccessTime() {
        return lastAccessTime;
    }

    public void setLastAccessTime(long lastAccessTime) {
        this.lastAccessTime = lastAccessTime;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getCreateTime() {
        // Values below 10^12 are taken as seconds and turned into milliseconds, and the result is
        // written back into the field; e.g. 1500000000 becomes 1500000000000, while larger values
        // return unchanged.
        if (createTime < 1000000000000L) {
            createTime = createTime * 1000L;
        }
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getName() {
        return fileName;
    }

    public void setName(String name) {
        this.fileName = name;
    }

    public boolean isDeleteSelected() {
        return deleteSelected;
    }

    public void setDeleteSelected(boolean deleteSelected) {
        // 同步更新最近文本记录的删除状态
        if (getExtension() != null && getExtension().equals("txt")) {
            RecentTxtDao recentTxtDao = RecentTxtDao.getInstance();
            String id = this.id;
            try {
                List<RecentTxt> list = recentTxtDao.dao.queryBuilder().where().eq("originalId", id).and().eq("user", LoginState.currentUser).query();
                if (list != null && list.size() > 0) {
                    list.get(0).setDeleteSelected(deleteSelected);
                    recentTxtDao.update(list.get(0));
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        this.deleteSelected = deleteSelected;
    }

    /**
     * Two items are equal when their paths match ignoring case. An object that is not a FileInfo
     * is never equal.
     */
    @Override
    public boolean equals(Object obj) {

        if (!(obj instanceof FileInfo)) {
            return false;
        }

        FileInfo fileInfo = (FileInfo) obj;
        if (this.getFilePath().equalsIgnoreCase(fileInfo.getFilePath())) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 0;
        if (filePath != null) {
            for (int i = 0; i < filePath.length(); i++) {
                // Each character goes through upper then lower case, the same folding
                // equalsIgnoreCase relies on, so paths equal ignoring case hash alike; a null path
                // hashes to 0.
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(filePath.charAt(i)));
            }
        }
        return h;
    }

    @Override
    public int compareTo(FileInfo fileInfo) {
        // A null argument ranks as equal.
        if (fileInfo == null) {
            return 0;
        }
        // Sorted by creation time, newest first: the newer item returns -1. Both sides go through
        // getCreateTime, so seconds-based times are rescaled before comparing.
        return this.getCreateTime() > fileInfo.getCreateTime() ? -1 : (this.getCreateTime() < fileInfo.getCreateTime() ? 1 : 0);
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setGroupPosition(int positon) {
        groupPosition = positon;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    /**
     * Plain state with no logic here, read and written only through the accessors above.
     */
    private int groupPosition;
    private boolean selectAll;
}
