/*
 * Holds a game-list reply: a result code, an order id and a list of GameContent entries. toString
 * prints all three.
 */
package com.yy.core.speedorder.bean;

import com.yy.common.util.DontProguardClass;

import java.util.List;

@DontProguardClass
public class AGameListBean {
    public int result;
    public long orderId;
    public List<GameContent> content;
    @Override
    public String toString() {
        return "AGameListBean{" +
                "result=" + result +
                ", orderId=" + orderId +
                ", content=" + content +
                '}';
    }
}
