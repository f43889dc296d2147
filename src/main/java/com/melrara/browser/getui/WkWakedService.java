/*
 * Empty subclass that exposes EnhService as a component of this package.
 */
package com.melrara.browser.getui;

import com.sdk.plus.EnhService;

public class WkWakedService extends EnhService {
}
