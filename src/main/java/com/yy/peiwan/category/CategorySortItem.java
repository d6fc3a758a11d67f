/*
 * Holds one sort option and builds the default list of four.
 */
package com.yy.peiwan.category;

import java.util.ArrayList;
import java.util.List;

public class CategorySortItem {

    public int sortId;
    public String sortName;
    public boolean selected;


    /**
     * Returns a new list on each call, so each controller owns its items. The display order is ids
     * 0, 2, 1, 3, with id 0 first and selected, so lookups go by sortId and not by position.
     */
    public static List<CategorySortItem> createDefaultSortItems() {
        List<CategorySortItem> items = new ArrayList<>();

        for(int i = 0; i < 4; i ++) {
            CategorySortItem item = new CategorySortItem();
            if(i == 0) {
                item.sortId = 0;
                item.sortName = "智能排序";
                item.selected = true;
            } else if(i == 1) {
                item.sortId = 2;
                item.sortName = "七日榜单";
                item.selected = false;
            } else if(i == 2){
                item.sortId = 1;
                item.sortName = "距离优先";
                item.selected = false;
            } else {
                item.sortId = 3;
                item.sortName = "大神优先";
                item.selected = false;
            }
            items.add(item);
        }
        return items;
    }

}
