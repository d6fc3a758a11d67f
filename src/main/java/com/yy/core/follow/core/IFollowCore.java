/*
 * Contract for sending a user's follow action and querying their follow list.
 */
package com.yy.core.follow.core;

public interface IFollowCore {
    void requestFollowAction(long uid, int type);
    void queryFollowList(long uid);
}
