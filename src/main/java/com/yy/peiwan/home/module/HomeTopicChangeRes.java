/*
 * Reply to IHomeService.fetchTopicChange: BaseEntity's result and msg, plus topicCount and the new
 * topic in info. toString omits topicCount.
 */
package com.yy.peiwan.home.module;

import com.yy.common.util.DontProguardClass;
import com.yy.core.room.protocol.BaseEntity;

@DontProguardClass
public class HomeTopicChangeRes extends BaseEntity{

    public long topicCount;
    public HomeTopicChangeBean info;

    @Override
    public String toString() {
        return "HomeTopicChangeRes{" +
                "result=" + result +
                ", msg='" + msg + '\'' +
                ", info=" + info +
                '}';
    }
}
