package com.sdk.plus.bean;

import java.util.List;

/**
 * Outcome of one BI upload and the records it carried.
 */
public class BIUploadResult {
    private final boolean reportOk;
    private final List<RALBean> sendRalBeanList;

    public BIUploadResult(boolean reportOk, List<RALBean> sendRalBeanList) {
        this.reportOk = reportOk;
        this.sendRalBeanList = sendRalBeanList;
    }

    public boolean isReportOk() {
        return reportOk;
    }

    public List<RALBean> getSendRalBeanList() {
        return sendRalBeanList;
    }
}
