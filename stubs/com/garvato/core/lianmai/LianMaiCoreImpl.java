// Stand-in for the mic-link plug-in's ILianMaiCore, which that plug-in registers once the host has loaded it: no mic is linked and no invitation or reply is sent; it keeps the inviting flag and the link timestamp it is told.
package com.garvato.core.lianmai;

import com.garvato.core.PluginCoreStandIn;

/**
 * Mic linking as this host has it: nobody in the audience is linked, invitations and replies reach
 * no server. An invitation is pending while the inviting flag is set.
 */
public class LianMaiCoreImpl extends PluginCoreStandIn implements ILianMaiCore {

    private boolean inviting;
    private String lastTimestamp;

    @Override
    public boolean isPhoneLow() {
        return false;
    }

    @Override
    public void handleLianMaiInvite(long uid, long inviterUid, long inviteeUid, long topCid, long subCid, int accept) {
    }

    @Override
    public void sendLianMaiReply(long uid, long inviterUid, long inviteeUid, long topCid, long subCid, int result, String reason) {
    }

    @Override
    public void setInviting(boolean inviting) {
        this.inviting = inviting;
    }

    @Override
    public boolean hasPendingLianMai() {
        return inviting;
    }

    @Override
    public void setLianMaiTimestamp(String timestamp) {
        lastTimestamp = timestamp;
    }

    @Override
    public String getLastTimesTamp() {
        return lastTimestamp;
    }

    @Override
    public boolean isAudienceLianMai() {
        return false;
    }

    @Override
    public void resetLianMaiState() {
        inviting = false;
        lastTimestamp = null;
    }
}
