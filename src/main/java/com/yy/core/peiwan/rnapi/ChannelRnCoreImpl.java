/*
 * Implements IChannelRnCore as a thin forwarding layer. Most calls go straight to an observer
 * looked up in NotificationCenter, either IChannelUIClient or IChannelNotify, or to IRoomV2Core
 * from CoreFactory. No fields are held, so each lookup happens on every call, and any outcome
 * depends on the observer or core that receives it. sendTextMessage is the only method that
 * branches before forwarding.
 */
package com.yy.core.peiwan.rnapi;

import android.text.TextUtils;

import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.common.notification.NotificationCenter;
import com.yy.core.ent.peiwan.function.IChannelNotify;
import com.yy.core.profile.bean.SkillInfo;
import com.yy.core.room.IRoomV2Core;
import com.yy.peiwan.IChannelOnlinePromiseInterface;
import com.yy.peiwan.IChannelRnCore;
import com.yy.peiwan.IChannelTextInterface;
import com.yy.peiwan.IPromiseInterface;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.channel.client.IChannelUIClient;
import com.garvato.core.CoreFactory;

import java.util.List;

@DartsRegister(dependent = IChannelRnCore.class)
public class ChannelRnCoreImpl implements IChannelRnCore {

    @Override
    public void joinChannel(long topSid, long subSid, long teacherUid) {
        NotificationCenter.INSTANCE.getObserver(IChannelUIClient.class).toChannelRoom(topSid, subSid, teacherUid);
    }

    @Override
    public void queryOnlineUsers(int start, int count, IChannelOnlinePromiseInterface promiseInterface) {
        // The paging arguments and the promise reach the room core unchanged, and the online-user
        // result comes back through that promise rather than as a return value.
        CoreFactory.getCore(IRoomV2Core.class).requestOnlinePromise(start, count, promiseInterface);
    }

    @Override
    public void registerTextListener(IChannelTextInterface onMessageCallBack) {
        // The callback is only handed to the observer; whether it is kept and later invoked for
        // incoming text is decided there.
        NotificationCenter.INSTANCE.getObserver(IChannelNotify.class).onReceiveChannelText(onMessageCallBack);
    }

    /**
     * The mute check runs before the empty check. A muted user with "" sees the toast, an unmuted
     * user with "" gets a silent return, and an unmuted user with "hi" reaches the room core.
     */
    @Override
    public void sendTextMessage(String text) {
        if (CoreFactory.getCore(IRoomV2Core.class).isMuted()) {
            CommonToast.showText("你已被管理员禁言");
        } else {
            // TextUtils.isEmpty treats null and "" alike, so neither is forwarded.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // Non-empty text from an unmuted user goes to the room core's setChannelPassword, and
            // nothing is returned or confirmed to the caller.
            CoreFactory.getCore(IRoomV2Core.class).setChannelPassword(text);
        }
    }

    @Override
    public void leaveChannel() {
        // Takes no arguments and forwards to goToRechargePage on the UI client observer; what
        // happens is whatever that observer implements.
        NotificationCenter.INSTANCE.getObserver(IChannelUIClient.class).goToRechargePage();
    }

    /**
     * From here on, each uid action calls an IChannelNotify method with a different name, for
     * example kickUser calls toChat and muteUser calls toPersonMain. The observer method, not this
     * method's name, decides the effect.
     */
    @Override
    public void kickUser(long uid) {
        NotificationCenter.INSTANCE.getObserver(IChannelNotify.class).toChat(uid);
    }

    @Override
    public void muteUser(long uid) {
        NotificationCenter.INSTANCE.getObserver(IChannelNotify.class).toPersonMain(uid);
    }

    @Override
    public void setUserMute(long uid, boolean mute) {
        NotificationCenter.INSTANCE.getObserver(IChannelNotify.class).toConcern(uid, mute);
    }

    @Override
    public void blockUser(long uid) {
        NotificationCenter.INSTANCE.getObserver(IChannelNotify.class).toDashang(uid);
    }

    @Override
    public void unblockUser(long uid) {
        NotificationCenter.INSTANCE.getObserver(IChannelNotify.class).toXiaZuo(uid);
    }

    @Override
    public void unfollowUser(long uid) {
        NotificationCenter.INSTANCE.getObserver(IChannelNotify.class).toManager(uid);
    }

    @Override
    public void reportUser(long uid) {
        NotificationCenter.INSTANCE.getObserver(IChannelNotify.class).complainRoom(uid);
    }

    /**
     * The enable flag and the promise are passed on unchanged, and the mic result is reported
     * through the promise.
     */
    @Override
    public void setMicEnabled(boolean enabled, IPromiseInterface promiseInterface) {
        NotificationCenter.INSTANCE.getObserver(IChannelNotify.class).setMicState(enabled, promiseInterface);
    }

    @Override
    public void applySkill(SkillInfo skillInfo, long uid, long skillCount) {
        NotificationCenter.INSTANCE.getObserver(IChannelNotify.class).toSkill(skillInfo, uid, skillCount);
    }

    @Override
    public void openSkillPanel() {
        NotificationCenter.INSTANCE.getObserver(IChannelNotify.class).toPatchSelectList();
    }

    @Override
    public void closeSkillPanel() {
        NotificationCenter.INSTANCE.getObserver(IChannelNotify.class).goToRenameChannelPage();
    }

    @Override
    public void sendGift(String uids, Double result, String skillCount, int userGiftName) {

    }

    @Override
    public void inviteUsers(List<Long> uids, long total) {
        // The list reference and the total are passed on as given; nothing here checks one against
        // the other.
        NotificationCenter.INSTANCE.getObserver(IChannelNotify.class).goToSetMgrPage(uids, total);
    }

    @Override
    public void enterSeat(long uid) {
        NotificationCenter.INSTANCE.getObserver(IChannelNotify.class).addChannelManager(uid);
    }

    @Override
    public void leaveSeat(long uid) {
        NotificationCenter.INSTANCE.getObserver(IChannelNotify.class).resignManager(uid);
    }

    @Override
    public void lockSeat(long uid) {
        NotificationCenter.INSTANCE.getObserver(IChannelNotify.class).driveAway(uid);
    }
}
