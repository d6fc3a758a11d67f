// Stand-in for the channel plug-in's IEntProxyCore (the user's noble level, gifts shown in the channel), which that plug-in registers once the host has loaded it: the user has no noble level and no channel is there to show gifts in.
package com.garvato.core.ent;

import com.garvato.core.PluginCoreStandIn;

/** The channel plug-in's side as this host has it: no noble level, no channel screen. */
public class EntProxyCoreImpl extends PluginCoreStandIn implements IEntProxyCore {

    @Override
    public int getNobleLevel() {
        return 0;
    }

    @Override
    public void showGiftText(String medalUrl, int type, String fromNick, long uid, String text) {
    }

    @Override
    public void sendGiftMessage(String medalUrl, long fromId, String fromName, long toId, String toName, int num, int type, String giftName, String headUrl, boolean isFree, boolean isNoble, boolean isPaid) {
    }
}
