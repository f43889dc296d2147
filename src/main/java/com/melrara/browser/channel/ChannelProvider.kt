/*
 * Declares a single no-argument, no-result hook that implementers supply.
 */
package com.melrara.browser.channel

/**
 * Channel provider
 */
interface ChannelProvider {
    fun channel_CN()
}
