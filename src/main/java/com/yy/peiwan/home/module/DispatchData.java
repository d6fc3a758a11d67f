/*
 * Hall block of the home page: a showNum count and the list of channel entries. The constructor
 * tags the block uiType 1.
 */
package com.yy.peiwan.home.module;

import com.yy.common.util.DontProguardClass;
import com.yy.core.home.MainBaseData;

import java.util.List;

/**
 *  根据需求重构首页模块
 *  可以理解为YY大厅频道的容器
 */
@DontProguardClass
public class DispatchData extends MainBaseData {

    public List<DispatchItemData> details;
    public int showNum;

    public DispatchData() {
        super();
        uiType = 1;
    }

    @Override
    public String toString() {
        return "DispatchData{" +
                ", showNum=" + showNum +
                ", details=" + details +
                '}';
    }
}
