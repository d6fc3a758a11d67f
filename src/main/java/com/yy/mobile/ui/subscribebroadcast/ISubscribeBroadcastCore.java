package com.yy.mobile.ui.subscribebroadcast;

import com.garvato.core.IBaseCore;

/**
 * Listens for the broadcasts of the anchors the user follows (started when it is first asked for).
 */
public interface ISubscribeBroadcastCore extends IBaseCore {
}
