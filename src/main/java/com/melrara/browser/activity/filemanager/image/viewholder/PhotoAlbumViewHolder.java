/*
 * Album row holder that adds the image, name and number views to the checkbox found by
 * BaseViewHolder. Each field is null if the layout lacks that id.
 */
package com.melrara.browser.activity.filemanager.image.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrara.browser.R;

public class PhotoAlbumViewHolder extends BaseViewHolder {

    public ImageView image;
    public TextView name;
    public TextView number;

    public PhotoAlbumViewHolder(View itemView) {
        super(itemView);

        image = (ImageView) itemView.findViewById(R.id.iv_image);
        name = (TextView) itemView.findViewById(R.id.tv_name);
        number = (TextView) itemView.findViewById(R.id.tv_number);
    }
}
