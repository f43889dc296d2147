/*
 * Serializable value object for a tab whose equality and hash are based only on its url, so two
 * tabs with different names but the same URL count as the same tab in sets and maps.
 */
package com.melrara.browser.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class TabItem implements Serializable {

    public int id;
    public String name;
    public String icon;
    public String desc;
    public String url;


    public TabItem() {
    }

    public TabItem(String name, String desc, String url) {
        this.name = name;
        this.desc = desc;
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof TabItem) {
            // TextUtils.equals is null-safe, so two tabs that both have a null url are equal.
            return TextUtils.equals(((TabItem) o).url, url);
        } else {
            // Non-TabItem arguments, including null, fall back to Object identity and are
            // therefore never equal.
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // A null url hashes to 0, matching equals, which treats null urls as equal.
        return url == null ? 0 : url.hashCode();
    }
}
