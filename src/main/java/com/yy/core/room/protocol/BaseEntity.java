/*
 * Fields that every server answer in this package inherits; isSuccess reads only result, so any
 * nonzero code, negative ones included, counts as a failure.
 */
package com.yy.core.room.protocol;

import com.yy.common.util.DontProguardClass;

/**
 * Base of the server's JSON answers: result 0 is success, msg the server's message.
 */
@DontProguardClass
public class BaseEntity {
    public int result;
    public String msg;

    public boolean isSuccess() {
        return result == 0;
    }

    @Override
    public String toString() {
        return "BaseEntity{result=" + result + ", msg='" + msg + "'}";
    }
}
