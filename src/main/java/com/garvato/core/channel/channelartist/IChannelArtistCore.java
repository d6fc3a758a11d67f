/*
 * Contract for requesting the channel artist config for an activity id.
 */
package com.garvato.core.channel.channelartist;

import com.garvato.core.IBaseCore;

/**
 * 频道主播
 */
public interface IChannelArtistCore extends IBaseCore {

    public void requestChannelArtistConfig(long activityID);

}
