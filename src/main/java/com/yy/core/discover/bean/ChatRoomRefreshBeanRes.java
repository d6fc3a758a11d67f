/*
 * Response bean for the chat room refresh query. It holds channel beans keyed by string, in
 * addition to the result and msg fields inherited from BaseEntity.
 */
package com.yy.core.discover.bean;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;

import java.util.Map;

@DontProguardClass
public class ChatRoomRefreshBeanRes extends BaseEntity {

    public Map<String, DiscoverChannelBean> data;

    @Override
    public String toString() {
        return "ChatRoomRefreshBeanRes{" +
                "data=" + data +
                ", result=" + result +
                ", msg='" + msg + '\'' +
                '}';
    }
}
