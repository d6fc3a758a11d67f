/*
 * One call, with no arguments and no return value.
 */
package com.garvato.core.channelofficialInfo;

import com.garvato.core.IBaseCore;

/**
 * The official channels' information, requested at start-up.
 */
public interface IBaseChannelOfficialInfoCore extends IBaseCore {

    void requestChannelOfficialInfo();
}
