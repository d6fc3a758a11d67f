/*
 * Response entity extending BaseEntity with one string payload in data; toString prints only that
 * field.
 */
package com.yy.core.profile.bean;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;

@DontProguardClass
public class WebDbInfo extends BaseEntity {

    public String data;

    @Override
    public String toString() {
        return "WebDbInfo{" +
                "data='" + data + '\'' +
                '}';
    }
}
