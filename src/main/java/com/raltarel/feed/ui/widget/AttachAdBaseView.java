/*
 * Holds the state and button-label logic shared by the attachment strip views. Every constructor
 * calls the overridable initView hook. updateItem stores the item that getBtnTxt reads. A cell
 * supplies its parent and click listener through the two setters, and subclass click handlers read
 * them. The two download callbacks are empty hooks that subclasses extend after calling super.
 */
package com.raltarel.feed.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.raltarel.core.download.BLDownloadManager;
import com.raltarel.feed.R;
import com.raltarel.feed.model.AttachItem;
import com.raltarel.feed.ui.cells.ICell;
import com.raltarel.feed.ui.cells.IDownloadCell;

public abstract class AttachAdBaseView extends RelativeLayout implements IDownloadCell {

    /**
     * Null until updateItem runs, so getBtnTxt and subclass callbacks can see no item.
     */
    public AttachItem mItem;
    public ICell mParentCell;
    public ICell.ICellChild mChildListener;

    public AttachAdBaseView(Context context) {
        super(context);
        initView(context);
    }

    public AttachAdBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AttachAdBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs inside this class's constructor, before a subclass's own field initializers. A field a
     * subclass assigns here must be declared without an initializer, or that initializer would
     * overwrite it once the constructor returns.
     */
    public void initView(Context context) {}

    public void updateItem(AttachItem item) {
        mItem = item;
    }

    /**
     * A non-empty label on the item wins. Otherwise the button type picks a string resource, and
     * an unknown type or a missing item falls back to the web label. For example, an empty label
     * with type "4" gives the tel string.
     */
    public String getBtnTxt() {
        if (mItem != null) {
            String btnTxt = mItem.getBtnTxt();
            if (!TextUtils.isEmpty(btnTxt)) {
                return btnTxt;
            }
            String btnType = mItem.getBtnType();
            if ("1".equals(btnType)) {
                return getResources().getString(R.string.araapp_feed_attach_web);
            } else if ("2".equals(btnType)) {
                return getResources().getString(R.string.araapp_feed_attach_form);
            } else if ("3".equals(btnType)) {
                return getResources().getString(R.string.araapp_feed_attach_download);
            } else if ("4".equals(btnType)) {
                return getResources().getString(R.string.araapp_feed_attach_tel);
            } else {
                return getResources().getString(R.string.araapp_feed_attach_web);
            }
        }
        return getResources().getString(R.string.araapp_feed_attach_web);
    }

    @Override
    public void onDownloadStatusChanged(BLDownloadManager.DownloadItem item) {}

    @Override
    public void onAppInstalled() {}

    public void setParentCell(ICell parentCell) {
        mParentCell = parentCell;
    }

    public void setChildListener(ICell.ICellChild childListener) {
        mChildListener = childListener;
    }
}
