/*
 * Serializable record of one order: its ids, price, game name and images, round count, status,
 * chosen options, related user ids and several timestamps.
 */
package com.yy.core.speedorder.bean;

import com.yy.common.util.DontProguardClass;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

@DontProguardClass
public class OrderContent implements Serializable {
    /**
     * 订单Id
     */
    public long orderId;
    /**
     * 订单价钱
     */
    public long price;
    /**
     * 服务器时间
     */
    public long serverDate;
    /**
     *  更新时间
     */
    public long updateDate;
    /**
     * 游戏名称
     */
    public String name;
    
    public String image;
    /**
     * 游戏局数
     */
    public int round;
    
    public int status;
    /**
     * 陪玩端特有
     *  以下两个内容A端也有的
     */
    public long[] codes;
    public long uid;
    /**
     * A端新加
     */
    public String nickName;
    
    public String bgImage;
    
    public String thumbnail;
    
    public long babyUid;
    
    public int gameId;
    
    public long createTimeMs;

    /**
     * OrderOption also implements Serializable, so serializing an order carries these entries
     * along with it.
     */
    public List<OrderOption> options;
    /**
     * toString omits serverDate, updateDate and thumbnail, and prints nickName last.
     */
    @Override
    public String toString() {
        return "OrderContent{" +
                "orderId=" + orderId +
                ", price=" + price +
                ", name='" + name + '\'' +
                ", image='" + image + '\'' +
                ", round=" + round +
                ", status=" + status +
                ", codes=" + Arrays.toString(codes) +
                ", uid=" + uid +
                ", bgImage='" + bgImage + '\'' +
                ", babyUid=" + babyUid +
                ", gameId=" + gameId +
                ", createTimeMs=" + createTimeMs +
                ", options=" + options +
                ", nickName='"+nickName+ '\'' +
                '}';
    }
}
