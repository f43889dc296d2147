package com.melrara.browser.activity.bookmark;

import com.melrara.api.task.TaskExecutor;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.bean.BookmarkItem;
import com.melrara.browser.bookmarksync.BookmarkCloudApi;
import com.melrara.browser.cache.BookmarkDao;
import com.melrara.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

// Moves the edited bookmark remotely, then updates the local copy
final class UpdateBookmarkTask extends TaskExecutor.TaskCallback {
    BookmarkItem item;
    EditBookmarkActivity activity;

    UpdateBookmarkTask(EditBookmarkActivity activity, BookmarkItem item){
        this.activity = activity;
        this.item = item;
    }
    @Override
    public Object doInBackground() {
        // a parent id of 111111 is sent as 0
        long pid = item.getParent_uuid() != 111111L ? item.getParent_uuid() : 0L;
        List<BookmarkItem> list = new ArrayList();
        list.add(item);
        // The item is sent as a one-element list under the resolved parent id.
        return BookmarkCloudApi.moveBookmarks(list, pid);
    }

    @Override
    public void onPostExecute(Object ret) {
        // The local copy is updated and the success toast is shown only when moveBookmarks
        // returned true.
        Boolean res = (Boolean)ret;
        super.onPostExecute(res);
        if (res == null || !res) {
            return;
        }
        BookmarkDao.getInstance().updateItem(item);
        ToastUtils.showToast(BrowserApp.getAppContext(),
                ResourceUtils.getResources().getString(R.string.msg_bookmark_update_success));
    }
}
