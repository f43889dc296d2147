/*
 * Stores one record per key in SpUtils2 as fastjson-serialised LocalCacheInfo objects, each
 * holding a value, the time of the last write and a running write count, and answers freshness and
 * count questions about them. Every write goes through saveValue, which reads the previous record
 * first so it can carry the count forward. The readers parse the same JSON fields and return a
 * fallback when the key is absent or the stored text cannot be parsed.
 */
package com.melrara.browser.preference

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.melrara.api.utils.SpUtils2
import java.io.Serializable

/**
 * Description: 本地缓存管理类
 */
object LocalCacheManager {

    /**
     * Records a visit without a payload: the value becomes empty while the timestamp is renewed
     * and the count rises by one.
     */
    @JvmStatic
    fun markVisited(key: String) {
        saveValue(key, "")
    }

    @JvmStatic
    fun saveValue(key: String, value: String) {
        // The count starts at 1 for a new key and an existing record adds one, so three saves to
        // the same key leave num = 3; the timestamp is always replaced with the current time.
        var num = 1
        //保存上次的访问次数
        val stored = SpUtils2.getString3(key)
        if (!TextUtils.isEmpty(stored)) {
            val json: JSONObject = JSONObject.parseObject(stored)
            num = json.getIntValue("num") + 1
        }
        SpUtils2.putValue(
            key,
            JSON.toJSONString(LocalCacheInfo(value, System.currentTimeMillis(), num))
        )
    }

    /**
     * Returns the stored value field, or an empty string when the key is missing or empty or its
     * JSON fails to parse.
     */
    @JvmStatic
    fun getValue2(key: String): String {
        try {
            val stored = SpUtils2.getString3(key)
            if (!TextUtils.isEmpty(stored)) {
                val json = JSONObject.parseObject(stored)
                return json.getString("value")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    @JvmStatic
    fun isFresh(key: String): Boolean {
        // 2 * 3600 * 1000 = 7,200,000 ms, so a record written less than two hours ago counts as
        // fresh.
        return isWithin(key, 2 * 3600 * 1000.toLong())
    }

    @JvmStatic
    fun isWithin(key: String, time: Long): Boolean {
        return checkCache(key, time, State.TIME)
    }

    /**
     * For TIME, the result is true while now minus timeStamp is below valInt milliseconds; for
     * NUM, it is true once the write count reaches valInt, so a count of 3 passes a valInt of 3. A
     * missing key or any parse error gives false.
     */
    @JvmStatic
    fun checkCache(key: String, valInt: Long, state: State): Boolean {
        try {
            val stored = SpUtils2.getString3(key)
            if (!TextUtils.isEmpty(stored)) {
                val json = JSONObject.parseObject(stored)
                val timeStamp = json.getLong("timeStamp")
                val num = json.getIntValue("num")
                if (state == State.TIME) {
                    val nowTime = System.currentTimeMillis()
                    return nowTime - timeStamp < valInt
                } else if (state == State.NUM) {
                    return num >= valInt
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Applies the same checks as checkCache, but to the record stored under the key with an "_ext"
     * suffix.
     */
    @JvmStatic
    fun checkExtCache(key: String, valInt: Long, state: State): Boolean {
        try {
            val stored = SpUtils2.getString3("${key}_ext")
            if (!TextUtils.isEmpty(stored)) {
                val json = JSONObject.parseObject(stored)
                val timeStamp = json.getLong("timeStamp")
                val num = json.getIntValue("num")
                if (state == State.TIME) {
                    val nowTime = System.currentTimeMillis()
                    return nowTime - timeStamp < valInt
                } else if (state == State.NUM) {
                    return num >= valInt
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Returns the last write time, falling back to the current time when the key is missing or
     * unreadable, so a caller measuring age gets roughly zero in that case.
     */
    @JvmStatic
    fun getTimeStamp2(key: String): Long {
        try {
            val stored = SpUtils2.getString3(key)
            if (!TextUtils.isEmpty(stored)) {
                val json = JSONObject.parseObject(stored)
                return json.getLong("timeStamp")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return System.currentTimeMillis()
        }
        return System.currentTimeMillis()
    }

    data class LocalCacheInfo(val value: String, val timeStamp: Long, val num: Int): Serializable

    enum class State {
        TIME, NUM
    }
}
