/*
 * Entry points to change, query and list a user's blacklist state.
 */
package com.yy.core.blacklist;

public interface IBlackCore {

    public void handleBlack(long uid, int status);

    public void queryBlackStatus(long uid);

    public void requestBlackList();
}
