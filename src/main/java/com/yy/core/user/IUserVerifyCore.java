/*
 * Only getVerifyStatus answers directly, with an int; the other three calls return nothing.
 */
package com.yy.core.user;

/**
 * The users' certificate and real-name checks; answers come through IUserVerifyNotify.
 */
public interface IUserVerifyCore {

    void requestCertificateStatus(long uid);

    void requestRealNameCertificateStatus(long uid);

    void queryVerifyStatus(long uid, boolean isAnchor);

    int getVerifyStatus(long uid);
}
