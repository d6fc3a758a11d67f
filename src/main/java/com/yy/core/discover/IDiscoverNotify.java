/*
 * Observer interface registered with the notification center; notifyCollectChannels receives a
 * list of DiscoverChannelBean items each time a channel list is delivered.
 */
package com.yy.core.discover;

import com.yy.common.notification.NotificationObserver;
import com.yy.core.discover.bean.DiscoverChannelBean;

import java.util.List;

/**
 * The channel lists of the discover screens as they arrive.
 */
public interface IDiscoverNotify extends NotificationObserver {

    void notifyCollectChannels(List<DiscoverChannelBean> channelList);
}
