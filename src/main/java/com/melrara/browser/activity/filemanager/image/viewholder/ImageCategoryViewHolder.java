/*
 * Row holder with no fields. Its protected constructor limits creation to this package and to
 * subclasses.
 */
package com.melrara.browser.activity.filemanager.image.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ImageCategoryViewHolder extends RecyclerView.ViewHolder {
    protected ImageCategoryViewHolder(View itemView) { super(itemView); }
}
