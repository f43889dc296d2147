/*
 * Holds one download row in memory; TaskManager builds these from cursor rows and writes them back
 * through toContentValues.
 */
package com.melrara.framework.download.db;

import android.content.ContentValues;
import android.text.TextUtils;

import com.melrara.framework.util.Logger;

import java.io.File;

/**
 * download task info model
 **/
public final class DownloadTask {
	public String name;
	public String url;
	public String path;
	public boolean isDirectory;
	public int downloadId;
	public int status;
	public String packageName;
	public boolean notified;
    public long createTime;
	public byte[] extraBytes;
	public String mimeType;
	private String tag = "";
	public long totalSize;
	
	public DownloadTask(int downloadId, String name, String url, String path, boolean isDirectory, long createTime) {
		super();
		this.downloadId = downloadId;
		this.name = name;
		this.url = url;
		this.path = path;
		this.isDirectory = isDirectory;
        this.createTime = createTime;
	}
	
	/**
	 * For a directory task the file sits under path, e.g. path "/sdcard/dl" and name "a.apk" give
	 * "/sdcard/dl/a.apk"; otherwise path is returned as is.
	 */
	public final String getFilePath() {
		if(isDirectory) {
			return path + File.separator + name;
		}
		return path;
	}

	/**
	 * Empty strings are left out, so inserts store null there and updates keep the stored value,
	 * while numeric fields, status 0 included, are always written. notified and extraBytes are not
	 * stored.
	 */
	public final ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("download_id", downloadId);
		if(!TextUtils.isEmpty(name)) {
			values.put("name", name);
		}
		if(!TextUtils.isEmpty(url)) {
			values.put("url", url);
		}
		if(!TextUtils.isEmpty(path)) {
			values.put("path", path);
		}
		values.put("is_directory", isDirectory ? 1 : 0);
		values.put("status", status);
		if(!TextUtils.isEmpty(packageName)) {
			values.put("package_name", packageName);
		}
        values.put("create_time", createTime);
        Logger.debug("createTime " + createTime, new Object[0]);
		if(!TextUtils.isEmpty(mimeType)) {
			values.put("mime", mimeType);
		}
        values.put("total_size", totalSize);

		return values;
	}
}
