/*
 * Response entity with a single string payload in data; toString also prints result and msg
 * inherited from BaseEntity.
 */
package com.yy.core.profile.bean;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;

@DontProguardClass
public class PicExampleInfo extends BaseEntity {

    public String data;

    @Override
    public String toString() {
        return "PicExampleInfo{" +
                "result=" + result +
                ", msg='" + msg + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
