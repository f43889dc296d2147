/*
 * Full-screen picture browser that places a PictureListView inside a VerticalDragLayout. The list
 * is filled from the "urls" argument and starts at "pos". A tap on the list or a drag to the exit
 * point closes the fragment through finish. While a drag is under the threshold, the previous
 * fragment's view is made visible again.
 */
package com.raltarel.feed.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltarel.core.BLLog;
import com.raltarel.core.android.BLDensity;
import com.raltarel.core.ui.Fragment;
import com.raltarel.core.ui.componet.VerticalDragLayout;
import com.raltarel.feed.ui.componets.PictureListView;

import java.util.ArrayList;

public class BrowserPictureFragment extends Fragment {

    public PictureListView pictureListView;

    /**
     * Any click on the picture list closes the browser.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeFragment();
        }
    };

    private void closeFragment() {
        finish();
    }

    private void closeFragmentOnExit() {
        finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pictureListView = new PictureListView(mContext);
        pictureListView.setOnClickListener(clickListener);
        VerticalDragLayout drag = new VerticalDragLayout(mContext);
        // The list fills the layout, but the part the drag moves is the view returned by
        // getDragContentView.
        drag.addView(pictureListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        drag.setContentView(pictureListView.getDragContentView());
        drag.addScrollListener(new VerticalDragLayout.OnScrollListener() {
            @Override
            public void onScroll(float percent) {
                BLLog.d("onScroll:" + percent);
                // The offset is tripled, taken relative to the screen height, made absolute so
                // both directions count, and clamped to 1. On a 1920px screen, a 320px drag gives
                // 0.5, and any drag of 640px or more gives 1.
                float ratio = Math.abs(percent * 3 / BLDensity.getScreenHeight());
                if (ratio > 1) {
                    ratio = 1;
                }
                // Reveal the previous page while the drag has not reached full height
                if (ratio < 1) {
                    Fragment pre = preFragment();
                    if (pre != null) {
                        pre.getView().setVisibility(View.VISIBLE);
                    }
                }
                // The list gets the raw drag offset, not the clamped ratio.
                pictureListView.onDragScroll(percent);
            }

            @Override
            public void onScrollToExit() {
                closeFragmentOnExit();
            }
        });
        return drag;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BLLog.d("view bg:" + view.getBackground());
        Bundle bundle = getArguments();
        if (bundle != null) {
            ArrayList<String> picList = bundle.getStringArrayList("urls");
            pictureListView.load(picList);
            // The position defaults to 0 when "pos" is absent.
            int pos = bundle.getInt("pos");
            pictureListView.select(pos);
        }
    }
}
