/*
 * ORMLite entity for the advblockwhite table, storing one host name per row together with a
 * creation time and a user column whose declared database default is "admin", with a generated
 * integer id.
 */
package com.melrara.browser.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 屏蔽域名白名单
 * */

@DatabaseTable(tableName = "advblockwhite")
public class AdvBlockWhite implements Serializable{

    @DatabaseField(generatedId = true)
    private int id;

    //域名
    @DatabaseField
    private String hostName;

    //创建时间
    @DatabaseField
    private long createAt;

    @DatabaseField(defaultValue = "admin")
    private String user;

    /**
     * ORMLite builds rows through this no-argument constructor.
     */
    public AdvBlockWhite(){

    }

    public void setId(int id) {
        this.id = id;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public int getId() {
        return id;
    }

    public String getHostName() {
        return hostName;
    }

    public long getCreateAt() {
        return createAt;
    }

    public String getUser() {
        return user;
    }
}
