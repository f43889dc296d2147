/*
 * Holds one area's weather summary, with qlty and aqi set after construction, and toJSON writes
 * all six values to a JSON string.
 */
package com.melrara.browser.bean

import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

data class WeatherItem(
        val tmp_max: String,
        val cond_txt_d: String,
        val area: String,
        val cid: String
) : Serializable {

    var qlty = ""
    var aqi = 0

    @Throws(JSONException::class)
    fun toJSON(): String {
        val json = JSONObject()
        json.put("tmp_max", tmp_max)
        json.put("cond_txt_d", cond_txt_d)
        json.put("area", area)
        json.put("cid", cid)
        json.put("qlty", qlty)
        json.put("aqi", aqi)
        return json.toString()
    }

}
