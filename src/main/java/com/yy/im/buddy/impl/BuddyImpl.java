/*
 * Keeps the signed-in user's buddies, grouped by folder, together with the black list and the uids
 * that asked to add this user. loadBuddyList sends the request, and the server's answer arrives
 * through the public on... callbacks. Those callbacks forward to onBuddyListEvent or
 * onBuddyUpdateEvent, which hold the instance lock while they change the collections. The
 * synchronized getters read under the same lock. Most write operations are not backed by a
 * protocol message, so they only log and return -1.
 */
package com.yy.im.buddy.impl;

import com.duowan.mobile.utils.IMLog;
import com.im.outlet.IImProtoMgr;
import com.im.protocol.channel.uinfo.ImUserInfoRequest;
import com.yy.im.YYimImpl;
import com.yy.im.buddy.Buddy;
import com.yy.im.buddy.BuddyEvent;
import com.yy.im.user.UserInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The buddy list of the signed-in user. The list, the black list and the pending add requests are
 * kept from the events the server sends; the instance registers itself for them when it is built.
 * Requests that the protocol module has no message for return -1 and send nothing.
 */
public class BuddyImpl implements Buddy {

    private static final String TAG = "BuddyImpl";

    /**
     * Created lazily under the class lock by getInstance. It is cleared by release, and the next
     * getInstance then builds a new instance with empty lists.
     */
    private static BuddyImpl instance = null;

    /** Folder name to its buddies, in the server's order. */
    private final Map<String, List<UserInfo>> buddyGroups = new LinkedHashMap<>();
    /**
     * Maps uid to info in the order the events delivered them. Each value is the same UserInfo
     * object that sits in a buddyGroups list, so an in-place change such as a new remark shows up
     * in both places.
     */
    private final Map<Long, UserInfo> buddies = new LinkedHashMap<>();
    private final Set<Long> blackList = new HashSet<>();
    /**
     * Holds the uids of users whose add request arrived and that have not yet become buddies. A
     * successful add removes the uid from this set.
     */
    private final Set<Long> addMeRequests = new HashSet<>();

    private BuddyImpl() {
        // Registration happens in the constructor, so events reach this class only after the first
        // getInstance call.
        YYimImpl.getInstance().registerCallback(this);
    }

    public static BuddyImpl getInstance() {
        synchronized (BuddyImpl.class) {
            if (instance == null) {
                instance = new BuddyImpl();
            }
            return instance;
        }
    }

    /** Unregisters and drops the singleton with its lists. */
    public void release() {
        YYimImpl.getInstance().unregisterCallback(this);
        // The old instance keeps its lists for anyone who still holds it, but it no longer
        // receives events.
        instance = null;
    }

    @Override
    public int loadBuddyList() {
        // With no channel nothing is sent and the caller gets -1. A return of 0 only means the
        // request went out; the list itself arrives later through onGetBuddyList.
        if (IImProtoMgr.getInstance().getChannel() == null) {
            IMLog.error(TAG, "error im channel null");
            return -1;
        }
        IImProtoMgr.getInstance().getChannel().sendRequest(new ImUserInfoRequest.ImReqGetBuddyList());
        return 0;
    }

    @Override
    public int setBuddyPermission(int type, int destId, int flag) {
        return unsupported("setBuddyPermission");
    }

    @Override
    public synchronized int getBuddyCount() {
        // Every getter synchronizes on the same lock as the event handlers, so a count is never
        // read while a list is half rebuilt.
        return buddies.size();
    }

    @Override
    public synchronized int getAddMeReqCount() {
        return addMeRequests.size();
    }

    @Override
    public synchronized int getBlackListCount() {
        return blackList.size();
    }

    @Override
    public synchronized UserInfo getBuddyInfo(long uid) {
        // Returns null when the uid is not a buddy.
        return buddies.get(uid);
    }

    @Override
    public synchronized Map<String, List<UserInfo>> getBuddyGroups() {
        // Only the map is copied; the folder lists inside it are the same ones that later events
        // change.
        return new LinkedHashMap<>(buddyGroups);
    }

    @Override
    public synchronized List<String> getBuddyNames() {
        List<String> names = new ArrayList<>();
        for (UserInfo info : buddies.values()) {
            // Uses the remark when it is non-empty and falls back to the profile name otherwise.
            // For example, remark "" with profile name "abc" gives "abc". Names come out in the
            // order of the buddies map.
            names.add(info.mRemarkName != null && info.mRemarkName.length() > 0 ? info.mRemarkName : info.mProfileName);
        }
        return names;
    }

    @Override
    public int addBuddy(long peerId, String note, String addNote, byte bothDelete) {
        return unsupported("addBuddy");
    }

    @Override
    public int setBuddyRemark(long buddyId, String remark) {
        return unsupported("setBuddyRemark");
    }

    @Override
    public int deleteBuddy(long buddyId) {
        return unsupported("deleteBuddy");
    }

    @Override
    public int addUserToBlackList(long buddyId) {
        return unsupported("addUserToBlackList");
    }

    @Override
    public int checkBuddiesAddMe(int addWay, Collection<Long> targetUids) {
        return unsupported("checkBuddiesAddMe");
    }

    @Override
    public int replyAddRequest(long buddyId, String msg) {
        return unsupported("replyAddRequest");
    }

