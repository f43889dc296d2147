/*
 * Holds an int table, indexed by the ordinal of WebSpiderService.NotificationState, that turns
 * DEFAULT into 1 and CUSTOM into 2 for use in switch statements; any constant not listed here maps
 * to 0.
 */
package com.melrara.browser.service;

import kotlin.Metadata;

@Metadata
public final class NotificationStateMapping {
    /**
     * The table is sized from values() when the class loads, so its length always matches the
     * enum's constant count.
     */
    public static final int[] $SwitchMap$com$melrara$browser$service$WebSpiderService$NotificationState = new int[WebSpiderService.NotificationState.values().length];

    static {
        $SwitchMap$com$melrara$browser$service$WebSpiderService$NotificationState[WebSpiderService.NotificationState.DEFAULT.ordinal()] = 1;
        $SwitchMap$com$melrara$browser$service$WebSpiderService$NotificationState[WebSpiderService.NotificationState.CUSTOM.ordinal()] = 2;
    }
}
