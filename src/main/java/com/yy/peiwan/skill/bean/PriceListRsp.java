/*
 * Response whose data Item holds two lists of PriceSetItem and a saleDue value; a PriceSetItem
 * sorts by levelPoint, and two items count as equal when their id, categoryId and price match.
 */
package com.yy.peiwan.skill.bean;

import android.support.annotation.NonNull;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;

import java.util.List;

@DontProguardClass
public class PriceListRsp extends BaseEntity {
    public Item data;

    @Override
    public String toString() {
        return "PriceLIstRsp{" +
                "result=" + result +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    @DontProguardClass
    public static class PriceSetItem implements Comparable<PriceSetItem> {
        public long id;
        public long categoryId;
        public long levelPoint; // 等级点数,显示top#(2)
        public long price; // 价格，显示1游币
        public int type;     // 0表示等级，1表示价格

        @Override
        public String toString() {
            return "PriceSetItem{" +
                    "id=" + id +
                    ", categoryId=" + categoryId +
                    ", levelPoint=" + levelPoint +
                    ", price=" + price +
                    ", type=" + type +
                    '}';
        }

        /**
         * Ignores levelPoint and type, so a level entry and a price entry that share id,
         * categoryId and price compare equal; null or an object of another class falls back to
         * Object identity, which gives false.
         */
        @Override
        public boolean equals(Object object) {
            if (object == null || !(object instanceof PriceSetItem)) {
                return super.equals(object);
            }

            PriceSetItem item = (PriceSetItem) object;
            if (item.id == this.id && item.categoryId == this.categoryId && item.price == this.price) {
                return true;
            }

            return super.equals(object);
        }

        /**
         * Sorts in ascending levelPoint order: an item at 2 compared with an argument at 5 returns
         * -1, so the lower levelPoint comes first; equal levelPoint or a null argument returns 0.
         */
        @Override
        public int compareTo(@NonNull PriceSetItem priceSetItem) {
            if (priceSetItem == null) {
                return 0;
            }

            long target = priceSetItem.levelPoint;
            if (target > levelPoint)
                return -1;
            else if (target < levelPoint)
                return 1;
            else
                return 0;
        }
    }

    /**
     * Groups the levellist and pricelist entries with a long saleDue, and toString prints all
     * three.
     */
    @DontProguardClass
    public static class Item {
        public long saleDue;
        public List<PriceSetItem> levellist;
        public List<PriceSetItem> pricelist;

        @Override
        public String toString() {
            return "Item{" +
                    "levellist=" + levellist +
                    ", pricelist=" + pricelist +
                    ", saleDue=" + saleDue +
                    '}';
        }
    }

}
