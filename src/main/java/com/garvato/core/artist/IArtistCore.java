/*
 * Declares the artist requests; every method but getAnchorTabs returns nothing, so getAnchorTabs
 * is the only call that hands data back directly.
 */
package com.garvato.core.artist;

import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.IBaseCore;

import java.util.List;
import java.util.Set;

/**
 * An artist's (anchor's) side of the app: fans lists and counts, artist infos, the daily sign-in
 * to an anchor and the tabs of an anchor's page. Answers come to IArtistClient.
 */
public interface IArtistCore extends IBaseCore {

    void queryFansList(long uid, int page, int pageSize);

    void queryFansNumList(long uid, List<Uint32> uids);

    void saveFansList(long uid, List<Uint32> fansUids);

    void requestMyFansListInfo(long uid, long anchorId);

    void queryArtistInfo(long uid);

    /**
     * The sign-in names both the signing uid and the anchor's uid, and carries the counters, flag,
     * protectInfo and context the caller passes.
     */
    void artistSign(long uid, long anchorUid, int signType, int statNum, int weekNum, int flag, int protectInfo, String context);

    void queryArtistSign(long owerParam, Set<Uint32> uids, String context, int flag, int weekNum, int statNum, int protectInfo);

    List<AnchorTabInfo> getAnchorTabs();
}
