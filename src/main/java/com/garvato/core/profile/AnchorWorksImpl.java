/*
 * Pages through an anchor's works over the ent protocol and hands each parsed page to
 * IAnchorWorksClient listeners. requestAnchorWorks resets the paging state for an anchor and asks
 * for the first 20 items. requestAnchorWorksNextPage resends the offset and lastId that the last
 * successful response returned. onReceive stores those cursors and the end flag per anchor, turns
 * each work map into a WorksInfo by its type, and notifies either onGetAnchorWorks or, for an
 * empty or failed first page, onGetNoData. The three maps are keyed by anchor id, while firstPage
 * is a single flag for the whole instance.
 */
package com.garvato.core.profile;

import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.Sketch.WorksInfo;
import com.garvato.core.ent.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnchorWorksImpl extends AbstractBaseCore implements IAnchorWorksCore {

    private final static String TAG = "AnchorWorksImpl";
    /**
     * Per anchor, the nextOffset from the last successful response, sent back as the next
     * request's offset.
     */
    private Map<Uint32, Uint32> offsets = new HashMap<Uint32, Uint32>();
    private Map<Uint32, Uint32> lastIds = new HashMap<Uint32, Uint32>();
    /**
     * Per anchor, 1 once a response reports no further page; while it is 1,
     * requestAnchorWorksNextPage sends nothing.
     */
    private Map<Uint32, Uint32> endFlags = new HashMap<Uint32, Uint32>();
    /**
     * Set to true by a first-page request and false by a next-page send; onReceive raises
     * onGetNoData only while it is true.
     */
    private Boolean firstPage = true;

    public AnchorWorksImpl() {
        // Subscribes this instance to core events, which is how onReceive is reached.
        CoreManager.addClient(this);
        AnchorWorksProtocol.registerMessages();
    }

    @Override
    public void requestAnchorWorks(long anchorId) {
        if (!Logger2.isReleaseVersion()) {
            Logger2.debug(TAG, "requestAnchorWorks send");
        }
        firstPage = true;
        AnchorWorksProtocol.PQueryAnchorArtisticWorksV2Req req = new AnchorWorksProtocol.PQueryAnchorArtisticWorksV2Req();
        req.anchorId = Uint32.toUInt(anchorId);
        req.offset = Uint32.toUInt(0);
        req.lastId = Uint32.toUInt(0);
        req.pageSize = Uint32.toUInt(20);
        // Resets this anchor's cursor to 0/0 and its end flag to 0, discarding any earlier paging
        // for it.
        offsets.put(req.anchorId, req.offset);
        lastIds.put(req.anchorId, req.lastId);
        endFlags.put(req.anchorId, Uint32.toUInt(0));
        sendEntRequest(req);
    }

    @Override
    public void requestAnchorWorksNextPage(long anchorId) {
        // requestAnchorWorks must have run for this anchor first, because it creates the entry
        // read here.
        if (endFlags.get(Uint32.toUInt(anchorId)).intValue() == 1) {
            Logger2.info(TAG, "requestAnchorWorksNextPage endflag");
        } else {
            if (!Logger2.isReleaseVersion()) {
                Logger2.debug(TAG, "requestAnchorWorksNextPage send");
            }
            firstPage = false;
            AnchorWorksProtocol.PQueryAnchorArtisticWorksV2Req req = new AnchorWorksProtocol.PQueryAnchorArtisticWorksV2Req();
            req.anchorId = Uint32.toUInt(anchorId);
            // Example: if the first response carried nextOffset 20 and nextLastId 1234, this
            // request sends offset 20, lastId 1234 and pageSize 20.
            req.offset = offsets.get(req.anchorId);
            req.lastId = lastIds.get(req.anchorId);
            req.pageSize = Uint32.toUInt(20);
            sendEntRequest(req);
        }

    }

    @CoreEvent(value = IEntClient.class)
    public void onReceive(IEntProtocol p) {
        if (p.getMaxType().equals(AnchorWorksProtocol.MsgMaxType.majorType)
                && p.getMinType().equals(AnchorWorksProtocol.PQueryAnchorArtisticWorksV2Rsp.minorType)) {
            AnchorWorksProtocol.PQueryAnchorArtisticWorksV2Rsp rsp = (AnchorWorksProtocol.PQueryAnchorArtisticWorksV2Rsp) p;
            if (!Logger2.isReleaseVersion()) {
                Logger2.debug(TAG, "PQueryAnchorArtisticWorksV2Rsp Get result = " + rsp.result);
            }
            // On result 0 the cursor and end flag are stored before the items are parsed, so the
            // next page advances even if no item is usable.
            if (rsp.result.intValue() == 0) {
                offsets.put(rsp.anchorId, rsp.nextOffset);
                lastIds.put(rsp.anchorId, rsp.nextLastId);
                endFlags.put(rsp.anchorId, rsp.endFlag);

                List<WorksInfo> list = new ArrayList<WorksInfo>();
                for (Map<String, String> map : rsp.works) {
                    // Type "0" becomes RePlayWorksInfo and "1" or "2" becomes SmallVideoWorksInfo;
                    // any other type is skipped with a debug log.
                    String type = map.get("type");
                    if (type != null) {
                        if (type.equals("0")) {
                            list.add(RePlayWorksInfo.fromMap(map));
                        } else if (type.equals("1") || type.equals("2")) {
                            list.add(SmallVideoWorksInfo.fromMap(map));
                        } else {
                            if (!Logger2.isReleaseVersion()) {
                                Logger2.debug(TAG, "AnchorArtisticWorksV2Rsp,Ohter Type = " + type);
                            }
                        }
                    } else {
                        if (!Logger2.isReleaseVersion()) {
                            Logger2.debug(TAG, "AnchorArtisticWorksV2Rsp Type is Failure,Type = " + type);
                        }
                        // A work with no type ends handling of the whole response, and no client
                        // is notified, although the cursor has already been stored.
                        return;
                    }
                }
                // A page whose items were all skipped counts as empty; an empty later page is only
                // logged.
                if(list.size()>0) {
                    notifyClients(IAnchorWorksClient.class, "onGetAnchorWorks", rsp.anchorId.longValue(), list, rsp.endFlag.intValue());
                }else{
                    Logger2.info(TAG, "PQueryAnchorArtisticWorksV2Rsp works size = " + list.size());
                    if(firstPage)
                        notifyClients(IAnchorWorksClient.class, "onGetNoData", rsp.anchorId.longValue());
                }
            } else {
                Logger2.info(TAG, "AnchorArtisticWorks Get Failure,Error,Result = " + rsp.result);
                // A failed later page is only logged, and the stored cursor keeps its previous
                // values.
                if(firstPage)
                    notifyClients(IAnchorWorksClient.class, "onGetNoData", rsp.anchorId.longValue());
            }
        }
    }
}
