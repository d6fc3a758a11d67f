package com.garvato.core.slipchannel;

import com.garvato.core.IBaseCore;
import java.util.List;
import com.garvato.core.channel.slipchannel.SlipChannelInfo;
import com.garvato.core.channel.slipchannel.SlipParam;

public interface ISlipChannelCore extends IBaseCore {

    void setSlipParam(int arg0, SlipParam arg1);

    void startSlipChannel(int arg0, SlipParam arg1);

    int getSlipPageSize();

    String getSlipRange();

    boolean isSlipChannelEnabled();

    void openSlipChannel(int arg0, SlipParam arg1);

    void requestChannelList();

    void requestSlip(int arg0, SlipParam arg1);

    void requestSlipChannels(int arg0, SlipParam arg1);

    void setSlipChannelEnabled(boolean arg0);

    void updateSlipChannels(String arg0, List<SlipChannelInfo> arg1);
}
