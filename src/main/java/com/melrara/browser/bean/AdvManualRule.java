package com.melrara.browser.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * An ad element the user blocked by hand: the element's URL and its host.
 */
@DatabaseTable(tableName = "advmanualrule")
public class AdvManualRule implements Serializable {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String url;

    @DatabaseField
    private String hostName;

    @DatabaseField
    private long createAt = System.currentTimeMillis();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }
}
