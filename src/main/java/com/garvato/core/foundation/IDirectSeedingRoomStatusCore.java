/*
 * The add and remove methods change which uids are queried, and startQueryLinkState and
 * stopQueryLinkState turn the querying on and off.
 */
package com.garvato.core.foundation;

import com.garvato.core.IBaseCore;

import java.util.List;

/**
 * Queries, for the users shown, whether they are live in a room; the answers come to
 * IDirectSeedingRoomStatusClient as a map of uid to DirectSeedingRoomStatusInfo.
 */
public interface IDirectSeedingRoomStatusCore extends IBaseCore {

    void addRoomStatusQuery(List<Long> uids);

    void removeRoomStatusQuery(List<Long> uids);

    void startQueryLinkState();

    void stopQueryLinkState();
}
