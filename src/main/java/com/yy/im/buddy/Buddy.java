/*
 * Defines the buddy operations: loading the list and folders, counts, adding and deleting buddies,
 * remarks, the blacklist and friend requests. Two entry points accept raw event objects. Every
 * method returns an int, whose meaning is left to the implementation.
 */
package com.yy.im.buddy;

import com.yy.im.user.UserInfo;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface Buddy {

    public int loadBuddyList();

    public int setBuddyPermission(int type, int destId, int flag);

    public int getBuddyCount();

    public int getAddMeReqCount();

    public int getBlackListCount();

    public UserInfo getBuddyInfo(long uid);

    public Map<String, List<UserInfo>> getBuddyGroups();

    public List<String> getBuddyNames();

    public int addBuddy(long peerId, String note, String addNote, byte bothDelete);

    public int setBuddyRemark(long buddyId, String remark);

    public int deleteBuddy(long buddyId);

    public int addUserToBlackList(long buddyId);

    public int checkBuddiesAddMe(int addWay, Collection<Long> targetUids);

    public int replyAddRequest(long buddyId, String msg);

    public int onBuddyListEvent(Object eventObject);

    public int onBuddyUpdateEvent(Object eventObject);
}
