/*
 * Serializable summary of one recent order: servicer and category details, prices and amounts,
 * status, evaluation and complaint flags, skill ids and timestamps. It has no toString and carries
 * no DontProguardClass annotation.
 */
package com.yy.core.speedorder.bean;

import java.io.Serializable;

public class RecentlyOrderContent implements Serializable {
    /**
     * Changing this value makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = -7249914931222559145L;

    public long sid;
    public String logo;//图片地址
    public String nickname;
    public long order_id;
    public String date;
    public int categoryId;
    public String category_name;
    public String categoryPic;
    public long price; //原价
    public long money;//实付
    public long amount;//付款数
    public String unit;//单位
    public int status;//0未开始，1正在游戏，2已完成，3已取消
    public int evaluate; //评价情况：1已评， 0 未评
    public int complaint;  //申诉情况：1已诉 ，2 未诉
    public long servicerUid;
    public int orderType;
    public long updateDate;
    public long serverDate;

    /*
    psid为技能id
     */
    public  long psid;
    /**
     * pssid子技能id
     */
    public  long pssid;

    public int isMp; //是否是mp 1是 0不是
    
}
