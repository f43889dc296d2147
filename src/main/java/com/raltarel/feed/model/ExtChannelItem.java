package com.raltarel.feed.model;

import java.util.List;

import org.json.JSONObject;

/** A channel with its report URLs. */
public class ExtChannelItem extends ChannelItem {
    private boolean mShowReported;

    public ExtChannelItem() {
    }

    public ExtChannelItem(JSONObject j) {
        super(j);
    }

    public ExtChannelItem(String json) {
        super(json);
    }

    public List<DcItemBean> getShowDc() { return mDcItem.show; }

    public List<DcItemBean> getInviewDc() { return mDcItem.inview; }

    public List<DcItemBean> getClickDc() { return mDcItem.click; }

    public boolean isReportShow() { return mShowReported; }

    public void setShowReported() { mShowReported = true; }
}
