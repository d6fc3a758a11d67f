/*
 * Tab block of the home page: showNum and a list of SubData tabs. Unlike BannerData and
 * DispatchData, it sets no uiType in a constructor.
 */
package com.yy.peiwan.home.module;

import com.yy.common.util.DontProguardClass;
import com.yy.core.home.MainBaseData;

import java.util.List;

/**
 * 根据需求重构首部
 * 可理解为大厅的tab类
 */
@DontProguardClass
public class SubAllData extends MainBaseData {

    public int showNum;
    public List<SubData> details;


    @Override
    public String toString() {
        return "SubAllData{" +
                "details=" + details +
                ", showNum=" + showNum +
                '}';
    }

}
