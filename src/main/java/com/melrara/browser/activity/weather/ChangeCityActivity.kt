/*
 * Lets the user pick a weather city from a four-column grid of hot-city names or from a search
 * list filled from DBExternalManager as they type. Both lists use one adapter class, and its
 * Status decides whether items are name strings or CityItem records and how rows look. A click
 * resolves the row to a city, posts a page-load event with its cid, starts AssistService in
 * weather mode and leaves the screen. The database stays open from initView until onDestroy.
 */
package com.melrara.browser.activity.weather

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.melrara.api.utils.ResourceUtils
import com.melrara.browser.R
import com.melrara.browser.base.BaseActivity
import com.melrara.browser.bean.CityItem
import com.melrara.browser.constant.EventConstants
import com.melrara.browser.db.DBExternalManager
import com.melrara.browser.service.AssistService
import com.melrara.browser.utils.EventBusUtils

class ChangeCityActivity : BaseActivity() {

    enum class Status {
        HOT,     // 热门
        SEARCH   // 搜索
    }

    /**
     * Set in initView before any adapter creates rows, since onCreateViewHolder inflates with it.
     */
    lateinit var inflater: LayoutInflater
    lateinit var adapter: RecyclerCityAdapter

    override fun getLayoutID(): Int = R.layout.activity_change_city

    override fun initView(view: View?) {
        val rv_hot_city = findViewById<RecyclerView>(R.id.rv_hot_city)!!
        val rv_search_city = findViewById<RecyclerView>(R.id.rv_search_city)!!
        val et_search = findViewById<EditText>(R.id.et_search)!!
        inflater = LayoutInflater.from(this)
        rv_hot_city.layoutManager = GridLayoutManager(this, 4)
        rv_hot_city.adapter = RecyclerCityAdapter(Status.HOT, ResourceUtils.getResources().getStringArray(R.array.weather_hot_cities).toList() as ArrayList<Any>)
        rv_search_city.layoutManager = LinearLayoutManager(this)

        // 搜索列表适配器
        adapter = RecyclerCityAdapter(Status.SEARCH, arrayListOf())
        rv_search_city.adapter = adapter

        // Must run before the text watcher or hot-city clicks query the database; onDestroy closes
        // it.
        DBExternalManager.open()

        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                // Empty text only hides the search list; its old items stay until the next
                // non-empty query replaces them.
                if (!TextUtils.isEmpty(text)) {
                    val cities = DBExternalManager.queryCity(s.toString())
                    adapter.items.also {
                        // Removing the list's own elements empties it, so each query's result
                        // replaces the previous one instead of adding to it.
                        it.removeAll(it)
                        it.addAll(cities)
                    }
                    adapter.notifyDataSetChanged()
                    rv_search_city.visibility = View.VISIBLE
                } else {
                    rv_search_city.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        DBExternalManager.close()
    }
    
    override fun onNightMode() {
    }

    inner class RecyclerCityAdapter(private val status: Status, val items: ArrayList<Any>)
        : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
                = HotCityViewHolder(status, inflater.inflate(R.layout.layout_change_city_item, parent, false))

        /**
         * Hot rows hold plain name strings and search rows hold CityItem, so each branch casts to
         * the type its Status implies.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as HotCityViewHolder
            if (status == Status.HOT) {
                holder.cityView.text = items[position] as String
            } else {
                (items[position] as CityItem).also {
                    // District, then city, with the province added only when it differs; e.g. dist
                    // "A", city "B", pro "B" gives "A-B", while pro "C" gives "A-B-C".
                    holder.cityView.text = "${it.dist}-${if (it.city == it.pro) it.city else "${it.city}-${it.pro}"}"
                }
            }
            holder.itemView.setOnClickListener {
                // Hot rows carry only a name, so the city is looked up by it; with no match city
                // is null and a null cid is passed on.
                val city = if (status == Status.HOT) DBExternalManager.findCityByName(items[position] as String)
                else items[position] as CityItem
                val uri = String.format("https://static.weather.example/web/download/wifi_browser.html?cid=%s", city?.cid)
                EventBusUtils.postEvent(EventConstants.EVT_PAGE_LOAD_URL, uri)
                AssistService.startService(this@ChangeCityActivity, Intent(this@ChangeCityActivity, AssistService::class.java).also { intent ->
                    intent.putExtra("status", AssistService.AssistStatus.WEATHER)
                    intent.putExtra("cid", city?.cid)
                })
                // Leaves this screen once the choice has been sent.
                onBackPressed()
            }
        }

    }

    inner class HotCityViewHolder(status: Status, itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cityView: TextView = itemView.findViewById(R.id.tv_city_name)!!

        init {
            // Turns search rows into full-width 50dp list entries with left padding and a selector
            // on the parent, unlike the grid cells of the shared layout.
            if (status == Status.SEARCH) {
                cityView.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ResourceUtils.getResources().getDimensionPixelSize(R.dimen.dp_50)).also { it.gravity = Gravity.CENTER_VERTICAL }
                cityView.setPadding(ResourceUtils.getResources().getDimensionPixelSize(R.dimen.dp_20), 0, 0, 0)
                cityView.gravity = Gravity.CENTER_VERTICAL
                cityView.background = null
                (cityView.parent as ViewGroup).background = ResourceUtils.getResources().getDrawable(R.drawable.base_list_item_selector)
                cityView.requestLayout()
            }
        }
    }

}
