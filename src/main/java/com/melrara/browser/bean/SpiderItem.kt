/*
 * Serializable title-and-URL record with optional img, dec, ext and extJson strings; getExtJSON
 * parses extJson on demand.
 */
package com.melrara.browser.bean

import android.text.TextUtils
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable

data class SpiderItem(var title: String, var url: String) : Serializable {

    var img: String = ""
    var dec: String = ""
    var ext: String = ""
    var extJson: String = ""

    @Throws(JSONException::class)
    fun getExtJSON(): JSONObject? {
        // Empty extJson yields null, and malformed text throws JSONException to the caller.
        if (!TextUtils.isEmpty(extJson)) {
            return JSONObject(extJson)
        }
        return null
    }
}
