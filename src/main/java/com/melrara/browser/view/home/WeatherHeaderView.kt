/*
 * Shows the cached home weather as a header. The companion reads the cached JSON into a
 * WeatherItem and derives the area text, the qlty text and a color bucket from aqi, and the view
 * fills its inflated layout from that item. Until an item exists a placeholder stays visible, and
 * tapping then asks AssistService for weather. Once data is shown, tapping posts a page-load event
 * built from the item's cid. The host can switch between two color styles and can show the
 * placeholder on error.
 */
package com.melrara.browser.view.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.melrara.api.utils.ScreenUtils
import com.melrara.api.utils.ResourceUtils
import com.melrara.browser.R
import com.melrara.browser.analytics.Analytics
import com.melrara.browser.bean.WeatherItem
import com.melrara.browser.constant.EventConstants
import com.melrara.browser.preference.LocalCacheManager
import com.melrara.browser.service.AssistService
import com.melrara.browser.utils.EventBusUtils

class WeatherHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        const val qilyTemp = "%s <font color='%s'> %s</font>"
        private var qilyColor = arrayOf("#22D99E","#ffbd33", "#FFAE29")

        /**
         * Buckets aqi by inclusive ranges. Negative values and anything above 300 fall to SIX, so
         * 75 gives TWO and 350 gives SIX.
         */
        private fun getQilyStatus(aqi: Int): QilyStatus {
            return when {
                0 <= aqi && aqi <= 50 -> QilyStatus.ONE
                51 <= aqi && aqi <= 100 -> QilyStatus.TWO
                101 <= aqi && aqi <= 150 -> QilyStatus.THREE
                151 <= aqi && aqi <= 200 -> QilyStatus.FOUR
                201 <= aqi && aqi <= 300 -> QilyStatus.FIVE
                else -> {
                    QilyStatus.SIX
                }
            }
        }

        @JvmStatic
        fun getWeatherItem(): WeatherItem? {
            // Any failure while reading or parsing the cache, such as a missing cached object, is
            // printed and becomes a null result, so callers only need to test for null.
            try {
                val jsonObject = JSON.parseObject(LocalCacheManager.getValue2("key_home_weather_cache"))
                val item = WeatherItem(jsonObject.getString("tmp_max"),
                    jsonObject.getString("cond_txt_d"),
                    jsonObject.getString("area"),
                    jsonObject.getString("cid")
                )
                item.qlty = jsonObject.getString("qlty")
                // getIntValue yields a plain Int, so a missing aqi reads as 0, which later keeps
                // the air row from being filled.
                item.aqi = jsonObject.getIntValue("aqi")
                return item
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        @JvmStatic
        fun getWeatherArea(item: WeatherItem): String {
            return "${item.area} ${item.cond_txt_d}"
        }

        @JvmStatic
        fun getWeatherAqi(item: WeatherItem): String {
            // Short qlty text (under four characters) is wrapped in the home_weather_qlty format
            // string, and longer text is used as is. Every aqi bucket returns this same text.
            val qlty = if(item.qlty.length < 4) {
                String.format(ResourceUtils.getString2(R.string.home_weather_qlty), item.qlty)
            } else {
                item.qlty
            }
            return getQilyStatus(item.aqi).let {
                when(it) {
                    QilyStatus.TWO -> qlty
                    else -> qlty
                }
            }
        }

        @JvmStatic
        fun getWeatherAqiColor(item: WeatherItem): String {
            // ONE maps to the first color and TWO to the second, while THREE through SIX share the
            // third. For example, aqi 75 gives #ffbd33.
            return getQilyStatus(item.aqi).let {
                if(it == QilyStatus.ONE) {
                    qilyColor[0]
                } else if(it == QilyStatus.TWO) {
                    qilyColor[1]
                } else {
                    qilyColor[2]
                }
            }
        }
    }

    init {
        // The layout is inflated before showAndUpdateContentView and the findViewById calls, since
        // all of them expect its children to exist.
        inflate(context, R.layout.layout_weather_header, this)
        showAndUpdateContentView()
        setOnClickListener {
            // The placeholder's visibility decides between fetching and opening, so it must stay
            // in step with showAndUpdateContentView and showErrorView.
            if(findViewById<TextView>(R.id.tv_weather_none).visibility == View.VISIBLE) {
                // No weather data shown yet: ask AssistService for the weather
                AssistService.startService(context, Intent(context, AssistService::class.java).apply {
                    putExtra("status", AssistService.AssistStatus.WEATHER)
                })
            } else {
                // Weather data present: open the weather page for its cid
                getWeatherItem()?.let {
                    // Only items with a non-empty area open the page, while the URL itself carries
                    // only cid.
                    if(!TextUtils.isEmpty(it.area)) {
                        val weatherUrl = String.format(
                            "https://static.weather.example/web/download/wifi_browser.html?cid=%s",
                            it.cid
                        )
                        EventBusUtils.postEvent(EventConstants.EVT_PAGE_LOAD_URL, weatherUrl)
                        Analytics.onEvent("lsbr_homepage_weather")
                    }
                }
            }
        }
        findViewById<TextView>(R.id.tv_tmp).typeface = Typeface.createFromAsset(context.assets, "fonts/DINNextLTPro-Light.OTF")
    }

    fun showAndUpdateContentView() {
        // With no cached item nothing changes, so the views keep whatever state they already had.
        getWeatherItem()?.let {
            findViewById<TextView>(R.id.tv_weather_none).visibility = View.GONE
            findViewById<TextView>(R.id.tv_area).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_air).visibility = View.VISIBLE
            findViewById<TextView>(R.id.view_temperature).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tv_tmp).text = it.tmp_max
            findViewById<TextView>(R.id.tv_area).text = getWeatherArea(it)
            val qualityColor = getWeatherAqiColor(it)
            // The badge background is a rectangle with 4dp rounded corners whose fill and 1px
            // stroke both use the bucket color.
            findViewById<TextView>(R.id.view_air).background = GradientDrawable().apply {
                cornerRadius = ScreenUtils.dp2px(4f) * 1.0f
                setStroke(1, Color.parseColor(qualityColor))
                setColor(Color.parseColor(qualityColor))
            }

            // The air row is filled and shown only for a positive aqi; otherwise it is left as it
            // was.
            if (it.aqi > 0) {
                findViewById<TextView>(R.id.tv_air).text = Html.fromHtml(getWeatherAqi(it))
                findViewById<LinearLayout>(R.id.ll_temp_air).visibility = View.VISIBLE
            }
        }
    }

    fun showErrorView() {
        // The placeholder is shown only when nothing is cached, so cached weather stays on screen
        // after a failed update.
        if(getWeatherItem()== null) {
            findViewById<TextView>(R.id.tv_weather_none).visibility = View.VISIBLE
        }
    }

    fun setHomeDefaultStyle() {
        findViewById<TextView>(R.id.view_temperature).setBackgroundResource(R.drawable.shape_temperature_bg)
        findViewById<TextView>(R.id.tv_tmp).setTextColor(ResourceUtils.getColor(R.color.home_weather_tem_color))
        findViewById<TextView>(R.id.tv_weather_none).setTextColor(ResourceUtils.getColor(R.color.white))
        findViewById<TextView>(R.id.tv_area).setTextColor(ResourceUtils.getColor(R.color.white))
        findViewById<LinearLayout>(R.id.ll_temp_air).setBackgroundResource(R.drawable.shape_temp_air_bg)
    }

    /**
     * Changes the same views as setHomeDefaultStyle except ll_temp_air, whose background stays as
     * last set.
     */
    fun setHomeMinStyle() {
        findViewById<TextView>(R.id.view_temperature).setBackgroundResource(R.drawable.shape_temperature_min_home_bg)
        findViewById<TextView>(R.id.tv_tmp).setTextColor(ResourceUtils.getColor(R.color.home_weather_tem_min_style_color))
        findViewById<TextView>(R.id.tv_weather_none).setTextColor(ResourceUtils.getColor(R.color.base_text_grey_color))
        findViewById<TextView>(R.id.tv_area).setTextColor(ResourceUtils.getColor(R.color.base_text_color))
    }

    enum class QilyStatus {
        ONE, TWO, THREE, FOUR, FIVE, SIX
    }

    enum class ApiStatus {
        WEATHER, AIR
    }
}
