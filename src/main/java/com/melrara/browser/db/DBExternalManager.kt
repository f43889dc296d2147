package com.melrara.browser.db

import android.database.sqlite.SQLiteDatabase
import com.melrara.api.AppContext
import com.melrara.browser.bean.CityItem

/**
 * The city database that ships as the asset city/city.db (table city: cid, dist, pro, city). It is
 * copied to the app's databases folder on first open and read from there.
 */
object DBExternalManager {
    private const val assetName = "city/city.db"
    private var database: SQLiteDatabase? = null

    @JvmStatic
    fun open() {
        if (database != null) {
            return
        }
        val context = AppContext.getInstance().context
        val file = context.getDatabasePath("city.db")
        if (!file.exists()) {
            file.parentFile?.mkdirs()
            context.assets.open(assetName).use { input -> file.outputStream().use { output -> input.copyTo(output) } }
        }
        database = SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY)
    }

    @JvmStatic
    fun close() {
        database?.close()
        database = null
    }

    /** Cities whose district, city or province name contains text, at most 50. */
    @JvmStatic
    fun queryCity(text: String): List<CityItem> {
        val pattern = "%$text%"
        return query("dist LIKE ? OR city LIKE ? OR pro LIKE ? LIMIT 50", arrayOf(pattern, pattern, pattern))
    }

    @JvmStatic
    fun findCityByName(name: String): CityItem? {
        open()
        return query("dist = ? LIMIT 1", arrayOf(name)).firstOrNull()
    }

    private fun query(where: String, args: Array<String>): List<CityItem> {
        val result = ArrayList<CityItem>()
        val db = database ?: return result
        db.rawQuery("SELECT cid, dist, pro, city FROM city WHERE $where", args).use { c ->
            while (c.moveToNext()) {
                result.add(CityItem(c.getString(0), c.getString(1), c.getString(2), c.getString(3)))
            }
        }
        return result
    }

}
