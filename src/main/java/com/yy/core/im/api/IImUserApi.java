/*
 * Contract for triggering buddy-list and own-IM-id queries and reading the IM id.
 */
package com.yy.core.im.api;

public interface IImUserApi {

    /**
     * 底层拉取IM建的好友列表！
     */
    void queryBuddyList();

    /**
     * 底层拉取IM号
     */
    void queryMyImId2();

    /**
     * 拿到互娱的IM ID
     */
    long getMyImId();
}
