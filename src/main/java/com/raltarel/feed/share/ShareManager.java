package com.raltarel.feed.share;

import android.view.View;

import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.model.ShareConfig;

import java.util.ArrayList;

/** The share sheet's two rows of targets and the host's handlers for a pick. */
public class ShareManager {

    public interface onShareClick {
        void onItemClick(View v, ShareConfig config, FeedItem item);

        void onCancel();
    }

    private final ArrayList<ShareConfig> mFirstLine = new ArrayList<ShareConfig>();
    private final ArrayList<ShareConfig> mSecondLine = new ArrayList<ShareConfig>();
    private onShareClick mOnShareClick;
    private IShare mShareImpl;

    public ShareManager(ArrayList<ShareConfig> firstLine, ArrayList<ShareConfig> secondLine, onShareClick onClick, IShare impl) {
        if (firstLine != null) mFirstLine.addAll(firstLine);
        if (secondLine != null) mSecondLine.addAll(secondLine);
        mOnShareClick = onClick;
        mShareImpl = impl;
    }

    public ArrayList<ShareConfig> getFirstLineData() { return mFirstLine; }

    public ArrayList<ShareConfig> getSecondLinedata() { return mSecondLine; }

    public onShareClick getOnShareClick() { return mOnShareClick; }

    public IShare getShareImpl() { return mShareImpl; }
}
