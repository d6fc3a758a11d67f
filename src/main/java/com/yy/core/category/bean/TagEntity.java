package com.yy.core.category.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class TagEntity {
  public int   id ;        //id int 否 标签id
  public String tagName ; //name String 否 标签名称
  public String tagType; //type String 否 标签类型
  public int    sequence; //sequence int 否 排序
  public int   sex ; //sex:int 0：不限制， 1：男， 2：女
  /**
   * Starts false unless the response or the UI sets it.
   */
  public boolean isSelected = false; //是否选中
}
