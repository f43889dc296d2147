package com.melrara.browser.view.share;

import android.graphics.Bitmap;

/**
 * What to share: a page (title, description, url) or a local image (imagePath).
 */
public class ShareModel {
    public String source;
    public String url;
    public String title;
    public String describle;
    public Bitmap icon;
    public String imagePath;
}
