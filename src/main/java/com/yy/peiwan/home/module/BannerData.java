/*
 * Banner block of the home page: a list of banner items plus showNum. The constructor tags it
 * uiType 0, while DispatchData uses 1 and DispatchItemData uses 3.
 */
package com.yy.peiwan.home.module;

import com.yy.common.util.DontProguardClass;
import com.yy.core.home.MainBaseData;

import java.util.List;

@DontProguardClass
public class BannerData extends MainBaseData {

    public List<BannerItemData> details;
    public int showNum;

    /**
     * 首页的banners下面的item
     */
    public BannerData() {
        super();
        uiType = 0;
    }

    @Override
    public String toString() {
        return "BannerData{" +
                "details=" + details +
                ", showNum=" + showNum +
                '}';
    }
}
