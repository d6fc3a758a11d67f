/*
 * Tag list response from ICategoryApi.getTagList; its tag list starts as an empty ArrayList.
 */
package com.yy.core.category.bean;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;

import java.util.ArrayList;
import java.util.List;

@DontProguardClass
public class TagListEntity extends BaseEntity {
    public List<TagEntity> tag = new ArrayList<> ();
}