    /** Replaces the buddy list with the one of a GetBuddyListEvent; 0 when taken, -1 otherwise. */
    @Override
    public synchronized int onBuddyListEvent(Object eventObject) {
        if (!(eventObject instanceof BuddyEvent.GetBuddyListEvent)) {
            // Any other object leaves the lists untouched.
            return -1;
        }
        BuddyEvent.GetBuddyListEvent event = (BuddyEvent.GetBuddyListEvent) eventObject;
        // The event replaces everything, so both maps are emptied first. A null folderBuddies
        // therefore leaves an empty buddy list.
        buddyGroups.clear();
        buddies.clear();
        if (event.folderBuddies != null) {
            for (Map.Entry<Integer, ArrayList<UserInfo>> folder : event.folderBuddies.entrySet()) {
                // A missing names map or a missing folder id gives a null key, which LinkedHashMap
                // accepts. Folder ids that share a name are merged: if ids 1 and 2 are both named
                // "x", they end up in one list holding the buddies of both.
                String name = event.folderNames != null ? event.folderNames.get(folder.getKey()) : null;
                List<UserInfo> list = buddyGroups.get(name);
                if (list == null) {
                    list = new ArrayList<>();
                    buddyGroups.put(name, list);
                }
                list.addAll(folder.getValue());
                for (UserInfo info : folder.getValue()) {
                    // When a uid appears in two folders, the entry from the later folder is the
                    // one kept.
                    buddies.put(info.mUid, info);
                }
            }
        }
        return 0;
    }

    /** Applies one change event to the lists; 0 when it was one, -1 otherwise. */
    @Override
    public synchronized int onBuddyUpdateEvent(Object eventObject) {
        if (eventObject instanceof BuddyEvent.AddBuddySuccessEvent) {
            UserInfo info = ((BuddyEvent.AddBuddySuccessEvent) eventObject).userInfo;
            if (info != null) {
                buddies.put(info.mUid, info);
                // The folder is looked up by the name stored in the info itself, and a null name
                // uses the null key just as in onBuddyListEvent.
                List<UserInfo> list = buddyGroups.get(info.mFolderName);
                if (list == null) {
                    list = new ArrayList<>();
                    buddyGroups.put(info.mFolderName, list);
                }
                list.add(info);
                addMeRequests.remove(info.mUid);
            }
        } else if (eventObject instanceof BuddyEvent.DelBuddyEvent) {
            // Nothing is removed for an unknown uid. Otherwise the same object is removed from
            // every folder list, and List.remove drops its first equal element in each list.
            UserInfo info = buddies.remove(((BuddyEvent.DelBuddyEvent) eventObject).uid);
            if (info != null) {
                for (List<UserInfo> list : buddyGroups.values()) {
                    list.remove(info);
                }
            }
        } else if (eventObject instanceof BuddyEvent.GetBlackListEvent) {
            // The black list is replaced as a whole, and a null uid list leaves it empty.
            blackList.clear();
            Collection<Long> uids = ((BuddyEvent.GetBlackListEvent) eventObject).uidList;
            if (uids != null) {
                blackList.addAll(uids);
            }
        } else if (eventObject instanceof BuddyEvent.AddUserToBlackListEvent) {
            // Both collections are sets, so a uid that arrives again is stored only once.
            blackList.add(((BuddyEvent.AddUserToBlackListEvent) eventObject).uid);
        } else if (eventObject instanceof BuddyEvent.RecvAddMeReqEvent) {
            addMeRequests.add(((BuddyEvent.RecvAddMeReqEvent) eventObject).uid);
        } else if (eventObject instanceof BuddyEvent.UpdateMyRemarkEvent) {
            BuddyEvent.UpdateMyRemarkEvent event = (BuddyEvent.UpdateMyRemarkEvent) eventObject;
            UserInfo info = buddies.get(event.targetId);
            if (info != null) {
                // The shared UserInfo is changed in place, so earlier getBuddyInfo results also
                // see the new remark. An unknown targetId is ignored.
                info.mRemarkName = event.newRemark;
            }
        } else {
            return -1;
        }
        return 0;
    }

    /**
     * These public methods are the entry points for the registered events. Each one forwards to a
     * synchronized handler and discards its return code.
     */
    public void onGetBuddyList(BuddyEvent.GetBuddyListEvent event) {
        onBuddyListEvent(event);
    }

    public void onAddBuddySuccess(BuddyEvent.AddBuddySuccessEvent event) {
        onBuddyUpdateEvent(event);
    }

    public void onDelBuddy(BuddyEvent.DelBuddyEvent event) {
        onBuddyUpdateEvent(event);
    }

    public void onGetBlackList(BuddyEvent.GetBlackListEvent event) {
        onBuddyUpdateEvent(event);
    }

    public void onAddUserToBlackList(BuddyEvent.AddUserToBlackListEvent event) {
        onBuddyUpdateEvent(event);
    }

    public void onRecvAddMeReq(BuddyEvent.RecvAddMeReqEvent event) {
        onBuddyUpdateEvent(event);
    }

    public void onUpdateMyRemark(BuddyEvent.UpdateMyRemarkEvent event) {
        onBuddyUpdateEvent(event);
    }

    /**
     * Logs which operation was asked for and returns -1 without sending anything.
     */
    private static int unsupported(String what) {
        IMLog.error(TAG, "%s: the protocol module has no request for it", what);
        return -1;
    }
}
