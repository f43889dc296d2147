/*
 * Holds the label, icon and component of one activity offered as a share destination.
 */
package com.melrara.browser.activity.filemanager.share.model;

import android.graphics.drawable.Drawable;

public final class ShareTarget {
	
	public Drawable icon;
	public String label;
	public String packageName;
	public String activityName;

}
