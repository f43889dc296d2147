/*
 * Mutable data holder for one entry of a list dialog. The three-argument constructor fills only
 * id, content and selectId; the other fields keep their defaults of null, 0 or false.
 */
package com.melrara.browser.view.dialog;

public class DialogListItem {
    public int     id;
    public String  content;
    public String  url;
    public String  mediaType;
    public String  extra;
    public int     selectId;
    public byte[]  icon;
    public boolean isChecked;
    public String  videoName;

    public DialogListItem(){

    }

    public DialogListItem(int id,
                          String content,
                          int selectId){
        this.id = id;
        this.content = content;
        this.selectId = selectId;
    }
}
