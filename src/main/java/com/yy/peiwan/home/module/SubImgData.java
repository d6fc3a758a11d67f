/*
 * Holds one list row that pairs a left and a right picture item with a shared price unit and
 * category id. The nested item type carries the fields of each picture, and its toString prints
 * all of them except item_show_pos.
 */
package com.yy.peiwan.home.module;

import com.yy.common.util.DontProguardClass;
import com.yy.core.home.MainBaseData;

/**
 * 分类  的图片数据
 */
@DontProguardClass
public class SubImgData extends MainBaseData {
    public SubImgItemData imgDataLf;
    public SubImgItemData imgDataRt;
    public String unit;
    public long categoryId;

    public SubImgData(SubImgItemData imgDataLf, SubImgItemData imgDataRt,String unit,long categoryId) {
        // uiType 2 equals ViewItemDispatcher.TYPE_SUB, so the row is bound by the handler
        // registered under that type.
        this.uiType = 2;
        this.imgDataLf = imgDataLf;
        this.imgDataRt = imgDataRt;
        this.unit = unit;
        this.categoryId = categoryId;
    }

    public static class SubImgItemData extends MainBaseData {
        public long id;
        public long uid;
        public String logo;
        public long price;
        public String nick;
        public int item_show_pos;

        @Override
        public String toString() {
            return "SubImgItemData{" +
                    "id=" + id +
                    ", uid=" + uid +
                    ", logo='" + logo + '\'' +
                    ", price=" + price +
                    ", nick='" + nick + '\'' +
                    '}';
        }
    }
}
