package com.raltarel.feed.model;

/** A reason offered in the report dialog. */
public class ReportReasonItem {
    public int id;
    public String content;
    public boolean selected;
}
