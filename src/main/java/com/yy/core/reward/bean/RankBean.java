/*
 * Holds one entry of a reward ranking list: the user's id, avatar path, nickname, sex, age,
 * ranking value, ranking type and level, with a toString for logging.
 */
package com.yy.core.reward.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class RankBean {
    public long uid;
    public String attrAvatar;//用户头像(路径)
    public String attrNick;//用户昵称
    public int sex;//性别
    public int age;//年龄
    public long rankingValue;//榜单值(金额或人次)
    public int rankingType;
    public int currentLevel;//当前等级

    /**
     * Wraps string fields in single quotes, so a missing nickname prints as 'null'.
     */
    @Override
    public String toString() {
        return "RankBean{" +
                "uid=" + uid +
                ", attrAvatar='" + attrAvatar + '\'' +
                ", attrNick='" + attrNick + '\'' +
                ", sex=" + sex +
                ", age=" + age +
                ", rankingValue=" + rankingValue +
                ", rankingType=" + rankingType +
                ", currentLevel=" + currentLevel +
                '}';
    }
}
