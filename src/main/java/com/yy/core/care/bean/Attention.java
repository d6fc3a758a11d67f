package com.yy.core.care.bean;

import com.yy.common.util.DontProguardClass;

//关注、粉丝、拉黑用户 basebean，不混淆避免java bean 序列化改名错误
@DontProguardClass
public class Attention {
    public long uid;                // 用户ID, 长度 32 , 读写
    public String nick;             // 用户﻿昵称, 长度 32 , 读写
    public String imgUrl;           // 头像URL, 长度 64 , 读写
    public int sex;                 // 性别, 1:男， 2：女 ， 读写
    public int age;                 // 年龄, 长度 32 , 读写
    public int orderCompleted;      // 接单数, 长度 32  , 读写
    public int status;              //关注状态：0：没有关注对方，1：关注了对方

    @Override
    public String toString() {
        return "Attention{" +
                "uid=" + uid +
                ", nick='" + nick + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", sex=" + sex +
                ", age=" + age +
                ", orderCompleted=" + orderCompleted +
                ", status=" + status +
                '}';
    }
}
