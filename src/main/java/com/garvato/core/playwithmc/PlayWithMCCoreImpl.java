/*
 * Implements the team-up core. It keeps a user's login type and rank in private SharedPreferences,
 * sends the three request messages, and republishes the two known responses on the default
 * EventBus. The constructor registers this object with ICoreManagerBase and registers the protocol
 * classes with ProtosMapper. Preferences are keyed by the id of the user logged in at call time,
 * so saving and loading see the same values only under the same login.
 */
package com.garvato.core.playwithmc;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.ent.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;

public class PlayWithMCCoreImpl extends AbstractBaseCore implements IPlayWithMCCore {
    private static final String PREFS_NAME = "PLAY_WITH_MC";
    private static final String TAG = "PlayWithMCCoreImpl";

    public PlayWithMCCoreImpl() {
        ICoreManagerBase.addClient(this);
        PlayWithMCProtocol.registerProtos();
    }

    @Override
    public void saveUserTeamUpReq(Context context, PlayWithMCProtocol.UserTeamUpReq userTeamUpReq) {
        // Keys are prefixed with the current user id, so user 42 writes 42_loginType and 42_rank;
        // nick, avatar and extras are not stored. loginType and rank must be non-null or intValue
        // throws, and apply commits in the background.
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long userId = LoginUtil.getCurrentUserId();
        sharedPreferences.edit().putInt(userId + "_loginType", userTeamUpReq.loginType.intValue()).putInt(userId + "_rank", userTeamUpReq.rank.intValue()).apply();
    }

    @Override
    public PlayWithMCProtocol.UserTeamUpReq loadUserTeamUpReq(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns a new object with only loginType and rank filled; nick, avatar and extras keep
        // their field defaults.
        PlayWithMCProtocol.UserTeamUpReq userTeamUpReq = new PlayWithMCProtocol.UserTeamUpReq();
        long userId = LoginUtil.getCurrentUserId();
        // Values are stored per user; login type defaults to 2 and rank to -1
        userTeamUpReq.loginType = new Uint32(sharedPreferences.getInt(userId + "_loginType", 2));
        userTeamUpReq.rank = new Uint32(sharedPreferences.getInt(userId + "_rank", -1));
        return userTeamUpReq;
    }

    @Override
    public void sendUserTeamUpReq(PlayWithMCProtocol.UserTeamUpReq userTeamUpReq) {
        // Logs the message through its toString, then hands it to the inherited sendEntRequest;
        // the other two send methods follow the same pattern.
        Logger2.info(TAG, "UserTeamUpReq : " + userTeamUpReq, new Object[0]);
        sendEntRequest(userTeamUpReq);
    }

    @Override
    public void sendTeamUpReq() {
        // TeamUpReq has no fields to set, so the new request goes out with just its empty extras
        // map.
        PlayWithMCProtocol.TeamUpReq teamUpReq = new PlayWithMCProtocol.TeamUpReq();
        Logger2.info(TAG, "TeamUpReq: " + teamUpReq, new Object[0]);
        sendEntRequest(teamUpReq);
    }

    @Override
    public void sendUserIntoChannelReq(PlayWithMCProtocol.UserIntoChannelReq userIntoChannelReq) {
        Logger2.info(TAG, "UserIntoChannelReq" + userIntoChannelReq, new Object[0]);
        sendEntRequest(userIntoChannelReq);
    }

    @Override
    public void finalize() {
    }

    @CoreEvent(value = IEntClient.class)
    public void onReceive(IEntProtocol protocol) {
        // Only messages of this service are handled. Within it, only TeamUpResp and UserTeamUpResp
        // are posted on the default EventBus, and any other min type is dropped. Each cast relies
        // on the object being the class registered for that min type.
        if (protocol.getMaxType().equals(PlayWithMCProtocol.SERVICE_ID)) {
            if (!Logger2.isLoggable()) {
                Logger2.debug(TAG, "TeamUpProtocol: minType = " + protocol.getMinType() + "content = " + protocol.toString(), new Object[0]);
            }
            if (protocol.getMinType().equals(PlayWithMCProtocol.TeamUpResp.TYPE_ID)) {
                PlayWithMCProtocol.TeamUpResp resp = (PlayWithMCProtocol.TeamUpResp) protocol;
                if (!Logger2.isLoggable()) {
                    Logger2.debug(TAG, "post : TeamUpResp", new Object[0]);
                }
                EventBus.getDefault().post(resp);
            } else if (protocol.getMinType().equals(PlayWithMCProtocol.UserTeamUpResp.TYPE_ID)) {
                PlayWithMCProtocol.UserTeamUpResp resp = (PlayWithMCProtocol.UserTeamUpResp) protocol;
                if (!Logger2.isLoggable()) {
                    Logger2.debug(TAG, "post : UserTeamUpResp", new Object[0]);
                }
                EventBus.getDefault().post(resp);
            }
        }
    }
}
