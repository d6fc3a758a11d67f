/*
 * Declares the channel operations offered to callers: living-status queries, favoriting the linked
 * channel, favorite-list and favor-state lookups, and channel-info and channel-list requests.
 */
package com.garvato.core.channel.channelout;

import com.garvato.core.IBaseCore;
import com.garvato.core.channel.model.ChannelKey;

import java.util.List;

public interface IChannelOutCore extends IBaseCore {

	void queryChannelLivingStatus(List<ChannelKey> channelIdList);

	void collectCurrentChannel(boolean collect);


	void requestFavorChannelList(boolean isRefresh);

	void isFavorChannel();


	void reqChannelInfoList2(List<ChannelKey> channelIdList);

	void reqChannelListById2(long uid);

	void reqMyChannelList2();
}
