/*
 * Client-side service for a user's favourite tiny videos. Its three request methods wrap their
 * arguments in the matching FavoriteVideoProtocol request and send it with sendEntRequest.
 * onReceive picks replies out of incoming protocol messages and forwards query and delete results
 * to IFavorTinyVideoClient listeners. Construction registers the six protocol classes and adds the
 * object as a client before any request is sent.
 */
package com.garvato.core.favorite;

import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.ent.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;

import java.util.List;

/**
 * description: 收藏视频
 */
public class FavoriteVideoCoreImpl extends AbstractBaseCore implements IFavoriteVideoCore {

    private static final String TAG = "FavoriteVideoCoreImpl";

    public FavoriteVideoCoreImpl() {
        FavoriteVideoProtocol.registerProtocols();
        ICoreManagerBase.addClient(this);
    }

    @Override
    public void addMyFavorTinyVideo(long resid) {
        Logger2.info(TAG, "[addMyFavorTinyVideo]");
        FavoriteVideoProtocol.PAddMyFavorTinyVideoReq req = new FavoriteVideoProtocol.PAddMyFavorTinyVideoReq();
        // The long is wrapped as Uint64 because that is the request field's type, and the
        // request's extendInfo is left empty.
        req.resid = new Uint64(resid);
        sendEntRequest(req);
    }

    @Override
    public void queryMyFavorTinyVideo(int pageIndex, int pageSize) {
        Logger2.info(TAG, "[queryMyFavorTinyVideo] pageIndex=" + pageIndex + ", pageSize=" + pageSize);
        FavoriteVideoProtocol.PQueryMyFavorTinyVideoReq req = new FavoriteVideoProtocol.PQueryMyFavorTinyVideoReq();
        req.pageIndex = new Uint32(pageIndex);
        req.pageSize = new Uint32(pageSize);
        sendEntRequest(req);
    }

    @Override
    public void delMyFavorTinyVideo(List<Uint64> resids) {
        Logger2.info(TAG, "[delMyFavorTinyVideo] resids=" + resids);
        FavoriteVideoProtocol.PDelMyFavorTinyVideoReq req = new FavoriteVideoProtocol.PDelMyFavorTinyVideoReq();
        // The caller's list becomes the request field as is; no copy is taken here.
        req.resids = resids;
        sendEntRequest(req);
    }

    @CoreEvent(value = IEntClient.class)
    public void onReceive(IEntProtocol data) {
        // Messages with any other max type are ignored. Within 9983, the min type alone identifies
        // which response class the message is, and that is what lets each cast below hold.
        if (data.getMaxType().equals(FavoriteVideoProtocol.MsgMaxType.MAX_TYPE)) {
            Uint32 msgMin = data.getMinType();
            if (msgMin.equals(FavoriteVideoProtocol.MsgMinType.ADD_RSP_TYPE)) {
                FavoriteVideoProtocol.PAddMyFavorTinyVideoRsp rsp = (FavoriteVideoProtocol.PAddMyFavorTinyVideoRsp) data;
            }else if(msgMin.equals(FavoriteVideoProtocol.MsgMinType.QUERY_RSP_TYPE)){
                FavoriteVideoProtocol.PQueryMyFavorTinyVideoRsp rsp = (FavoriteVideoProtocol.PQueryMyFavorTinyVideoRsp) data;
                List<FavorTinyVideoDetail> favorTinyVideoDetailList = FavorTinyVideoConverter.convert(rsp.videoInfo);
                // The arguments go in this order: result as an int, isEnd, the converted detail
                // list, then extendInfo, so listeners receive the list already converted from raw
                // maps.
                notifyClients(IFavorTinyVideoClient.class, "onQueryMyFavorTinyVideo", rsp.result.intValue(), rsp.isEnd, favorTinyVideoDetailList, rsp.extendInfo);
            }else if(msgMin.equals(FavoriteVideoProtocol.MsgMinType.DEL_RSP_TYPE)){
                FavoriteVideoProtocol.PDelMyFavorTinyVideoRsp rsp = (FavoriteVideoProtocol.PDelMyFavorTinyVideoRsp) data;
                notifyClients(IFavorTinyVideoClient.class, "onDelMyFavorTinyVideo", rsp.result.intValue(), rsp.extendInfo);
            }
        }
    }
}
