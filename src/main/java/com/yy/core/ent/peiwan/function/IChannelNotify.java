/*
 * Callback interface, registered as a NotificationObserver, through which channel code asks the UI
 * to open pages or act on a user. The pages include the room, skill, profile, chat and manager
 * screens, and the user is identified by a uid.
 */
package com.yy.core.ent.peiwan.function;

import com.yy.common.notification.NotificationObserver;
import com.yy.core.profile.bean.SkillInfo;
import com.yy.peiwan.IChannelTextInterface;
import com.yy.peiwan.IPromiseInterface;

import java.util.List;

public interface IChannelNotify extends NotificationObserver {

    /**
     * @param curUid
     * @param topSid
     * @param subSid
     */
    void toChannelRoom(long curUid, long topSid, long subSid);

    void toSkill(SkillInfo skillInfo ,long keyUid,long uid);

    void toPatchSelectList();

    void toPersonMain(long uid);

    void toConcern(long uid, boolean rq);

    void toChat(long uid);

    /**
     * 打赏
     */
    void toDashang(long uid);

    /**
     * 踢出
     */
    void driveAway(long uid);

    void complainRoom(long uid);


    void resignManager(long uid);

    /**
     * 管理
     */
    void toManager(long uid);


    /**
     * The outcome is reported back through the supplied IPromiseInterface instead of a return
     * value.
     */
    void setMicState(boolean hasRight, IPromiseInterface iPromiseInterface);

    void onReceiveChannelText(IChannelTextInterface iChannelTextInterface);

    /**
     * 跳转至管理列表
     * @param mList
     * @param oid
     */
    void goToSetMgrPage(List<Long> mList, long oid);

    void goToRenameChannelPage();

    /**
     * beginPos is an int while endPos is a long. The requested range is answered through
     * iPromiseInterface.
     */
    void reqOnlineListRange(int beginPos, long endPos, IPromiseInterface iPromiseInterface);


    /**
     * 添加管理员
     * @param uid
     */
    void addChannelManager(long uid);

    /**
     * 下座
     */
    void toXiaZuo(long uid);

}
