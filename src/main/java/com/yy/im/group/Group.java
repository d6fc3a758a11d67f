/*
 * Declares the group operations: lookups by long group id, create, sync, member and manager
 * changes, info updates and callback registration. The operations that take a group id take it as
 * an int.
 */
package com.yy.im.group;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public interface Group {

    /**
     * Keys are Long, so a caller looking up by an Integer id must convert it first.
     */
    Map<Long, GroupInfo> getGroupInfoMap();

    GroupInfo getGroupInfo(long gid);

    int createGroup(String grpName, String grpProfile, String grpBuletin);

    int syncGroups();

    int getGroupsInfo(Collection<Integer> groups);

    int deleteGroup(int groupId);

    int updateGroupType(int groupId, int type);

    int inviteMembers(int groupId, Set<Long> uidArray, String reason);

    int dismissGroup(int groupId);

    int kickMember(int groupId, long kickUid);

    int setMemberNote(int groupId, long memberUid, String memberNote);

    int setGroupNick(int groupId, long memberUid, String nickName);

    int addManagers(int groupId, Collection<Long> addedMemberList);

    int quitGroup(int groupId, long toUid);

    int updateGroupInfo(int groupId, GroupInfo groupInfo);

    int register(Object o);

    int unregister(Object o);
}
