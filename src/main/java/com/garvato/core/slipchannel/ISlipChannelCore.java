/*
 * Most calls pair a from code with a SlipParam: setSlipParam stores where a slide starts, and the
 * other calls begin, open or request slides from it. A page size and a range bound the list, an
 * enabled flag gates the feature, and updateSlipChannels takes the fetched rooms with their total
 * count as text.
 */
package com.garvato.core.slipchannel;

import com.garvato.core.IBaseCore;
import java.util.List;
import com.garvato.core.channel.slipchannel.SlipChannelInfo;
import com.garvato.core.channel.slipchannel.SlipParam;

/**
 * Sliding from one live room to the next in the live plug-in: the list of rooms to slide through
 * and where a slide starts from. The live plug-in registers it.
 */
public interface ISlipChannelCore extends IBaseCore {

    void setSlipParam(int from, SlipParam param);

    void startSlipChannel(int from, SlipParam param);

    int getSlipPageSize();

    int getSlipRange();

    boolean isSlipChannelEnabled();

    void openSlipChannel(int from, SlipParam param);

    void requestChannelList();

    void requestSlip(int from, SlipParam param);

    void requestSlipChannels(int from, SlipParam param);

    void setSlipChannelEnabled(boolean enabled);

    void updateSlipChannels(String totalCount, List<SlipChannelInfo> channels);
}
