// Stand-in for the channel plug-in's IBaseChannelOfficialInfoCore (the official channels' information), which that plug-in registers once the host has loaded it: nothing is requested.
package com.garvato.core.channelofficialInfo;

import com.garvato.core.PluginCoreStandIn;

/** The official channels as this host has them: none asked for. */
public class ChannelOfficialInfoCoreImpl extends PluginCoreStandIn implements IBaseChannelOfficialInfoCore {

    @Override
    public void requestChannelOfficialInfo() {
    }
}
