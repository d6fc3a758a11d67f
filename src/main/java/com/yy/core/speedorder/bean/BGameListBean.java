/*
 * Holds a game-list reply with two GameContent lists, content and grabContent, plus a result code,
 * an order id and a hasPersistent flag.
 */
package com.yy.core.speedorder.bean;

import com.yy.common.util.DontProguardClass;

import java.util.List;

@DontProguardClass
public class BGameListBean {
    public int result;
    public long orderId;
    public List<GameContent> content;
    public List<GameContent> grabContent;
    public boolean hasPersistent;
    /**
     * toString prints only result, orderId and content, and leaves out grabContent and
     * hasPersistent.
     */
    @Override
    public String toString() {
        return "BGameListBean{" +
                "result=" + result +
                ", orderId=" + orderId +
                ", content=" + content +
                '}';
    }
}
