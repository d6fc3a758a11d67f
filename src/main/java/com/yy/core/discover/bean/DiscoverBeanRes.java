/*
 * Response bean for the discover configuration GET. It wraps a DiscoverBean, which adds a title,
 * an introduction and a list of channel beans to the fields of BaseListEntity.
 */
package com.yy.core.discover.bean;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseListEntity;

import java.util.List;

@DontProguardClass
public class DiscoverBeanRes {

    public DiscoverBean data;


    @Override
    public String toString() {
        // Calls data.toString() directly, so this method throws NullPointerException when data is
        // null.
        return "DiscoverBeanRes{" +
                "data=" + data.toString() +
                '}';
    }

    public class DiscoverBean extends BaseListEntity {


        public String title;

        public String introduction;

        public List<DiscoverChannelBean> channelList;

        @Override
        public String toString() {
            return "DiscoverBeanRes{" +
                    "title='" + title + '\'' +
                    ", introduction='" + introduction + '\'' +
                    ", channelList=" + channelList +
                    '}';
        }
    }
}
