/*
 * One topic swapped in by the topic-change request: ids, titles, link, top image and the list of
 * topic entries. toString prints id, titles, image and list for logging, but not topicId or link.
 */
package com.yy.peiwan.home.module;

import com.yy.common.util.DontProguardClass;
import com.yy.core.home.NewHomeConfig;

import java.util.List;

@DontProguardClass
public class HomeTopicChangeBean {

    public long id;
    public long topicId;
    public String title;
    public String secondTitle;
    public String link;
    public String topImg;
    public List<NewHomeConfig.HomeTopicData> babyList;

    @Override
    public String toString() {
        return "HomeTopicChangeBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", secondTitle='" + secondTitle + '\'' +
                ", topImg='" + topImg + '\'' +
                ", babyList=" + babyList +
                '}';
    }
}
