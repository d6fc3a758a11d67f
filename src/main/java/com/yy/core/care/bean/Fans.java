package com.yy.core.care.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class Fans {
    public long uid;                // 用户ID, 长度 32 , 只读
    public String nick;             // 用户﻿昵称, 长度 32 , 只读
    public String imgUrl;           // 头像URL, 长度 64 , 只读
    public int sex;                 // 性别, 1:男， 2：女 ， 只读
    public int age;                 // 年龄, 长度 32 , 只读
    public int fansTotal;           // 粉丝数, 长度 32 , 只读

    @Override
    public String toString() {
        return super.toString();
    }
}
