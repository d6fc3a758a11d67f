/*
 * Response body for a follow action that adds one timestamp to the base entity fields; toString
 * prints only that timestamp.
 */
package com.yy.core.care.bean;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;

@DontProguardClass
public class CareResultEntity extends BaseEntity {
    public long timestamp;

    @Override
    public String toString() {
        return "CareResultEntity{" +
                "timestamp=" + timestamp +
                '}';
    }
}
