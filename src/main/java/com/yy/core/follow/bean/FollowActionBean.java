/*
 * Gson target for a follow action reply: result code and message.
 */
package com.yy.core.follow.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class FollowActionBean {
    public int result;
    public String msg;
}
