/*
 * Declares the true-love queries, keyed by uid and returning nothing. Only hasTrueLoveRecord
 * answers directly, and resetTrueLoveState clears what it reports.
 */
package com.garvato.core.truelove;

import com.garvato.core.IBaseCore;

/**
 * True love (the fan bonds between users and anchors): the bonds of the user and the anchors' fan
 * counts. Answers go to ITrueLoveClient; the bonds are kept in TrueLoveInfo.MyTrueLoveInfo.
 */
public interface ITrueLoveCore extends IBaseCore {

    /** Whether the user has already seen the renew prompt of a bond. */
    boolean hasTrueLoveRecord();

    /**
     * Unlike the other queries, this one takes the anchor's uid rather than a user's uid.
     */
    void queryAnchorFansNum(long anchorUid);

    /** The bond of the user with one anchor. */
    void queryTrueLoveAnchor(long uid);

    /** All bonds of the user. */
    void queryTrueLoveAnchors(long uid);

    /** Forgets that the renew prompt was seen. */
    void resetTrueLoveState();
}
