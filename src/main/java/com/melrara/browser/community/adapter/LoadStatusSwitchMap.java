/*
 * Holds a lookup table from each LoadStatus constant's ordinal to a fixed case number from 1 to 6,
 * filled once when the class loads, so code can branch on a stable int instead of the enum's
 * declaration position.
 */
package com.melrara.browser.community.adapter;

import com.melrara.browser.community.LoadStatus;

import kotlin.i;

@i
public final class LoadStatusSwitchMap {
    /**
     * Sized to the number of LoadStatus values; any constant not assigned below maps to 0.
     */
    public static final int[] $SwitchMap$com$melrara$browser$community$LoadStatus = new int[LoadStatus.values().length];

    static {
        $SwitchMap$com$melrara$browser$community$LoadStatus[LoadStatus.NONE.ordinal()] = 1;
        $SwitchMap$com$melrara$browser$community$LoadStatus[LoadStatus.START.ordinal()] = 2;
        $SwitchMap$com$melrara$browser$community$LoadStatus[LoadStatus.ING.ordinal()] = 3;
        $SwitchMap$com$melrara$browser$community$LoadStatus[LoadStatus.FAILED.ordinal()] = 4;
        $SwitchMap$com$melrara$browser$community$LoadStatus[LoadStatus.NOMORE.ordinal()] = 5;
        $SwitchMap$com$melrara$browser$community$LoadStatus[LoadStatus.EMPTY_BUT_HAS_MORE.ordinal()] = 6;
    }
}
