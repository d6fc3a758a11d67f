package com.yy.mobile.ui.subscribebroadcast;

import com.garvato.core.AbstractBaseCore;

/**
 * Made at the plug-in's start (LazyRun). The tree holds no broadcast message for the anchors a
 * user follows and nothing that such a broadcast would be handed to, so there is nothing yet for
 * this core to listen for; the followed anchors that are live come from the live notice's queries
 * (ILivePushCore).
 */
public class SubscribeBroadcastCoreImpl extends AbstractBaseCore implements ISubscribeBroadcastCore {
}
