/*
 * getTopMicInfo reads the uid list of the channel link core that ICoreManagerBase returns and
 * takes its first entry. It then looks that uid up in the user core's cache. Each missing piece
 * (link core, list, first entry, user core or cached user) stops the lookup and returns a partly
 * filled result instead of an error.
 */
package com.garvato.core.channel.micinfo;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.user.IUserCore;
import com.garvato.core.user.UserInfo;

import java.util.List;

/**
 * The mic queue of the channel the user is in, as the channel link core keeps it: the first uid of
 * its list holds the top mic.
 */
public class ChannelMicCoreImpl extends AbstractBaseCore implements IChannelMicCore {

    /**
     * Never null: with no channel or an empty queue the info has uid 0 and no nick name. The nick
     * name is the one the user core has cached for that uid.
     */
    @Override
    public MicTopInfo getTopMicInfo() {
        MicTopInfo info = new MicTopInfo();
        IChannelLinkCore linkCore = ICoreManagerBase.getChannelLinkCore();
        List<Long> queue = linkCore == null ? null : linkCore.getUidList();
        // The null check on queue.get(0) protects the unboxing into the long field on the next
        // line, which would throw on a null Long.
        if (queue == null || queue.isEmpty() || queue.get(0) == null) {
            return info;
        }
        info.uid = queue.get(0);
        IUserCore userCore = ICoreManagerBase.getCore(IUserCore.class);
        // A user who is not in the cache leaves nickName null even though uid is set.
        UserInfo user = userCore == null ? null : userCore.getCacheUserInfoByUid(info.uid);
        if (user != null) {
            info.nickName = user.nickName;
        }
        return info;
    }
}
