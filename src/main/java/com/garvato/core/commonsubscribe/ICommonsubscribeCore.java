/*
 * Core contract for issuing a paged subscription-list query by user and object.
 */
package com.garvato.core.commonsubscribe;

import com.garvato.core.IBaseCore;

public interface ICommonsubscribeCore extends IBaseCore {

    /**
     * 查询用户关注状态列表
     */
    void queryCommonSubscribeList(long uid, long objectId, int pageNo, int pageSize);
}
