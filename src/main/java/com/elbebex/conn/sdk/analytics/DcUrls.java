/*
 * Builds the function log endpoint by appending "/dc/fa.do" to the configured dc host.
 */
package com.elbebex.conn.sdk.analytics;

import com.elbebex.conn.sdk.manager.ApiUrls;

public class DcUrls {

    public static String getFuncLogUrl() {
        return String.format("%s%s", ApiUrls.getDcHost(), "/dc/fa.do");
    }
}
