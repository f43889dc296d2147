/*
 * Reads all external images from the MediaStore, newest modified first, into a shared static cache
 * and serves them in pages of up to 40 through a Callback. A load with no last item, or with an
 * empty cache, runs the query on a thread pool while the static loading flag is set, which
 * FolderLoader polls; a load with a last item and a filled cache pages straight from cachedImages.
 * removeCached replaces cachedImages with a pruned copy rather than editing it, so holders of the
 * old list keep it unchanged. CachedImageLoader reuses deliverPage for a list handed over through
 * a static field.
 */
package com.melrara.browser.activity.filemanager.image.loader;

import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.melrara.browser.BrowserApp;
import com.melrara.browser.activity.filemanager.FileInfo;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.framework.util.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.melrara.browser.constant.EventConstants;

public class ImageLoader extends BaseLoader<FileInfo> {
    
    /**
     * Replaced as a whole rather than edited in place; volatile so readers on other threads see
     * the newest list.
     */
    public static volatile List<FileInfo> cachedImages;
    public static boolean loading;
    Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    String[] projection = {
    		MediaStore.Images.Media.DATA,
    		MediaStore.Images.Media.TITLE,
    		MediaStore.Images.Media.DISPLAY_NAME,
    		MediaStore.Images.Media.DATE_MODIFIED,
    		MediaStore.Images.Media.MIME_TYPE,
    		MediaStore.Images.Media.DATE_ADDED,
    		MediaStore.Images.Media.SIZE
    		};

    @Override
    public void load(final FileInfo lastItem, final Callback<FileInfo> callback) {
        // Paging from the cache needs a non-null lastItem; a null lastItem (the first page) always
        // re-queries the MediaStore and refreshes the cache.
        if (cachedImages != null && cachedImages.size() > 0 && lastItem != null) {
            deliverPage(cachedImages, lastItem, callback);
            return;
        }
        
        loading = true;
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public final void run() {
                // Sorted by DATE_MODIFIED descending, so the first page holds the most recently
                // modified images.
                Cursor c = BrowserApp.getAppContext().getContentResolver().query(imageUri, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " COLLATE LOCALIZED desc"); 
                // A null cursor reports a null page; the following check then skips the rest.
                if (c == null) {
                    loading = false;
                    deliverPage(null, lastItem, callback);
                }
                if (c != null) {
                	try {
						final List<FileInfo> images = new ArrayList<>();
						for (; c.moveToNext();) {
		                	String image = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
		                	String title = c.getString(c.getColumnIndex(MediaStore.Images.Media.TITLE));
		                	String displayName = c.getString(c.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
		                	long modifiedDate = c.getLong(c.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
		                	long addedDate = c.getLong(c.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
		                	long fileSize = c.getLong(c.getColumnIndex(MediaStore.Images.Media.SIZE));
		                	String mimeType = c.getString(c.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
		                	
		                	if (image != null) {
                    			FileInfo fi = new FileInfo();

								fi.setName(title);
                        		fi.setFilePath(image);
                        		// The create time holds DATE_MODIFIED.
                        		fi.setCreateTime(modifiedDate);
								fi.setType(1);
								fi.setSize(fileSize);
								String filePath = fi.getFilePath();
								// The name taken from TITLE is replaced by the last path segment,
								// e.g. /sdcard/Pictures/cat.png gives cat.png.
								int index = filePath.lastIndexOf('/');
								if (index != -1) {
									fi.setName(filePath.substring(index + 1));
								}
	                				
                        		File file = new File(fi.getFilePath());
	                    		// Rows whose file is gone or is a directory are skipped, so the
	                    		// cache holds only existing files.
	                    		if(!file.exists() || file.isDirectory()) {
	                    			continue;
	                    		}
                        		images.add(fi);
                    		}
	                    	
	                    }
	                    // The cache is replaced only after the whole cursor is read, so an
	                    // exception leaves the previous list in place.
	                    cachedImages = images;
	                    deliverPage(images, lastItem, callback);
					} catch (Exception e) {
						e.printStackTrace();
						deliverPage(null, lastItem, callback);
					} finally {
						// loading is cleared and the cursor closed on success and failure alike.
						loading = false;
						c.close();
					}
                	
                }
            }
        });
    }

    /**
     * Synchronized so two deletions can't both copy the same list and lose each other's removals;
     * removeAll matches entries by FileInfo equality.
     */
    public static synchronized void removeCached(List<FileInfo> files) {
        List<FileInfo> current = cachedImages;
        if (current != null) {
            List<FileInfo> remaining = new ArrayList<>(current);
            remaining.removeAll(files);
            cachedImages = remaining;
        }
    }

    // Delivers up to 40 items following lastItem (or from the start when lastItem is null)
    protected final void deliverPage(List<FileInfo> allImages, FileInfo lastItem, Callback<FileInfo> callback) {
        // Example: with 100 images and lastItem at index 39, lastItemIndex is 40 and the page
        // holds items 40 to 79; a lastItem not in the list gives index 0 and starts from the top;
        // a lastItem at the end yields an empty page.
        int lastItemIndex;
        List<FileInfo> arrayList = null;
        if (allImages != null && allImages.size() > 0) {
            lastItemIndex = 0;
            if (lastItem != null) {
                lastItemIndex = allImages.indexOf(lastItem) + 1;
            }
            if (lastItemIndex <= allImages.size()) {
                arrayList = new ArrayList(allImages.subList(lastItemIndex, Math.min(lastItemIndex + 40, allImages.size())));
            }
        } 
        if (callback != null) {
            // A null page (no images or a failed query) is posted after 200 ms, otherwise with no
            // delay.
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    callback.onResult(pageCopy);
                }

				List<FileInfo> pageCopy;

				// init stores the page in the anonymous Runnable, since arrayList is reassigned
				// and so can't be captured directly.
				private Runnable init(List<FileInfo> pageCopy) {
					this.pageCopy = pageCopy;
					return this;
				}
            }.init(arrayList), arrayList != null ? 0 : 200);
        }
    }

    @Override
    public final void deleteFiles(List<FileInfo> files) {
        if (files != null && files.size() > 0) {
            // The copy lets the caller change its list while deletion runs in the background.
            final ArrayList<FileInfo> copy = new ArrayList(files);
            ThreadUtils.runOnThreadPool(new Runnable() {
                
                public final void run() {
                    for (FileInfo file : copy) {
                        String path = file.getFilePath();
                        File f = new File(path);

                        if (f.exists() && f.delete()) {

                            MediaScannerConnection.scanFile(BrowserApp.getAppContext(), new String[]{path}, null, null);
                        }
                    }
                    // Every given file is pruned from the cache and reported with event EVT_FUNCTION_DELETE_IMAGE,
                    // whether or not its delete succeeded.
                    removeCached(copy);
                    EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_DELETE_IMAGE, null, copy, null);
                }
            });
        }
    }
}
