/*
 * Holds nullable references to the views of the detail content row, looked up once when the holder
 * is created. Any id missing from the inflated layout leaves its field null. DetailAdapterNew
 * checks each field before use, so such a view is simply skipped.
 */
package com.melrara.browser.community.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.melrara.browser.R

class DetailContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var imgAvatar : ImageView? = itemView.findViewById(R.id.img_avatar)
    var authorText : TextView? =  itemView.findViewById(R.id.text_author)
    var shareTypeText : TextView? =  itemView.findViewById(R.id.text_share_type)
    var publishTimeText : TextView? =  itemView.findViewById(R.id.text_publish_time)
    var titleText : TextView? =  itemView.findViewById(R.id.text_title)

    /**
     * Share card container; DetailAdapterNew sets both its background and its click listener.
     */
    var sharePanel : RelativeLayout? =  itemView.findViewById(R.id.rl_share_panel)

    var shareTitleText : TextView? =  itemView.findViewById(R.id.text_share_title)
    var shareContentText : TextView? =  itemView.findViewById(R.id.text_share_content)
    var shareTypeIcon : ImageView? =  itemView.findViewById(R.id.img_share_type_icon)
    var shareTypeIconSecond : ImageView? =  itemView.findViewById(R.id.img_share_type_icon_second)
}
