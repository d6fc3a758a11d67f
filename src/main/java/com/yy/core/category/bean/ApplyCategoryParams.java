/*
 * Serializable parameter bundle for applying for a category skill: category and user ids, version,
 * cover and intro text, video and audio addresses with their lengths, and an extension string.
 * toString prints every field, which makes the whole bundle visible in logs.
 */
package com.yy.core.category.bean;

import com.yy.common.util.DontProguardClass;

import java.io.Serializable;

@DontProguardClass
public class ApplyCategoryParams implements Serializable {
    public long categoryId;        //一级大类id
    public long uid;                //uid
    public String version;          //版本
    public String logo;             //技能封面
    public String introdution;      //技能简介
    public String video;            //技能视频地址
    public String audio;            //技能语音地址
    public int videoLength;         //视频SECOND长度
    public int audioLength;         //音频SECOND长度
    /**
     * Extension data is carried as already-serialized JSON text, so callers must build that string
     * themselves before setting it.
     */
    public String kd;         //json字段, 扩展的数据

    @Override
    public String toString() {
        return "ApplyCategoryParams{" +
                "categoryId=" + categoryId +
                ", uid=" + uid +
                ", version='" + version + '\'' +
                ", logo='" + logo + '\'' +
                ", introdution='" + introdution + '\'' +
                ", video='" + video + '\'' +
                ", audio='" + audio + '\'' +
                ", videoLength=" + videoLength +
                ", audioLength=" + audioLength +
                ", kd='" + kd + '\'' +
                '}';
    }
}
