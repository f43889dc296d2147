/*
 * Empty subclass that exposes EnhProvider as a component of this package.
 */
package com.melrara.browser.getui;

import com.sdk.plus.EnhProvider;

public class WkWakedProvider extends EnhProvider {
}
