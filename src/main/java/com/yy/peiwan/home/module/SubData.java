/*
 * One tab of the tab block: id, name, showNum, unit, and the post entries shown under that tab.
 * toString prints all five fields for logging.
 */
package com.yy.peiwan.home.module;

import com.yy.common.util.DontProguardClass;
import com.yy.core.home.MainBaseData;

import java.util.List;

/**
 *  这些东西可以理解：typeview+动态模块，合并为一个说法
 */
@DontProguardClass
public class SubData extends MainBaseData {

    /**
     *  {"id": 1,"categoryName": "热门","showNum":5}
     *
     *   每一个Tab的结构
     *
     *   其中details字段里，上部为首页tab选择的分类类型，其中包括：
     *   id   categoryName  showNum 用于设置这个分类下的动态个数
     *
     *   其中details字段，下部为对应分大类下的动态真实数据，对应SubImgItemData：
     *   其中providerUid用于判断用户是否关注
     *   其中beatimgsubTitle字段，是为开电竞服务方
     */

    public int id;
    public String categoryName;
    public int showNum;
    public String unit;
    /**
     * Entry type is nested in SubImgData; per the comment above, providerUid in each entry is used
     * to decide follow state.
     */
    public List<SubImgData.SubImgItemData> details;


    @Override
    public String toString() {
        return "SubData{" +
                "id=" + id +
                ", categoryName='" + categoryName + '\'' +
                ", showNum=" + showNum +
                ", unit='" + unit + '\'' +
                ", details=" + details +
                '}';
    }

}
