/*
 * Serializable holder of one city's cid, dist, pro and city.
 */
package com.melrara.browser.bean

import java.io.Serializable

data class CityItem(val cid: String,
                    val dist: String,
                    val pro: String,
                    val city: String) : Serializable
