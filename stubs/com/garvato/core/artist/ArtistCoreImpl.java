// Stand-in for the channel plug-in's IArtistCore (anchors' fans, signs and page tabs), which that plug-in registers once the host has loaded it: it holds no fans and no signs, so each query is answered empty through IArtistClient.
package com.garvato.core.artist;

import com.garvato.core.PluginCoreStandIn;
import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The anchors' side of the channel plug-in as this host has it: fans lists and counts come back
 * empty, no anchor is signed to, and an anchor's page has no tabs from it. Signing to an anchor and
 * the artist info query reach no server and get no answer.
 */
public class ArtistCoreImpl extends PluginCoreStandIn implements IArtistCore {

    @Override
    public void queryFansList(long uid, int page, int pageSize) {
        // the fans screens of a user and of an anchor listen for one answer each
        answer(IArtistClient.class, "onUserFansListRsp", 0, uid, new ArrayList<Map<Uint32, String>>(), page, 0);
        answer(IArtistClient.class, "onAnchorFansList", 0, uid, new ArrayList<Map<String, String>>(), 0, pageSize);
    }

    @Override
    public void queryFansNumList(long uid, List<Uint32> uids) {
        answer(IArtistClient.class, "onBatchQueryFansNumRsp", 0, uid, new HashMap<Uint32, Uint32>());
    }

    @Override
    public void saveFansList(long uid, List<Uint32> fansUids) {
    }

    @Override
    public void requestMyFansListInfo(long uid, long anchorId) {
        answer(IArtistClient.class, "onMyFansListInfo", 0, uid, anchorId, new HashMap<String, String>(), 0);
    }

    @Override
    public void queryArtistInfo(long uid) {
    }

    @Override
    public void artistSign(long uid, long anchorUid, int signType, int statNum, int weekNum, int flag, int protectInfo, String context) {
    }

    @Override
    public void queryArtistSign(long owerParam, Set<Uint32> uids, String context, int flag, int weekNum, int statNum, int protectInfo) {
        answer(IArtistClient.class, "onArtistSignInfo", 0, statNum, owerParam, new HashSet<Long>(), "", flag, 0, 0,
                weekNum, protectInfo, new HashMap<Long, IsSignin2EntValue>(), context);
    }

    @Override
    public List<AnchorTabInfo> getAnchorTabs() {
        return new ArrayList<>();
    }
}
