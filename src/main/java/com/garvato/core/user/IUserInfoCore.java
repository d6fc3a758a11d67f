/*
 * Declares per-user queries for profile sections and statuses, each taking a user id and returning
 * nothing. Only getCachedVerifyStatus answers directly, and requestVerifyStatus takes a useCache
 * flag.
 */
package com.garvato.core.user;

import com.garvato.core.IBaseCore;

public interface IUserInfoCore extends IBaseCore {

    void requestQupaiInfo(long userId);

    void requestTieziInfo(long userId);

    void requestLiveTieziInfo(long userId);

    void requestShenquInfo(long userId);

    void requestShenquInfoForTinyVideo(long userId);

    void requestGalleryInfo(long userId);

    void requestCertificateStatus(long userId);

    void requestRealNameCertificateStatus(long userId);

    void requestVerifyStatus(long userId, boolean useCache);

    int getCachedVerifyStatus(long userId);

    void requestSingerStarStatus(long uid);
}
