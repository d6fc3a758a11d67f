/*
 * One official category entry inside AllOfficialCategoryBean: id, name, icon, a default price and
 * unit both held as strings, and sid. toString prints every field.
 */
package com.yy.core.category.bean;

import com.yy.common.util.DontProguardClass;

/**
 * 类型数据
 */
@DontProguardClass
public class OfficialCategoryBean {

    public long id;                     //分类id
    public String category_name;        //分类名称
    public String category_pic;         //分类图标
    public String default_price;        //大厅展示分类默认数量
    public String unit;                 //单位
    public long sid;                    //1，进入个人主页, 2：进入声音详情页

    @Override
    public String toString() {
        return "OfficialCategoryBean{" +
                "id=" + id +
                ", category_name='" + category_name + '\'' +
                ", category_pic='" + category_pic + '\'' +
                ", default_price='" + default_price + '\'' +
                ", unit='" + unit + '\'' +
                ", sid=" + sid +
                '}';
    }
}
