/*
 * Reply for a category's top strip. data extends BaseEntity and carries topList, whose entries
 * each hold a category id, a name and a unit. Both nested classes are non-static inner classes.
 */
package com.yy.peiwan.home.module;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;

import java.util.List;

@DontProguardClass
public class HomeTopCategoryRes {

  /*
      * 分类顶部分类信息
      * [{
    *  "categoryId": 0, //所属分类id
    * "categoryName": "", //分类名字
    * "unit": "测试单位"//分类对应的单位
    * }]
    *
    * */
  @DontProguardClass
  public class HomeTopCategory {
    public long categoryId;
    public String categoryName;
    public String unit;
  }


  /*
  *  category top 数据信息
  * */
  @DontProguardClass
  public class HomeTopCategoryData extends BaseEntity {
    /**
     * Each entry's unit is the label shown with that category, as in the sample comment above.
     */
    public List<HomeTopCategory> topList;
  }

  public HomeTopCategoryData data;

}
