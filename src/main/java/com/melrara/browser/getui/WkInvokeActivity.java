/*
 * Empty subclass that exposes EnhActivity as a component of this package.
 */
package com.melrara.browser.getui;

import com.sdk.plus.EnhActivity;

public class WkInvokeActivity extends EnhActivity {
}
