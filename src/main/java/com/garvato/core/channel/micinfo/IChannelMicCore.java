/*
 * Implemented by ChannelMicCoreImpl, whose getTopMicInfo never returns null.
 */
package com.garvato.core.channel.micinfo;

import com.garvato.core.IBaseCore;

/**
 * The mic queue of the channel the user is in.
 */
public interface IChannelMicCore extends IBaseCore {

    MicTopInfo getTopMicInfo();
}
