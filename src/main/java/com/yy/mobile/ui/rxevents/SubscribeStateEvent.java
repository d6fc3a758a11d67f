/*
 * Event pairing a user id with a subscribe state; the field defaults -1 and DEFAULT are always
 * overwritten by the only constructor.
 */
package com.yy.mobile.ui.rxevents;

import com.yy.mobile.constant.Enums;
import com.yy.common.util.DontProguardClass;

/**
 * 关注状态事件
 */
@DontProguardClass
public class SubscribeStateEvent {
    public long uid = -1;
    public Enums.SUBSCRIBE subscribe = Enums.SUBSCRIBE.DEFAULT;

    public SubscribeStateEvent(long uid, Enums.SUBSCRIBE subscribe){
        this.uid = uid;
        this.subscribe = subscribe;
    }
}
