// Stand-in for the live plug-in's ISlipChannelCore (sliding from one live room to the next), which that plug-in registers once the host has loaded it: no room is opened, and it keeps the slide switch it is told.
package com.garvato.core.slipchannel;

import com.garvato.core.PluginCoreStandIn;
import com.garvato.core.channel.slipchannel.SlipChannelInfo;
import com.garvato.core.channel.slipchannel.SlipParam;

import java.util.List;

/**
 * Room sliding as this host has it: with no live plug-in there are no rooms to slide through, so
 * slides and their channel lists are dropped. The switch is off until it is set.
 */
public class SlipChannelCoreImpl extends PluginCoreStandIn implements ISlipChannelCore {

    /** The channels on each side of the tapped one, the home list's own window without the plug-in. */
    private static final int SLIP_WINDOW = 6;

    private boolean slipChannelEnabled;

    @Override
    public void setSlipParam(int from, SlipParam param) {
    }

    @Override
    public void startSlipChannel(int from, SlipParam param) {
    }

    @Override
    public int getSlipPageSize() {
        return SLIP_WINDOW;
    }

    @Override
    public int getSlipRange() {
        return SLIP_WINDOW;
    }

    @Override
    public boolean isSlipChannelEnabled() {
        return slipChannelEnabled;
    }

    @Override
    public void openSlipChannel(int from, SlipParam param) {
    }

    @Override
    public void requestChannelList() {
    }

    @Override
    public void requestSlip(int from, SlipParam param) {
    }

    @Override
    public void requestSlipChannels(int from, SlipParam param) {
    }

    @Override
    public void setSlipChannelEnabled(boolean enabled) {
        slipChannelEnabled = enabled;
    }

    @Override
    public void updateSlipChannels(String totalCount, List<SlipChannelInfo> channels) {
    }
}
