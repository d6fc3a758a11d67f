// Stand-in for the mobile framework's statistics UserIdProvider (com.yy.mobile.statistic): tells reports which user they belong to.
package com.yy.mobile.statistic;

/** Supplies the id of the user that reports are made for. */
public interface UserIdProvider {
    long getUserId();
}
