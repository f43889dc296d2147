/*
 * Connects the views of an inflated download page to a DownloadingPage's fields and routes its
 * button clicks. bind resolves each id against source through the finder, casts the view to the
 * field's declared type and assigns it. The delete, more, share and open-file-manager views also
 * get a listener that forwards to target.onClick, which tells them apart by view id. unbind sets
 * the same thirteen fields back to null and leaves the listeners on the views.
 */
package com.melrara.browser.activity.download;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melrara.browser.R;

public class DownloadingPage$$ViewBinder<T extends DownloadingPage> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted description when the id is
        // absent, so every one of these ids must exist in the page's layout; the description
        // string only feeds that message.
        view = finder.findRequiredView(source, R.id.downloading_recyclerview_parent, "field 'mDownloadingRecyclerViewParent'");
        target.mDownloadingRecyclerViewParent = finder.castView(view, R.id.downloading_recyclerview_parent, "field 'mDownloadingRecyclerViewParent'");
        view = finder.findRequiredView(source, R.id.downloading_scrollview_empty, "field 'downloading_scrollview_empty'");
        target.downloading_scrollview_empty = finder.castView(view, R.id.downloading_scrollview_empty, "field 'downloading_scrollview_empty'");
        view = finder.findRequiredView(source, R.id.downloading_recyclerview, "field 'mDownloadingRecyclerView'");
        target.mDownloadingRecyclerView = finder.castView(view, R.id.downloading_recyclerview, "field 'mDownloadingRecyclerView'");
        view = finder.findRequiredView(source, R.id.downloaded_recyclerview_parent, "field 'mDownloadedRecyclerViewParent'");
        target.mDownloadedRecyclerViewParent = finder.castView(view, R.id.downloaded_recyclerview_parent, "field 'mDownloadedRecyclerViewParent'");
        view = finder.findRequiredView(source, R.id.downloaded_recyclerview, "field 'mDownloadedRecyclerView'");
        target.mDownloadedRecyclerView = finder.castView(view, R.id.downloaded_recyclerview, "field 'mDownloadedRecyclerView'");
        view = finder.findRequiredView(source, R.id.gap_between_downloading_downloaded, "field 'gap_between_downloading_downloaded'");
        // The gap field is declared as a plain View, so the found view is assigned directly
        // without castView.
        target.gap_between_downloading_downloaded = view;
        // This view is both a field and a click source, which is why its description mentions the
        // field and the onClick method.
        view = finder.findRequiredView(source, R.id.downloading_delete, "field 'mDownloadingDelete' and method 'onClick'");
        target.mDownloadingDelete = finder.castView(view, R.id.downloading_delete, "field 'mDownloadingDelete'");
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // handled, so a quick double tap reaches target.onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.sdcard_size_container_sd, "field 'mSdSizeContainer'");
        target.mSdSizeContainer = finder.castView(view, R.id.sdcard_size_container_sd, "field 'mSdSizeContainer'");
        view = finder.findRequiredView(source, R.id.delete_container, "field 'mDeleteContainer'");
        target.mDeleteContainer = finder.castView(view, R.id.delete_container, "field 'mDeleteContainer'");
        view = finder.findRequiredView(source, R.id.tv_sdcard_progress_bar, "field 'mSdProgressBar'");
        target.mSdProgressBar = finder.castView(view, R.id.tv_sdcard_progress_bar, "field 'mSdProgressBar'");
        view = finder.findRequiredView(source, R.id.tv_sdcard_size, "field 'mTvSdSize'");
        target.mTvSdSize = finder.castView(view, R.id.tv_sdcard_size, "field 'mTvSdSize'");
        view = finder.findRequiredView(source, R.id.downloading_bottom_more, "field 'downloading_bottom_more' and method 'onClick'");
        target.downloading_bottom_more = finder.castView(view, R.id.downloading_bottom_more, "field 'downloading_bottom_more'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.downloading_share, "field 'downloading_share' and method 'onClick'");
        target.downloading_share = finder.castView(view, R.id.downloading_share, "field 'downloading_share'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The file-manager link has no field on the target; it is looked up only to attach the
        // listener, so unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.tv_sdcard_open_file_manager, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // These are the fields bind assigned; a view field added to bind needs a matching line
        // here.
        target.mDownloadingRecyclerViewParent = null;
        target.downloading_scrollview_empty = null;
        target.mDownloadingRecyclerView = null;
        target.mDownloadedRecyclerViewParent = null;
        target.mDownloadedRecyclerView = null;
        target.gap_between_downloading_downloaded = null;
        target.mDownloadingDelete = null;
        target.mSdSizeContainer = null;
        target.mDeleteContainer = null;
        target.mSdProgressBar = null;
        target.mTvSdSize = null;
        target.downloading_bottom_more = null;
        target.downloading_share = null;
    }
}
