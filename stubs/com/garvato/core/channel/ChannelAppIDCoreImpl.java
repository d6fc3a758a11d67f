// Stand-in for the channel plug-in's IChannelAppIDCore (the app ids its channels open with), which that plug-in registers once the host has loaded it: no channel opens here, so the configuration is not fetched.
package com.garvato.core.channel;

import com.garvato.core.PluginCoreStandIn;

/** The channels' app ids as this host has them: not needed, not fetched. */
public class ChannelAppIDCoreImpl extends PluginCoreStandIn implements IChannelAppIDCore {

    @Override
    public void requestAppIdConfig(String url) {
    }
}
