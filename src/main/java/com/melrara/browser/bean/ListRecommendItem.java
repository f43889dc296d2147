/*
 * Holder for two RecommendItem lists plus a public version number; the getters copy the elements
 * into a new list and set canDelete on each element in place, 0 for value and 1 for value2.
 */
package com.melrara.browser.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListRecommendItem implements Serializable {
    public int version;
    private List<RecommendItem> value;
    private List<RecommendItem> value2;

    public void setValue(List<RecommendItem> value) {
        this.value = value;
    }

    public void setValue2(List<RecommendItem> value2) {
        this.value2 = value2;
    }

    public List<RecommendItem> getValue() {
        List<RecommendItem> itemList = new ArrayList<>();
        // Writes canDelete on the original item objects, so every call also changes the items
        // stored in value.
        for (RecommendItem item : value) {
            item.setCanDelete(0);
            itemList.add(item);
        }
        return itemList;
    }

    public List<RecommendItem> getValue2() {
        List<RecommendItem> itemList = new ArrayList<>();
        // Same as getValue but sets canDelete to 1 on each item in value2.
        for (RecommendItem item : value2) {
            item.setCanDelete(1);
            itemList.add(item);
        }
        return itemList;
    }

}
