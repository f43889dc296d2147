/*
 * Holds one private limit value, set to 3 when created.
 */
package com.melrara.browser.service

class SpiderConfig {
    private var limit = 3
}
