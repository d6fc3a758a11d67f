/*
 * Response entity pairing a user id with a send time that is kept as a plain string.
 */
package com.yy.core.morning.bean;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;

@DontProguardClass
public class MorningTimeBeanRes extends BaseEntity {

    /**
     * 用户id
     */
    public long uid;

    public String sendTime;
}
