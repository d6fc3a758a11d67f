/*
 * Response holding a list of PriceInfo entries, each of which can reference two LevelPrice
 * objects; result and msg are inherited from BaseEntity and are printed together with data in
 * toString.
 */
package com.yy.peiwan.skill.bean;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;

import java.io.Serializable;
import java.util.List;

@DontProguardClass
public class PriceInfoRsp extends BaseEntity implements Serializable {
    public List<PriceInfo> data;

    @Override
    public String toString() {
        return "PriceInfoRsp{" +
                "result=" + result +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Holds the current price and its unit text for one categoryId and uid; nextLevel and
     * nextScoreLevel are separate LevelPrice objects, and when either is null toString prints null
     * for it.
     */
    @DontProguardClass
    public static class PriceInfo implements Serializable {
        public long uid;
        public long categoryId;
        public String categoryName;
        public long price;
        public String unit;
        public long bonusPoints; // 升级需要的贡献值(排位积分)
        public LevelPrice nextLevel; // 用来显示达到X级，房价可以变为Y
        public LevelPrice nextScoreLevel; // 用来显示再接X单可以升级，房价可以变为Y

        @Override
        public String toString() {
            return "PriceInfo{" +
                    "uid=" + uid +
                    ", categoryId=" + categoryId +
                    ", categoryName='" + categoryName + '\'' +
                    ", price=" + price +
                    ", unit='" + unit + '\'' +
                    ", bonusPoints=" + bonusPoints +
                    ", nextLevel=" + nextLevel +
                    ", nextScoreLevel=" + nextScoreLevel +
                    '}';
        }
    }

    /**
     * Value pair of a levelPoint threshold and a price, tagged with its own id and categoryId;
     * PriceInfo uses this type for both nextLevel and nextScoreLevel.
     */
    @DontProguardClass
    public static class LevelPrice implements Serializable {
        public long id;
        public long categoryId;
        public long levelPoint; // 升级所需贡献值/单数
        public long price; // 下一级价格

        @Override
        public String toString() {
            return "LevelPrice{" +
                    "id=" + id +
                    ", categoryId=" + categoryId +
                    ", levelPoint=" + levelPoint +
                    ", price=" + price +
                    '}';
        }
    }

}
