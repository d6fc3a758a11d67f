// Stand-in for the IM plug-in's IImBlackListCore, which that plug-in registers once the host has loaded it: it keeps the black list it is told in memory and answers from it through IImBlackListClient; nothing is sent.
package com.garvato.core.blackList;

import com.garvato.core.PluginCoreStandIn;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The user's IM black list as this host has it: the users added and not removed since the start.
 * Each check or refresh answers whether the user is on it; adding and a batch removal are
 * answered as done.
 */
public class ImBlackListCoreImpl extends PluginCoreStandIn implements IImBlackListCore {

    /** The result code with which the IM service answers a request done; the receivers read no other as success. */
    private static final int DONE = 200;

    private final Set<Long> blackList = new HashSet<>();

    @Override
    public void refreshBlackList(long uid) {
        checkInBlackList(uid);
    }

    @Override
    public void checkInBlackList(long uid) {
        answer(IImBlackListClient.class, "onIsInBlackListRes", DONE, 0, uid, blackList.contains(uid));
    }

    @Override
    public void addToBlackList(long uid) {
        blackList.add(uid);
        answer(IImBlackListClient.class, "onMoveBuddyToBackListNotify", uid, DONE);
    }

    @Override
    public void removeFromBlackList(List<Long> uids, int taskId) {
        blackList.removeAll(uids);
        answer(IImBlackListClient.class, "onImDelBlackListBatchRes", new ArrayList<>(uids), taskId, DONE);
    }
}
