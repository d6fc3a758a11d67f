/*
 * Refreshing, checking and adding each work on a single uid. Removal alone takes a list of uids in
 * one call.
 */
package com.garvato.core.blackList;

import com.garvato.core.IBaseCore;

import java.util.List;

/**
 * The user's IM black list: adding, removing and checking users; answers come to
 * IImBlackListClient.
 */
public interface IImBlackListCore extends IBaseCore {

    void refreshBlackList(long uid);

    void checkInBlackList(long uid);

    void addToBlackList(long uid);

    /** taskId comes back with the answer, to match it to this request. */
    void removeFromBlackList(List<Long> uids, int taskId);
}
