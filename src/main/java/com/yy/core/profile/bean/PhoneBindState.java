/*
 * Phone binding state holding a result code, a message and an int flag; toString prints all three.
 */
package com.yy.core.profile.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class PhoneBindState {

    public int result;
    public String msg;
    public int flag;

    @Override
    public String toString() {
        return "PhoneBindState{" +
                "result=" + result +
                ", msg='" + msg + '\'' +
                ", flag=" + flag +
                '}';
    }
}
