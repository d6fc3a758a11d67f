/*
 * Gson target for a follow list reply, holding a result code and message.
 */
package com.yy.core.follow.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class FollowListBean {
    public int result;
    public String msg;
}
