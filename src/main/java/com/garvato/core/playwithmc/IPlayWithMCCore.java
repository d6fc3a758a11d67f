/*
 * Contract for the team-up core: it saves and restores a user's team-up request, sends the three
 * request messages, and declares a finalize hook.
 */
package com.garvato.core.playwithmc;

import android.content.Context;

import com.garvato.core.IBaseCore;

public interface IPlayWithMCCore extends IBaseCore {
    void saveUserTeamUpReq(Context context, PlayWithMCProtocol.UserTeamUpReq userTeamUpReq);

    PlayWithMCProtocol.UserTeamUpReq loadUserTeamUpReq(Context context);

    void sendUserTeamUpReq(PlayWithMCProtocol.UserTeamUpReq userTeamUpReq);

    void sendTeamUpReq();

    void sendUserIntoChannelReq(PlayWithMCProtocol.UserIntoChannelReq userIntoChannelReq);

    void finalize();
}
