/*
 * Base row holder that looks up the view with id checkbox. The field is null when the item layout
 * has no such view.
 */
package com.melrara.browser.activity.filemanager.image.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.melrara.browser.R;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public CheckBox checkBox;

    public BaseViewHolder(View itemView) {
        super(itemView);
        checkBox = itemView.findViewById(R.id.checkbox);
    }
}
