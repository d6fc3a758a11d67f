/*
 * Serializable summary of one user: ids, avatar links, nickname, signature, sex, birthday, badge
 * level and score, and status. Identity is by uid alone, since equals and hashCode both depend
 * only on it.
 */
package com.yy.core.profile.bean;

import com.yy.common.util.DontProguardClass;

import java.io.Serializable;

@DontProguardClass
public class PeiwanInfo implements Serializable {

    public long uid;
    public long yyno;//yyno
    public String hdlogo;//头像
    public String attrAvatar;	//头像
    public String attrNick;//昵称
    public String attrSign;//陪玩签名
    public String sex;//性别(String)
    public String birthday;// 生日
    public int badgeLevel;// 徽章等级
    public long badgeScore;// 徽章积分
    public int status;//	状态
    public PeiwanInfo() {
    }

    @Override
    public String toString() {
        return "PeiwanInfo{" +
                "uid=" + uid +
                ", yyno=" + yyno +
                ", hdlogo='" + hdlogo + '\'' +
                ", attrAvatar='" + attrAvatar + '\'' +
                ", attrNick='" + attrNick + '\'' +
                ", attrSign='" + attrSign + '\'' +
                ", sex='" + sex + '\'' +
                ", birthday='" + birthday + '\'' +
                ", badgeLevel=" + badgeLevel +
                ", badgeScore=" + badgeScore +
                ", status=" + status +
                '}';
    }

    /**
     * Same uid means equal even when every other field differs; any other object falls back to
     * Object identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PeiwanInfo && ((PeiwanInfo) obj).uid == uid)
            return true;
        return super.equals(obj);
    }

    /**
     * Folds the 64-bit uid into an int by XORing its halves, as Long.hashCode does: uid 4294967296
     * gives 1, the same as uid 1.
     */
    @Override
    public int hashCode() {
        return (int) (uid ^ (uid >>> 32));
    }
}
