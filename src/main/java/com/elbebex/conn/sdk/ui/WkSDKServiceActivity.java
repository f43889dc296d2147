/*
 * Declares an empty activity that only inherits DialogHost behavior.
 */
package com.elbebex.conn.sdk.ui;

import jallario.menu.DialogHost;

public class WkSDKServiceActivity extends DialogHost {
    
}
