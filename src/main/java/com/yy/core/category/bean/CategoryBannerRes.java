/*
 * Category banner response wrapping a list of CategoryBannerBean; toString prints only the list,
 * not the BaseEntity fields.
 */
package com.yy.core.category.bean;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;

import java.util.List;

@DontProguardClass
public class CategoryBannerRes extends BaseEntity {
    public List<CategoryBannerBean> data;
    @Override
    public String toString() {
        return "CategoryBannerRes{" +
                "data=" + data +
                '}';
    }
}
