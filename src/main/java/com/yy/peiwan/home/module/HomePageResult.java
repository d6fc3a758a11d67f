/*
 * Reply for the older home page. data holds three blocks under the keys shown in the sample:
 * banners, hall channels and the tab list.
 */
package com.yy.peiwan.home.module;

import com.yy.common.util.DontProguardClass;
import com.yy.core.home.MainBaseData;

/**
 *  首页数据结果
 *
 */
@DontProguardClass
public class HomePageResult {

  /**

   {
   "data": {
     "bannerList": {},  //首页banner
     "hallList": {
      "showNum": 5,
      "details": []     //大厅频道列表
     },
   "manitoList": {
      "showNum": 5,      //typeview里数据，组装好的tab列表
      "details": []
    }
   },
   "result": 0
   }

   */
  public static class HomePageData extends MainBaseData {
    /**
     * Each field name matches a JSON key in the sample above; renaming one stops that block from
     * being filled.
     */
    public BannerData bannerList;
    public DispatchData hallList;
    public SubAllData manitoList;

    @Override
    public String toString() {
      return "HomePageData{" +
              "bannerList=" + bannerList +
              ", hallList=" + hallList +
              ", maintoList=" + manitoList +
              '}';
    }
  }

  /**
   * HomePageData is a static nested class, so it can be created without an enclosing
   * HomePageResult.
   */
  public HomePageData data;

  @Override
  public String toString() {
    return "HomePageResult{" +
            "data=" + data +
            '}';
  }
}
