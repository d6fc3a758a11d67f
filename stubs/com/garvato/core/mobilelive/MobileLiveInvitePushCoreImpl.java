// Stand-in for the live plug-in's IMobileLiveInvitePushCore (the push inviting an anchor's fans to a live), which that plug-in registers once the host has loaded it: no push is sent and no prompt is asked for.
package com.garvato.core.mobilelive;

import com.garvato.core.PluginCoreStandIn;

/** Live invitations as this host has them: nothing goes out. */
public class MobileLiveInvitePushCoreImpl extends PluginCoreStandIn implements IMobileLiveInvitePushCore {

    @Override
    public void sendInvitePush(String text) {
    }

    @Override
    public void setInviteCancelled(boolean cancelled) {
    }

    @Override
    public void queryPushPopStatus(int type) {
    }
}
