/*
 * Pairs a message with an optional payload; serializing fails unless data is Serializable.
 */
package com.melrara.browser.community.model

import java.io.Serializable

data class EventModel(
    val msg: String,
    val data: Any? = null
): Serializable
