/*
 * Serializable holder grouping three SiteItem lists; each setter stores the given list by
 * reference and each getter returns that same list, or null if it was never set.
 */
package com.melrara.browser.bean;

import java.io.Serializable;
import java.util.List;

public class IntactHomeItem implements Serializable {
    private List<SiteItem> recommends;
    private List<SiteItem> topSites;
    private List<SiteItem> hotNews;

    public void setRecommends(List<SiteItem> recommends) {
        this.recommends = recommends;
    }

    public void setTopSites(List<SiteItem> topSites) {
        this.topSites = topSites;
    }

    public void setHotNews(List<SiteItem> hotNews) {
        this.hotNews = hotNews;
    }

    public List<SiteItem> getRecommends() {
        return recommends;
    }

    public List<SiteItem> getTopSites() {
        return topSites;
    }

    public List<SiteItem> getHotNews() {
        return hotNews;
    }
}
