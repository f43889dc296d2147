package com.raltarel.feed.model;

import java.util.List;

/** A reader's report of an item. */
public class ReportInfo {
    public String newsId;
    public String rptNewsId;
    public String[] url;
    public List<DislikeItem> reasons;
    public String customReason;
    public long reportTime;
}
