/*
 * Shows the bookmarks of one folder in a RecyclerView and carries out edits on them. Rows are
 * bound from the inherited items list. The selection is kept in the inherited selectedIds set as
 * the string form of each item's id, and editState sums it up as 0, 1 or 2 for itemListener. A
 * long press or onEditStarted enters edit mode; after that, removeSelected, moveSelectedTo and
 * onItemChanged act on the selection or on one row. Remote deletes and moves run on TaskExecutor,
 * and onPostExecute changes the local database and list only after the cloud call reports success.
 */
package com.melrara.browser.activity.bookmark;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrara.api.task.TaskExecutor;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.R;
import com.melrara.browser.activity.BrowserActivity;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.bean.BookmarkItem;
import com.melrara.browser.bookmarksync.BookmarkCloudApi;
import com.melrara.browser.cache.BookmarkDao;
import com.melrara.browser.config.LoginState;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.framework.util.Logger;
import com.melrara.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FavoriteUrlAdaptor extends BaseEditAbleAdapter<BookmarkItem> {

    /**
     * Holds the views of one layout_list_foh_item row, looked up once per holder, so binding a
     * recycled row skips the findViewById calls.
     */
    final class ItemViewHolder extends RecyclerView.ViewHolder {

        CheckBox deleteCheckBox;
        ImageView folderIcon;
        ImageView favicon;
        TextView  titleView;
        TextView  urlView;
        LinearLayout editIcon;
        ImageView arrowIcon;

        public ItemViewHolder(View view) {
            super(view);

            deleteCheckBox = (CheckBox) view.findViewById(R.id.favorite_delete_checkbox);
            favicon = (ImageView) view.findViewById(R.id.favicon);
            folderIcon = (ImageView) view.findViewById(R.id.folder);
            titleView = (TextView) view.findViewById(R.id.favorite_title);
            urlView = (TextView) view.findViewById(R.id.favorite_url);
            editIcon = (LinearLayout) view.findViewById(R.id.edit_icon);
            arrowIcon = (ImageView) view.findViewById(R.id.iv_item_arrow);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent supplies the layout params, and RecyclerView attaches
        // the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_list_foh_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        final BookmarkItem item = items.get(position);
        // A null entry returns before any view is touched, so a recycled holder keeps what its
        // previous binding set here.
        if (item == null) {
            return;
        }

        viewHolder.titleView.setText(item.getTitle());
        // Both branches set every icon and the URL line, because a recycled holder may last have
        // shown the other kind of entry. Folders get the folder icon and arrow and no URL line;
        // links get the favicon and their URL.
        if ( item.isFolder() ) {
            viewHolder.favicon.setVisibility(View.GONE);
            viewHolder.folderIcon.setVisibility(View.VISIBLE);
            viewHolder.arrowIcon.setVisibility(View.VISIBLE);
            viewHolder.urlView.setVisibility(View.GONE);
        } else {
            viewHolder.favicon.setVisibility(View.VISIBLE);
            viewHolder.folderIcon.setVisibility(View.GONE);
            viewHolder.urlView.setVisibility(View.VISIBLE);
            viewHolder.arrowIcon.setVisibility(View.GONE);

            viewHolder.urlView.setText(item.getUrl());
            viewHolder.favicon.setPadding(0,0,0,0);
            viewHolder.favicon.setImageResource(R.drawable.bookmark_new_favicon);
        }

        // Edit mode hides the arrow even for folders, overriding the branch above, and shows the
        // checkbox and the edit handle.
        if ( editing ) {
            viewHolder.arrowIcon.setVisibility(View.GONE);
            viewHolder.deleteCheckBox.setVisibility(View.VISIBLE);
            viewHolder.editIcon.setVisibility(View.VISIBLE);
            // Tapping the edit handle adds the row to the selection if it is missing but never
            // removes it. It then opens HandleBookmarkActivity for a folder, or
            // EditBookmarkActivity for a link, started for a result with code 21 and given the
            // position this row was bound at.
            viewHolder.editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // editing is checked again here because the flag can change after this
                    // listener was set and before the tap arrives.
                    if (editing && selectedIds != null
                            && !selectedIds.contains(String.valueOf(item.getId()))) {
                        toggleSelection(item);
                    }
                    if (item.isFolder()) {
                        Intent intent = new Intent(context, HandleBookmarkActivity.class);
                        intent.putExtra("state", HandleBookmarkActivity.State.EDIT_FOLDER);
                        intent.putExtra("bookmark", item);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, EditBookmarkActivity.class);
                        intent.putExtra("title", item.getTitle());
                        intent.putExtra("url", item.getUrl());
                        intent.putExtra("id", item.getId());
                        intent.putExtra("pos", position);
                        intent.putExtra("data", item);
                        intent.putExtra("from", "from_favfolder");
                        ((Activity) context).startActivityForResult(intent, 21);
                    }
                }
            });
        } else {
            // Outside edit mode the checkbox and handle are hidden, so the handle's listener from
            // an earlier binding cannot be reached.
            viewHolder.deleteCheckBox.setVisibility(View.GONE);
            viewHolder.editIcon.setVisibility(View.GONE);
        }

        // The checkbox always reflects selectedIds, even while hidden. Ids are compared as
        // strings, so an item with id 42 matches the entry "42".
        viewHolder.deleteCheckBox.setChecked(selectedIds.contains(String.valueOf(item.getId())));

        // In edit mode a tap toggles selection. Otherwise a folder posts EVT_BOOKMARK_FOLDER
        // carrying the item, and a link posts EVT_PAGE_LOAD_URL with its URL, then starts
        // BrowserActivity and logs the click.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ( editing ) {
                    toggleSelection(item);
                } else {
                    if ( item.isFolder() ) {
                        EventBusUtils.postEvent(EventConstants.EVT_BOOKMARK_FOLDER, null, item, null);
                    } else {
                        EventBusUtils.postEvent(EventConstants.EVT_PAGE_LOAD_URL, item.getUrl(), null, null);
                        context.startActivity(new Intent(context, BrowserActivity.class));
                        Analytics.trackEvent("lsbr_favoritelist_click");
                    }
                }
            }
        });

        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press enters edit mode only when not already editing and not in
                // multi-select mode. The pressed row becomes the first selection. Entering edit
                // mode consumes the long click; otherwise it is reported as not consumed.
                if ( !editing && !multiSelect ) {
                    if ( listener != null ) {
                        listener.onRefreshDone();
                    }
                    editing = true;
                    toggleSelection(item);
                    // Rebinding every row makes all of them show the checkbox and edit handle at
                    // once, not just the pressed one.
                    notifyDataSetChanged();
                    Analytics.trackEvent("lsbr_favoritelist_longclick");
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Adds the id if absent or removes it if present, works out editState by comparing the
     * selection size with items.size(), reports it to itemListener, then rebinds every row.
     * Example: with 5 items and 3 selected the state is 1; selecting the other two makes it 2;
     * clearing all makes it 0. Null entries count in items.size().
     */
    public final void toggleSelection(BookmarkItem item) {
        if ( selectedIds.contains( String.valueOf(item.getId()) ) ) {
            selectedIds.remove( String.valueOf(item.getId()) );
        } else {
            selectedIds.add( String.valueOf(item.getId()) );
        }
        int size = selectedIds.size();
        // edit state: 2 = all selected, 1 = some selected, 0 = none selected
        if (size == items.size()) {
            editState = 2;
        } else if ( size > 0) {
            editState = 1;
        } else {
            editState = 0;
        }
        if (itemListener != null) {
            itemListener.onResult(editState, null,null);;
        }
        notifyDataSetChanged();
    }

    /**
     * Selects every non-null item and sets editState to 2 directly. Unlike toggleSelection, it
     * does not notify itemListener.
     */
    @Override
    public final void onEditStarted() {
        for ( BookmarkItem item : items ) {
            if ( item != null ) {
                selectedIds.add( String.valueOf(item.getId()) );
            }
        }
        editState = 2;
        notifyDataSetChanged();
    }

    /**
     * Nothing runs for a null or empty list. The check matches rows by URL and
     * LoginState.currentUser, not by id, so an item whose URL that user already has is not saved
     * again. A failure on one item is logged and the loop goes on to the next.
     */
    @Override
    public final void onEditCancelled() {
        if ( items != null && items.size() > 0 ) {
            TaskExecutor.getInstance().execute(new TaskExecutor.TaskCallback() {
                @Override
                public Object doInBackground() {
                    return saveUnsavedItems();
                }

                @Override
                public void onPostExecute(Object o) {
                    // The cast matches the empty string that saveUnsavedItems returns.
                    super.onPostExecute((String) o);
                }

                private String saveUnsavedItems() {
                    // 编辑状态被取消后需要监测items集合中所有数据是否已经存在数据库
                    // 否则需要将其保存进数据库
                    for (BookmarkItem item : items) {
                        if ( item != null ) {
                            BookmarkDao dao = BookmarkDao.getInstance();
                            try {
                                String url = item.getUrl();
                                List<BookmarkItem> params = dao.dao.queryBuilder().where()
                                        .eq("url", url).and()
                                        .eq("user", LoginState.currentUser).query();
                                if ( params == null || params.size() == 0 ) {
                                    dao.saveItem(item);
                                }
                            } catch (Exception ex) {
                                Logger.logError(ex);
                            }
                        }
                    }
                    return "";
                }
            });
        }
    }

    /**
     * Acts only when the row exists and its title or URL differs. A new URL that another row
     * already uses shows a toast and leaves everything unchanged. Example: rows A (url x) and B
     * (url y); changing A to y is refused. Changing only A's title keeps url x, which matches only
     * A itself, and A is skipped at i == position.
     */
    @Override
    public final void onItemChanged(int position, String title, String url) {
        BookmarkItem item = getItem(position);
        if ( item != null && (!item.getUrl().equals(url) || !item.getTitle().equals(title)) ) {
            for (int i = 0; i < items.size(); i++) {
                if (i == position) {
                    continue;
                }
                BookmarkItem mark = items.get(i);
                if (mark != null && url.equals(mark.getUrl())) {
                    ToastUtils.showToast(context, R.string.favorite_history_edit_favorite_same_url);
                    return;
                }
            }
            item.setTitle(title);
            item.setUrl(url);
            // update database
            BookmarkDao.getInstance().updateItem(item);
            notifyDataSetChanged();
        }
    }

    /**
     * After the base call, for each selected id the first row with that id is collected, and the
     * list goes to deleteItems. Nothing happens when the selection or the list is empty.
     */
    @Override
    public final void removeSelected(boolean eventPost, OnConfirmListener listener) {
        super.removeSelected(eventPost, listener);

        if ( selectedIds.size() > 0 &&  items != null && items.size() > 0 ) {
            List<BookmarkItem> removedItems = new ArrayList<>();

            for ( String id : selectedIds ) {
                for ( BookmarkItem item : items ) {
                    if ( item != null && String.valueOf(item.getId()).equals(id) ) {
                        removedItems.add(item);
                        break;
                    }
                }
            }
            deleteItems(removedItems, eventPost, listener);
        }
    }

    /**
     * Splits the rows into links and folders. Each group makes its own cloud call: deleteBookmarks
     * for links, and sendBookmarks with the fixed code for folders.
     */
    private void deleteItems(List<BookmarkItem> removedItems, final boolean eventPost, final OnConfirmListener listener) {
        if ( removedItems.size() > 0 ) {
            final List<BookmarkItem> urls = new ArrayList<>();
            final List<BookmarkItem> folders = new ArrayList<>();

            for ( int i = 0; i < removedItems.size(); i++ ) {
                BookmarkItem item = removedItems.get(i);
                if ( item.isFolder() ) {
                    folders.add(item);
                } else {
                    urls.add(item);
                }
            }
            // These fields carry each group's result from doInBackground to onPostExecute on the
            // same callback object.
            TaskExecutor.getInstance().execute(new TaskExecutor.TaskCallback() {
                private boolean delUrls;
                private boolean delFolders;

                @Override
                public Object doInBackground() {
                    delUrls = false;
                    delFolders = false;
                    if ( urls.size() > 0 ) {
                        delUrls = BookmarkCloudApi.deleteBookmarks(urls);
                    }
                    if ( folders.size() > 0 ) {
                        delFolders = BookmarkCloudApi.sendBookmarks(folders, "66650009");
                    }
                    // Success of either group counts, but only items of a group whose call
                    // succeeded are removed locally.
                    return delUrls || delFolders;
                }

                @Override
                public void onPostExecute(Object o) {
                    Boolean result = (Boolean) o;
                    super.onPostExecute(result);

                    // When both calls fail, no local row is removed and the listener is not
                    // called.
                    if (result) {
                        EventBusUtils.postEvent(EventConstants.EVT_BOOKMARK_NUM_UPDATE, null, null, null);

                        // This removal walks selectedIds again, not removedItems, and drops every
                        // entry carrying a selected id whose group was deleted remotely.
                        // Iterator.remove avoids a
                        // ConcurrentModificationException while deleting during traversal.
                        for ( String id : selectedIds ) {
                            Iterator<BookmarkItem> iterator = items.iterator();
                            while (iterator.hasNext()) {
                                BookmarkItem item = iterator.next();
                                if (item != null && String.valueOf(item.getId()).equals(id)
                                        && (item.isFolder() ? delFolders : delUrls)) {
                                    BookmarkDao.getInstance().deleteItem(item);
                                    iterator.remove();
                                }
                            }
                        }

                        if (listener != null) {
                            listener.onConfirm();
                        }
                        // eventPost decides only whether the list is rebound; the removal and
                        // onConfirm happen either way.
                        if (eventPost) {
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    /**
     * A parentUuid of 0 returns at once. Unlike removeSelected, the loop has no break, so every
     * row carrying a selected id is collected. The value 111111L becomes 0 only for the cloud
     * call; local items still store parentUuid as passed.
     */
    public final void moveSelectedTo(final long parentUuid) {
        if ( parentUuid == 0 ) {
            return;
        }
        final List<BookmarkItem> removedItems = new ArrayList<>();
        if (selectedIds.size() > 0 && items != null && items.size() > 0) {
            for (String id : selectedIds) {
                for (BookmarkItem item : items) {
                    if (item != null && String.valueOf(item.getId()).equals(id)) {
                        removedItems.add(item);
                    }
                }
            }
        }
        TaskExecutor.getInstance().execute(new TaskExecutor.TaskCallback() {
            @Override
            public Object doInBackground() {
                long newParentUuid = parentUuid == 111111L ? 0 : parentUuid;
                return BookmarkCloudApi.moveBookmarks(removedItems, newParentUuid);
            }

            @Override
            public void onPostExecute(Object o) {
                Boolean result = (Boolean) o;
                super.onPostExecute(result);

                // On success each moved item gets the new parent and is updated in the database.
                // EVT_BOOKMARK_CHANGED then makes FavoriteUrlFragment reload its list from the
                // database.
                if (result) {
                    // change uuid
                    for (int i = 0; i < removedItems.size(); i++) {
                        BookmarkItem item = removedItems.get(i);
                        item.setParent_uuid(parentUuid);
                        BookmarkDao.getInstance().updateItem(item);
                    }
                    EventBusUtils.postEvent(EventConstants.EVT_BOOKMARK_CHANGED, null, null, null);
                    ToastUtils.showToast(context, ResourceUtils.getResources()
                            .getString(R.string.msg_bookmark_move_success));
                } else {
                    ToastUtils.showToast(context, ResourceUtils.getResources()
                            .getString(R.string.msg_bookmark_move_fail));
                }
            }
        });
    }

    /**
     * Read from the first row, on the assumption that all rows share one parent. An empty or null
     * list gives 0, which moveSelectedTo treats as a no-op.
     */
    public final long getParentUuid() {
        if ( items != null && items.size() > 0 ) {
            BookmarkItem item = items.get(0);
            return item.getParent_uuid();
        }
        return 0;
    }

    /**
     * For each selected id, finds the first row with that id. It returns true as soon as that row
     * is a folder; when the row is a link, break moves on to the next id.
     */
    public final boolean hasFolderSelected() {
        if ( selectedIds.size() > 0 && items != null && items.size() > 0 ) {
            for ( String id : selectedIds ) {
                for ( BookmarkItem item : items ) {
                    if ( item != null && String.valueOf(item.getId()).equals(id) ) {
                        if ( item.isFolder() ) {
                            return true;
                        } else {
                            break;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Mirror of hasFolderSelected: true as soon as a selected id's first matching row is a link.
     */
    public final boolean hasUrlSelected() {
        if ( selectedIds.size() > 0 && items != null && items.size() > 0 ) {
            for ( String id : selectedIds ) {
                for ( BookmarkItem item : items ) {
                    if ( item != null && String.valueOf(item.getId()).equals(id) ) {
                        if ( !item.isFolder() ) {
                            return true;
                        } else {
                            break;
                        }
                    }
                }
            }
        }
        return false;
    }

}
