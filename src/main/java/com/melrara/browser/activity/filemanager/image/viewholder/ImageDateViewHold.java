/*
 * Holder for a date header row. It caches the date and select text views, so binding code can set
 * their text without looking them up again.
 */
package com.melrara.browser.activity.filemanager.image.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melrara.browser.R;

public class ImageDateViewHold extends RecyclerView.ViewHolder {

    public TextView dateText;
    public TextView selectText;

    public ImageDateViewHold(View itemView) {
        super(itemView);

        dateText = (TextView) itemView.findViewById(R.id.tv_date);
        selectText = (TextView) itemView.findViewById(R.id.tv_select);

    }
}
