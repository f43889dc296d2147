/*
 * Row holder that adds the image and logo views to the inherited checkbox, looking each one up
 * once when the holder is created.
 */
package com.melrara.browser.activity.filemanager.image.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.melrara.browser.R;

public class RecentImageViewHolder extends BaseViewHolder {

    public ImageView image;
    public ImageView logo;

    public RecentImageViewHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.iv_image);
        logo = (ImageView) itemView.findViewById(R.id.iv_logo);
    }
}
