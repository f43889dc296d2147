/*
 * A FrameLayout page taking a GalleyItem through setNews, whose body is empty in this class.
 */
package com.raltarel.feed.ui.componets;

import android.content.Context;
import android.widget.FrameLayout;

import com.raltarel.feed.model.GalleyItem;

public class PhotoAbsPage extends FrameLayout {

	public Context mContext;

	public PhotoAbsPage(Context context) {
		super(context);
	}

	public void setNews(GalleyItem item) {

	}

}
