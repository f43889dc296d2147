/*
 * Shows a gallery item inside a vertical drag-to-dismiss layout and loads its photo list through a
 * background task. onViewCreated builds a GalleyItem from the "item" argument and calls
 * requestPhotos. requestPhotos shows a loading state and submits a PhotoListTask, tagged with
 * mHandler's name and ID_FEED_LOAD_PHOTO_LIST, to the master executor. Replies reach mHandler,
 * which is registered with Messager in onCreate and removed in onDestroy, and are routed to
 * handleEvent. Dragging stays disabled until a non-empty photo list arrives, and onDestroy reports
 * the item's exit with the duration and the view's percent.
 */
package com.raltarel.feed.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltarel.core.BLLog;
import com.raltarel.core.android.BLActivity;
import com.raltarel.core.android.BLDensity;
import com.raltarel.core.msg.Messager;
import com.raltarel.core.msg.MsgApplication;
import com.raltarel.core.msg.MsgHandler;
import com.raltarel.core.ui.Fragment;
import com.raltarel.core.ui.componet.VerticalDragLayout;
import com.raltarel.feed.FeedApp;
import com.raltarel.feed.MsgId;
import com.raltarel.feed.model.GalleyItem;
import com.raltarel.feed.report.ReportManager;
import com.raltarel.feed.task.PhotoListTask;
import com.raltarel.feed.ui.componets.GalleryDetailView;

public class GalleryDetailFragment extends Fragment {
    public VerticalDragLayout dragLayout;
    public GalleryDetailView galleryView;
    public GalleyItem item;
    /**
     * Forwards the message's what, arg1, arg2 and obj unchanged to handleEvent.
     */
    public MsgHandler mHandler = new MsgHandler() {
        @Override
        public void handleMessage(Message msg) {
            GalleryDetailFragment.this.handleEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
        }
    };

    /**
     * The loading state is shown before the task is queued. The task carries the handler's name
     * and the message id that handleEvent checks. The retry button calls this again with the
     * stored item.
     */
    public final void requestPhotos(GalleyItem galleryItem) {
        this.galleryView.showLoading();
        MsgApplication.getMasterExecutor().execute(new PhotoListTask(this.mHandler.getName(), MsgId.ID_FEED_LOAD_PHOTO_LIST, galleryItem));
    }

    /**
     * Only ID_FEED_LOAD_PHOTO_LIST is acted on; any other id is ignored.
     */
    public void handleEvent(int what, int arg1, int arg2, Object obj) {
        if (what == MsgId.ID_FEED_LOAD_PHOTO_LIST) {
            GalleyItem loadedItem = null;
            if (obj instanceof GalleyItem) {
                loadedItem = (GalleyItem) obj;
            }
            // Null, a non-GalleyItem object, a null photo list and an empty one all count as
            // failure. For example, a result with 0 photos shows the retry view and leaves
            // dragging disabled.
            if (loadedItem == null || loadedItem.getPhotos() == null || loadedItem.getPhotos().size() <= 0) {
                this.galleryView.showFailAndRetry(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retries with the fragment's own item rather than the failed result, so
                        // the original request is repeated.
                        GalleryDetailFragment.this.requestPhotos(GalleryDetailFragment.this.item);
                    }
                });
                return;
            }
            // Dragging is enabled only here, after photos are known to exist.
            this.dragLayout.setScrollAble(true);
            this.galleryView.load(loadedItem);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here, before onViewCreated sends the first request, and removed in onDestroy.
        Messager.addListener(this.mHandler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The gallery view fills the drag layout, and the drag layout becomes the fragment's root
        // view.
        this.galleryView = new GalleryDetailView(this.mContext);
        this.dragLayout = new VerticalDragLayout(this.mContext);
        this.dragLayout.addView(this.galleryView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Dragging stays off until handleEvent receives a non-empty photo list.
        this.dragLayout.setScrollAble(false);
        this.dragLayout.setContentView(this.galleryView.getDragContentView());
        this.dragLayout.setPartialScrollListener(this.galleryView.getPartialScrollListener());
        this.dragLayout.addScrollListener(new VerticalDragLayout.OnScrollListener() {
            @Override
            public void onScroll(float y) {
                BLLog.d("onScroll:" + y);
                // Scales the offset so that a third of the screen height equals 1. For example, on
                // a 1800 px screen a 300 px drag gives 3*300/1800 = 0.5, and 600 px or more clamps
                // to 1. Upward and downward drags count alike because of the abs.
                float dragFraction = Math.abs((3.0f * y) / ((float) BLDensity.getScreenHeight()));
                if (dragFraction > 1.0f) {
                    dragFraction = 1.0f;
                }
                // While the drag is short of that third, the previous fragment's view is made
                // visible so it shows behind.
                if (dragFraction < 1.0f) {
                    Fragment preFragment = GalleryDetailFragment.this.preFragment();
                    if (preFragment != null) {
                        preFragment.getView().setVisibility(View.VISIBLE);
                    }
                }
                // The gallery receives the raw offset, not the clamped fraction.
                GalleryDetailFragment.this.galleryView.onDragScroll(y);
            }

            @Override
            public void onScrollToExit() {
                // Reaching the exit point of the drag closes this fragment.
                GalleryDetailFragment.this.finish();
            }
        });
        return this.dragLayout;
    }

    @Override
    public void onDestroy() {
        // The view is torn down and the handler unregistered first. The report below still reads
        // getPercent from galleryView after its onDestroy.
        this.galleryView.onDestroy();
        Messager.removeListener(this.mHandler);
        super.onDestroy();
        long duration = getDuration();
        int percent = this.galleryView.getPercent();
        // The same duration, percent and 3000 go to ReportManager and, boxed, to the host app.
        ReportManager.getSingleton().reportItemExit(this.item, duration, percent, 3000);
        FeedApp.callHostApp("reportItemExit", this.item, Long.valueOf(duration), Integer.valueOf(percent), Integer.valueOf(3000));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BLActivity.setStatusBarLightMode(getActivity(), false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments no item is built and no request is sent.
            this.item = new GalleyItem(bundle.getString("item"));
            requestPhotos(this.item);
        }
    }
}
