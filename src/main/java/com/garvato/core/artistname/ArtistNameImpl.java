/*
 * Sends artist-name query and property-update requests and keeps a per-uid cache of the query
 * results. queryUserArtistNameInfo and setUserArtistProp build request messages and send them
 * through sendEntRequest. Replies arrive in onReceive, which is annotated as an IEntClient event
 * handler. A successful query reply creates or replaces the cache entry for the returned uid, and
 * a successful set reply updates an existing entry using the uid carried in its extendInfo. Every
 * reply of either kind is forwarded to IArtistNameClient listeners whatever its result, while
 * getArtistNameInfo reads the cache directly.
 */
package com.garvato.core.artistname;

import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;

import java.util.HashMap;
import java.util.Map;

/**
 * 艺名调用逻辑
 */
public class ArtistNameImpl extends AbstractBaseCore implements IArtistNameCore {

    //艺名缓存map，key：uid；value value：ArtistNameInfo 为艺名对象
    public Map<Long,ArtistNameInfo> artistNameInfoMap = new HashMap<>();

    /**
     * Adds this core through CoreManager.addClient and registers the artist-name messages with
     * ProtosMapper during construction, so both happen once for each instance created.
     */
    public ArtistNameImpl(){
        CoreManager.addClient(this);
        ArtistNameProtocol.registerProtocols();
    }


    /**
     * 查询用户的艺名信息
     * @param extendInfo 扩展信息
     */
    @Override
    public void queryUserArtistNameInfo(Map<String, String> extendInfo){
        Logger2.info(this, "pro --queryUserArtistNameInfo-- extendInfo " + (extendInfo == null ? "null" : extendInfo));
        ArtistNameProtocol.PQueryUserArtistNameInfoReq queryUserArtistNameInfoReq = new ArtistNameProtocol.PQueryUserArtistNameInfoReq();
        // A null argument leaves the request's own empty map in place, so an empty string map is
        // sent instead of null.
        if (extendInfo != null) {
            queryUserArtistNameInfoReq.extendInfo = extendInfo;
        }
        sendEntRequest(queryUserArtistNameInfoReq);
    }

    /**
     *  设置/更新用户艺名相关属性
     * @param artistProp 相关属性，key：属性名，value：属性值
     * @param extendInfo 扩展字段
     */
    @Override
    public void setUserArtistProp(Map<Uint32, String> artistProp, Map<String, String> extendInfo){
        Logger2.info(this, "pro--setUserArtistPropReq--extendInfo " + (extendInfo == null ? "null" : extendInfo) + " artistProp = " + (artistProp == null ? "null" : artistProp));
        ArtistNameProtocol.PSetUserArtistPropReq setUserArtistPropReq = new ArtistNameProtocol.PSetUserArtistPropReq();
        // Null arguments keep the request's default empty maps. The request class defines
        // propKeyArtistName and propKeyArtistStyle as key constants for artistProp.
        if (artistProp != null) {
            setUserArtistPropReq.artistProp = artistProp;
        }
        if (extendInfo != null) {
            setUserArtistPropReq.extendInfo = extendInfo;
        }
        sendEntRequest(setUserArtistPropReq);
    }

