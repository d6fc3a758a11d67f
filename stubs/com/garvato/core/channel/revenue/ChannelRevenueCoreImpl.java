// Stand-in for the channel plug-in's IBaseChannelRevenueCore (the parameters its gift requests carry), which that plug-in registers once the host has loaded it: no channel is open here, so there are none.
package com.garvato.core.channel.revenue;

import com.garvato.core.PluginCoreStandIn;

import java.util.HashMap;
import java.util.Map;

/** A channel's revenue parameters as this host has them: none. */
public class ChannelRevenueCoreImpl extends PluginCoreStandIn implements IBaseChannelRevenueCore {

    @Override
    public Map<String, String> getRevenueParams() {
        return new HashMap<>();
    }
}
