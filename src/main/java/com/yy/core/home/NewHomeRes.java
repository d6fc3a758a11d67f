/*
 * Response body that adds a HomeConfig data field to BaseEntity; toString prints only that field.
 */
package com.yy.core.home;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;

@DontProguardClass
public class NewHomeRes extends BaseEntity{
    public HomeConfig data;

    @Override
    public String toString() {
        return "NewHomeRes{" +
                "data=" + data +
                '}';
    }
}