    @CoreEvent(IEntClient.class)
    public void onReceive(IEntProtocol iEntProtocol) {
        // Messages are filtered first by the artist-name max type and then by min type. Any other
        // message, including the request types, falls through and is ignored.
        if (iEntProtocol.getMaxType().equals(ArtistNameProtocol.MsgMaxType.maxType)) {
            if (iEntProtocol.getMinType().equals(ArtistNameProtocol.PQueryUserArtistNameInfoRsp.queryRspMinType)) {//接收艺名拉取的回调
                ArtistNameProtocol.PQueryUserArtistNameInfoRsp pQueryUserArtistNameInfoRsp = (ArtistNameProtocol.PQueryUserArtistNameInfoRsp) iEntProtocol;
                // The cache is written only when result is 0. A failing reply still reaches
                // listeners below but leaves any earlier cache entry for that uid untouched.
                if (pQueryUserArtistNameInfoRsp.result.longValue() == 0) {
                    ArtistNameInfo artistNameInfo = new ArtistNameInfo();
                    artistNameInfo.uid = pQueryUserArtistNameInfoRsp.uid.longValue();
                    artistNameInfo.artistName = pQueryUserArtistNameInfoRsp.artistName;
                    artistNameInfo.artistNameDate = Uint32.toUInt(pQueryUserArtistNameInfoRsp.artistNameDate.longValue());
                    // artistStyle arrives as an int and is stored as its decimal text; for
                    // example, 3 becomes "3".
                    artistNameInfo.artistStyle = String.valueOf(pQueryUserArtistNameInfoRsp.artistStyle);
                    artistNameInfo.guild = pQueryUserArtistNameInfoRsp.guild;
                    // The cached entry holds the reply's own styleList object, not a copy.
                    artistNameInfo.styleList = pQueryUserArtistNameInfoRsp.styleList;
                    String artistStyleEditable = pQueryUserArtistNameInfoRsp.extendInfo.get(ArtistNameProtocol.PQueryUserArtistNameInfoRsp.artistStyleEditableKey);
                    // The flag "0" sets bArtistStyleEditable to true and "1" sets it to false. A
                    // missing, empty or other value leaves the field as ArtistNameInfo initializes
                    // it.
                    if (!StringUtils3.isNullOrEmpty(artistStyleEditable)) {
                        if (artistStyleEditable.equals("0")) {
                            artistNameInfo.bArtistStyleEditable = true;
                        } else if (artistStyleEditable.equals("1")) {
                            artistNameInfo.bArtistStyleEditable = false;
                        }
                    }
                    // put replaces any earlier entry for the same uid, so a repeated successful
                    // query overwrites the whole cached object.
                    artistNameInfoMap.put(artistNameInfo.uid, artistNameInfo);
                }
                Logger2.info(this, "pro onQueryUserArtistNameInfo PQueryUserArtistNameInfoRsp result="+pQueryUserArtistNameInfoRsp.result.longValue()+" uid="+pQueryUserArtistNameInfoRsp.uid.longValue()+" artistName="+pQueryUserArtistNameInfoRsp.artistName+" artistNameDate="+pQueryUserArtistNameInfoRsp.artistNameDate.longValue()+" artistStyle="+pQueryUserArtistNameInfoRsp.artistStyle+" styleList="+pQueryUserArtistNameInfoRsp.styleList+" guild="+pQueryUserArtistNameInfoRsp.guild+" extendInfo="+pQueryUserArtistNameInfoRsp.extendInfo);
                notifyClients(IArtistNameClient.class, "onQueryUserArtistNameInfo", pQueryUserArtistNameInfoRsp.result.longValue(), pQueryUserArtistNameInfoRsp.uid.longValue(), pQueryUserArtistNameInfoRsp.artistName, pQueryUserArtistNameInfoRsp.artistNameDate.longValue(), pQueryUserArtistNameInfoRsp.artistStyle, pQueryUserArtistNameInfoRsp.styleList, pQueryUserArtistNameInfoRsp.guild, pQueryUserArtistNameInfoRsp.extendInfo);
            } else if (iEntProtocol.getMinType().equals(ArtistNameProtocol.PSetUserArtistPropRsp.setPropRspMinType)) {//设置艺名属性的回调
                ArtistNameProtocol.PSetUserArtistPropRsp pSetUserArtistPropRsp = (ArtistNameProtocol.PSetUserArtistPropRsp) iEntProtocol;
                if (pSetUserArtistPropRsp.result.longValue() == 0) {
                    // The set reply has no uid field, so the uid is taken from extendInfo. For
                    // {"uid":"12345"}, the cached entry for 12345 is updated. A non-numeric value
                    // such as "abc" makes Long.parseLong throw; the exception is caught and
                    // logged, so listeners are still notified below.
                    if (pSetUserArtistPropRsp.extendInfo != null && pSetUserArtistPropRsp.extendInfo.containsKey("uid")) {
                        try {
                            updateArtistNameInfo(Long.parseLong(pSetUserArtistPropRsp.extendInfo.get("uid")), pSetUserArtistPropRsp.extendInfo);
                        }catch (Throwable t){
                            Logger2.error(this, t);
                        }
                    }
                }
                Logger2.info(this, "pro onSetUserArtistPropRsp PSetUserArtistPropRsp result=" + pSetUserArtistPropRsp.result.longValue() + " extendInfo=" + pSetUserArtistPropRsp.extendInfo);
                notifyClients(IArtistNameClient.class, "onSetUserArtistPropRsp", pSetUserArtistPropRsp.result.longValue(), pSetUserArtistPropRsp.extendInfo);
            }
        }
    }

    /**
     * 获取用户的艺名信息
     *
     * @param uid  用户id
     */
    @Override
    public ArtistNameInfo getArtistNameInfo(Long uid) {
        // Returns null when nothing is cached for uid, which is the case for every uid until a
        // successful query reply for it has arrived.
        if (artistNameInfoMap != null && artistNameInfoMap.size() > 0 && artistNameInfoMap.containsKey(uid)) {
            return artistNameInfoMap.get(uid);
        } else {
            return null;
        }
    }

    /**
     * 更新缓存的艺名信息
     *
     * @param uid 用户id
     */
    @Override
    public void updateArtistNameInfo(Long uid,Map<String, String> extendInfo) {
        // Only an entry created by an earlier successful query can be updated. An unknown uid or a
        // null extendInfo makes this a no-op, and the field changes themselves are made by
        // ArtistNameInfo.setArtistNameInfo.
        if (artistNameInfoMap != null && artistNameInfoMap.size() > 0 && artistNameInfoMap.containsKey(uid)) {
            ArtistNameInfo artistNameInfo = artistNameInfoMap.get(uid);
            if (artistNameInfo != null && extendInfo != null) {
                artistNameInfo.setArtistNameInfo(extendInfo);
            }
        }
    }
}
