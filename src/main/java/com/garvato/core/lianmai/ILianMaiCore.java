/*
 * Invitation handling and the reply take the same uid, inviter, invitee and channel ids (topCid,
 * subCid), so a reply can carry the ids of the invitation it answers.
 */
package com.garvato.core.lianmai;

import com.garvato.core.IBaseCore;

/**
 * Linking mics (lian mai) between an anchor and a member of the audience: the invitations, the
 * replies and the state of the link.
 */
public interface ILianMaiCore extends IBaseCore {

    /** Whether the phone is too weak to link mics. */
    boolean isPhoneLow();

    void handleLianMaiInvite(long uid, long inviterUid, long inviteeUid, long topCid, long subCid, int accept);

    /**
     * Takes the same ids as handleLianMaiInvite, plus a result code and a reason text.
     */
    void sendLianMaiReply(long uid, long inviterUid, long inviteeUid, long topCid, long subCid, int result, String reason);

    void setInviting(boolean inviting);

    boolean hasPendingLianMai();

    void setLianMaiTimestamp(String timestamp);

    String getLastTimesTamp();

    boolean isAudienceLianMai();

    void resetLianMaiState();
}
