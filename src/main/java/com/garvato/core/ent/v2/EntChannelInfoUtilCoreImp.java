/*
 * Reads the top and sub channel ids of the channel that is currently linked, returning 0 whenever
 * they are not available. A static instance field is set by the constructor so that callers can
 * reach the core through getInstance.
 */
package com.garvato.core.ent.v2;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelInfo;

public class EntChannelInfoUtilCoreImp extends AbstractBaseCore implements IEntChannelInfoUtilCore {
    private static EntChannelInfoUtilCoreImp instance;

    public EntChannelInfoUtilCoreImp() {
        instance = this;
    }

    public static EntChannelInfoUtilCoreImp getInstance() {
        if (instance == null) {
            // The value returned by getCore is discarded. The instance field is set only when the
            // constructor runs, so null is still returned if this lookup did not construct an
            // instance.
            ICoreManagerBase.getCore(IEntChannelInfoUtilCore.class);
        }
        return instance;
    }

    @Override
    public long getTopSid() {
        // Stays 0 when there is no channel link core, when the core or its ChannelInfo is null, or
        // when topSid is 0. getSubSid applies the same rules to subSid.
        long topSid = 0;
        if (CoreFactory.hasCore(IChannelLinkCore.class)) {
            IChannelLinkCore channelLinkCore = CoreManager.getChannelLinkCore();
            if (channelLinkCore != null) {
                ChannelInfo channelInfo = channelLinkCore.getChannelInfo();
                if (channelInfo != null && channelInfo.topSid != 0) {
                    topSid = channelInfo.topSid;
                }
            }
        }
        return topSid;
    }

    @Override
    public long getSubSid() {
        long subSid = 0;
        if (CoreFactory.hasCore(IChannelLinkCore.class)) {
            IChannelLinkCore channelLinkCore = CoreManager.getChannelLinkCore();
            if (channelLinkCore != null) {
                ChannelInfo channelInfo = channelLinkCore.getChannelInfo();
                if (channelInfo != null && channelInfo.subSid != 0) {
                    subSid = channelInfo.subSid;
                }
            }
        }
        return subSid;
    }
}
