/*
 * Plain holder for the tip's extra data; DontProguardClass keeps its field names so they match the
 * payload's keys.
 */
package com.yy.core.im.core;

import com.yy.common.util.DontProguardClass;

/**
 * The extra data of a "pay time out" IM tip: payload.timeout is the minutes the payment waited.
 */
@DontProguardClass
public class PayFinishedExtMsg {

    public Payload payload;

    @DontProguardClass
    public static class Payload {
        public int timeout;
    }
}
