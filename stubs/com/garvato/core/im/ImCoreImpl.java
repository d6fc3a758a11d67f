// Stand-in for the IM plug-in's IImCore, which that plug-in registers once the host has loaded it: it holds no friends, messages or IM user infos and sends nothing; it keeps the remarks and message settings it is told and answers from them through the IM events.
package com.garvato.core.im;

import android.content.Context;

import com.garvato.core.PluginCoreStandIn;
import com.garvato.core.im.event.QueryBuddyRemarkEventArgs;
import com.garvato.core.im.event.UpdateBuddyRemarkInfoEventArgs;
import com.garvato.core.im.event.UpdateUserMsgSettingStateEventArgs;
import com.yy.mobile.bizmodel.login.LoginUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The IM as this host has it: nobody is a friend or an official user, no message or unread count
 * comes in. Remarks and the user's message settings (each on until it is set off, per user) are
 * kept in memory; a change of either is answered as done.
 */
public class ImCoreImpl extends PluginCoreStandIn implements IImCore {

    private final Map<Long, String> remarks = new HashMap<>();
    private final Map<String, Boolean> msgSettings = new HashMap<>();

    private static String userKey(String key) {
        return key + "_" + LoginUtil.getCurrentUserId();
    }

    @Override
    public void prepareIm() {
    }

    @Override
    public void releaseIm() {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void setAppForeground(boolean foreground) {
    }

    @Override
    public void syncData() {
    }

    @Override
    public void dropImDb() {
    }

    @Override
    public long getCurrentSeqId() {
        return 0;
    }

    @Override
    public void requestUnreadCount() {
    }

    @Override
    public void requestImMessages(long uid, long fromSeqId, long toSeqId, long count) {
    }

    @Override
    public boolean isFriend(long uid) {
        return false;
    }

    @Override
    public boolean isOfficialUser(long uid) {
        return false;
    }

    @Override
    public void requestAddFriend(Context context, long uid) {
    }

    @Override
    public void deleteFriend(long uid) {
    }

    @Override
    public void updateRemark(long uid, String remark) {
        remarks.put(uid, remark);
        answerEvent(new UpdateBuddyRemarkInfoEventArgs(remark));
    }

    @Override
    public void queryBuddyRemark(long uid) {
        Map<Long, String> found = new HashMap<>();
        if (remarks.containsKey(uid)) {
            found.put(uid, remarks.get(uid));
        }
        answerEvent(new QueryBuddyRemarkEventArgs(found));
    }

    @Override
    public boolean isImUserInfoCached(long uid) {
        return false;
    }

    @Override
    public void requestImDetailUserInfo(long uid) {
    }

    @Override
    public void requestAnchorNickName(long uid) {
    }

    @Override
    public boolean getUserMsgSetting(String key) {
        Boolean value = msgSettings.get(userKey(key));
        return value == null || value;
    }

    @Override
    public void saveUserMsgSetting(String key, boolean value) {
        msgSettings.put(userKey(key), value);
    }

    @Override
    public void updateUserMsgSetting(int taskId, String key, boolean value) {
        saveUserMsgSetting(key, value);
        answerEvent(new UpdateUserMsgSettingStateEventArgs(taskId, LoginUtil.getCurrentUserId(), 0));
    }
}
