/*
 * Response listing every official service category; toString also prints result and msg, inherited
 * from BaseEntity, along with the data list.
 */
package com.yy.core.category.bean;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;

import java.util.List;

@DontProguardClass
//服务分类
public class AllOfficialCategoryBean extends BaseEntity {
    public List<OfficialCategoryBean> data;

    @Override
    public String toString() {
        return "AllOfficialCategoryBean{" +
                "result=" + result +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
