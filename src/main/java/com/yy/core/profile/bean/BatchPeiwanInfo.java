/*
 * Serializable response entity extending BaseEntity; its data maps Long keys to PeiwanInfo entries
 * for a batch of users.
 */
package com.yy.core.profile.bean;

import com.yy.core.room.protocol.BaseEntity;
import com.yy.common.util.DontProguardClass;

import java.io.Serializable;
import java.util.Map;

@DontProguardClass
public class BatchPeiwanInfo extends BaseEntity implements Serializable {

    public Map<Long, PeiwanInfo> data;

    @Override
    public String toString() {
        return "BatchPeiwanInfo{" +
                ", data=" + data +
                '}';
    }
}
