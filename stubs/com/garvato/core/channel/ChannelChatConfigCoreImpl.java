// Stand-in for the channel plug-in's IChannelChatConfigCore (its chat configuration), which that plug-in registers once the host has loaded it: no channel chat is here, so the configuration is not fetched.
package com.garvato.core.channel;

import com.garvato.core.PluginCoreStandIn;

/** The channel chat configuration as this host has it: not needed, not fetched. */
public class ChannelChatConfigCoreImpl extends PluginCoreStandIn implements IChannelChatConfigCore {

    @Override
    public void requestChatConfig(String url) {
    }
}
