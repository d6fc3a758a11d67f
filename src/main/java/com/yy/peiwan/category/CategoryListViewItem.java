/*
 * Holds one filter row: a heading and its tags, starting with an empty list.
 */
package com.yy.peiwan.category;

import com.yy.core.category.bean.TagEntity;

import java.util.ArrayList;

public class CategoryListViewItem {
    public String title;
    public ArrayList<TagEntity> tags = new ArrayList<>();
}
