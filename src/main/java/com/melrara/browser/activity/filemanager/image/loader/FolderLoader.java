/*
 * Groups the shared image cache into folders keyed by each file's parent directory name, and
 * deletes whole folders of images. load casts its argument to FileGroup and runs the grouping on a
 * thread pool. Grouping waits while ImageLoader.loading is set, then reads
 * ImageLoader.cachedImages, builds FileGroup entries and hands them to the callback through
 * ThreadUtils.runOnUiThread. Deletion runs on a thread pool: it removes each file, asks the media
 * scanner to rescan it, prunes the shared cache and posts a delete event per group.
 */
package com.melrara.browser.activity.filemanager.image.loader;

import android.media.MediaScannerConnection;
import android.text.TextUtils;

import com.melrara.browser.BrowserApp;
import com.melrara.browser.activity.filemanager.FileInfo;
import com.melrara.browser.activity.filemanager.image.model.FileGroup;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.framework.util.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.melrara.browser.constant.EventConstants;

public final class FolderLoader extends BaseLoader {

	public FolderLoader() {}
    
    @Override
    public final void load(final Object data, final Callback callback) {
        final FileGroup fileGroup = (FileGroup) data;
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public final void run() {
                groupFiles(fileGroup, callback);
            }
        });
    }
    
    final void groupFiles(FileGroup fileGroup, Callback<FileGroup> callback) {
    	
        // While ImageLoader is still querying, retry every 500 ms so the grouping reads the
        // finished cache.
        if(ImageLoader.loading) {
        	try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        	groupFiles(fileGroup, callback);
        	return;
        }
        
        // With no cached images the callback gets null, not an empty list.
        if (ImageLoader.cachedImages == null || ImageLoader.cachedImages.size() <= 0) {
            deliverFolders(null, callback);
            return;
        }
        
        ArrayList<FileGroup> folders = new ArrayList<>();
        // Working on a copy means a later replacement of ImageLoader.cachedImages does not affect
        // this pass.
        ArrayList<FileInfo> arrayList = new ArrayList<>(ImageLoader.cachedImages);

        for (FileInfo image : arrayList) {

            if (image != null) {
            	
            	// The name of the file's parent directory is used as the folder key
            	String filePath = image.getFilePath();
            	// Example: /sdcard/DCIM/Camera/a.jpg gives the key Camera; a path with no slash
            	// before its last slash keeps the whole path as the key.
            	int index = filePath.lastIndexOf("/");
            	if (index > 0) {
            		int parentSlash = filePath.lastIndexOf("/", index - 1);
            		if (parentSlash != -1) {
            			filePath = filePath.substring(parentSlash + 1, index);
            		}
            	}
                
            	// The first image seen with a name creates its group, so folders keep the order in
            	// which names first appear in the cache.
            	FileGroup folder = findOrCreateFolder(folders, filePath);
            	folder.files.add(image);
            }
        }
        deliverFolders(folders, callback);
    }

    /**
     * Hands folders, possibly null, to the callback through ThreadUtils.runOnUiThread; a null
     * callback drops the result.
     */
    private void deliverFolders(final List<FileGroup> folders, final Callback<FileGroup> callback) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (callback != null) {
                    callback.onResult(folders);
                }
            }
        });
    }

    private static FileGroup findOrCreateFolder(List<FileGroup> folders, String folderName) {
        for (FileGroup folder : folders) {
            if (TextUtils.equals(folderName, folder.name)) {
                return folder;
            }
        }
        FileGroup folder = new FileGroup();
        folder.name = folderName;
        folders.add(folder);
        return folder;
    }

    @Override
    public final void deleteFiles(List list) {
        if (list != null && list.size() > 0) {
            // The list is copied so the caller may change it after the call without disturbing the
            // background deletion.
            final ArrayList<FileGroup> copy = new ArrayList<>(list);
            ThreadUtils.runOnThreadPool(new Runnable() {
                public final void run() {
                    String path;
                    File f;
                    for (FileGroup group : copy) {
                        List<FileInfo> files = group.files;
                        for (FileInfo file : files) {
                            path = file.getFilePath();
                            f = new File(path);

                            // Only files that existed and were removed get a media rescan, so the
                            // media store can update their entries.
                            if (f.exists() && f.delete()) {
                                MediaScannerConnection.scanFile(BrowserApp.getAppContext(), new String[]{path}, null, null);
                            }
                        }
                        // Cache pruning and the EVT_FUNCTION_DELETE_IMAGE event happen once per group, using that
                        // group's files.
                        ImageLoader.removeCached(files);
                        EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_DELETE_IMAGE, null, files, null);
                    }
                }
            });
        }
    }
}
