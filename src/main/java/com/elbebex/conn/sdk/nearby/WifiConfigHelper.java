package com.elbebex.conn.sdk.nearby;

/**
 * The saved-network helper: WifiUtils.getConfiguredNetworks under the name the notifier uses.
 */
public class WifiConfigHelper extends WifiUtils {
}
