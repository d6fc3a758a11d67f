/*
 * Response holding an int status, a msg string and a list of IntrucationItem rows; the outer
 * toString embeds the list, whose own toString calls each item's toString in turn.
 */
package com.yy.peiwan.skill.bean;

import com.yy.common.util.DontProguardClass;

import java.util.List;

/**
 * 技能须知
 */
@DontProguardClass
public class InstrucationRsp {
    public int status;
    public String msg;
    public List<IntrucationItem> data;

    @Override
    public String toString() {
        return "InstrucationRsp{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Each row carries an id, a ruleName, ruleLogo and ruleDesc text, and int points, status and
     * weight; this status is a separate field from the outer response status.
     */
    @DontProguardClass
    public static class IntrucationItem {
        public long id;
        public String ruleName;
        public String ruleLogo;
        public String ruleDesc;
        public int points;
        public int status;
        public int weight;

        @Override
        public String toString() {
            return "IntrucationItem{" +
                    "id=" + id +
                    ", ruleName='" + ruleName + '\'' +
                    ", ruleLogo='" + ruleLogo + '\'' +
                    ", ruleDesc='" + ruleDesc + '\'' +
                    ", points=" + points +
                    ", status=" + status +
                    ", weight=" + weight +
                    '}';
        }
    }
}
