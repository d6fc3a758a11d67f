/*
 * Keeps two lookup tables for JSONP traffic, both filled once in the enum constructor. One records
 * which (max type, min type) pairs arrive as JSONP responses. The other maps a request class to
 * the JSONP wire class that carries it. Callers reach the tables through getInstance.
 */
package com.garvato.core.jsonp;

import com.garvato.core.jsonp.protocols.channel1931.ReqArtistList;
import com.garvato.core.jsonp.protocols.channel1931.ReqIncreaseGift;
import com.garvato.core.jsonp.protocols.channel1931.ReqSubscriptionList;
import com.garvato.core.mobilelive.MobileLiveTranscodingReq;

import java.util.HashMap;
import java.util.Map;

/**
 * 如果有支持JSONP的模块则需要在这一处添加, 主要注册 msgType Class 对象.
 */
public enum EntJSONPManager {
    INSTANCE,
    /**
     * A second constant runs the constructor again and builds its own maps, but getInstance only
     * hands out INSTANCE.
     */
    TemplateSelector;

    /**
     * Keyed by both type numbers, because the three families reuse min types 1 and 2 and differ
     * only by max type.
     */
    private Map<CustomMapKey, Class<? extends ISupportJSONPProtocol>> supportJSONPMap = new HashMap<>();
    /**
     * Looked up by the request's exact runtime class, so subclasses of a registered request find
     * nothing.
     */
    private Map<Class<? extends IEntJSONPProtocol>, Class<? extends ISupportJSONPProtocol>> registerJSONPMap = new HashMap<>();

    public static EntJSONPManager getInstance() {
        return INSTANCE;
    }

    EntJSONPManager() {

        // Only response min types are registered, so incoming responses are recognised while
        // requests with the same max type are not.
        supportJSONPMap.put(new CustomMapKey(EntJSONPProtocol.MsgMaxType.pjMaxType.intValue(), EntJSONPProtocol.MsgMinType.pjResponseMinType.intValue()), EntJSONPProtocol.PJSONPResponse.class);
        supportJSONPMap.put(new CustomMapKey(EntJSONPProtocol.MsgMaxType.pkMaxType.intValue(), EntJSONPProtocol.MsgMinType.pkResponseMinType.intValue()), EntJSONPProtocol.PKJSONPResponse.class);
        supportJSONPMap.put(new CustomMapKey(EntJSONPProtocol.MsgMaxType.mobTranscodeMaxType.intValue(), EntJSONPProtocol.MsgMinType.mobTranscodeResponseMinType.intValue()), EntJSONPProtocol.MobTranscodeJSONPRsp.class);

        // Three request classes share the PK wire wrapper, while the transcoding request gets its
        // own class.
        registerJSONPMap.put(ReqSubscriptionList.class, EntJSONPProtocol.PKJSONPRequest.class);
        registerJSONPMap.put(ReqArtistList.class, EntJSONPProtocol.PKJSONPRequest.class);
        registerJSONPMap.put(ReqIncreaseGift.class, EntJSONPProtocol.PKJSONPRequest.class);
        //移动直播转码，直接选用MobTranscoding的Protocol
        registerJSONPMap.put(MobileLiveTranscodingReq.class,EntJSONPProtocol.MobTranscodeJSONPReq.class);
    }

    public boolean isSupportJSONP(int msgMaxType, int msgMinType) {
        CustomMapKey customMapKey = new CustomMapKey(msgMaxType, msgMinType);
        // Example: the PK max type with the response min type 2 gives true, while the same max
        // type with min type 1 gives false.
        return supportJSONPMap.get(customMapKey) != null ? true : false;
    }

    public Class<? extends ISupportJSONPProtocol> getEntProtocol(IEntJSONPProtocol entJSONPProtocol) {
        // Returns null for an unregistered class and throws if the argument itself is null.
        return registerJSONPMap.get(entJSONPProtocol.getClass()) != null ? registerJSONPMap.get(entJSONPProtocol.getClass()) : null;
    }

    /**
     * Map 使用组合的 key
     */
    class CustomMapKey {
        /**
         * Both fields are final, so a key's hash cannot change while it sits in the map.
         */
        private final int maxType;
        private final int minType;

        public CustomMapKey(int maxType, int minType) {
            this.maxType = maxType;
            this.minType = minType;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) { return true; }
            if (!(o instanceof CustomMapKey)) { return false; }
            CustomMapKey that = (CustomMapKey) o;
            return maxType == that.maxType && minType == that.minType;
        }

        @Override
        public int hashCode() {
            int result = maxType;
            // Java masks an int shift distance to its low five bits, so maxType >>> 32 equals
            // maxType and each field is mixed in twice.
            result = 31 * result + (maxType >>> 32);
            result = 31 * result + minType;
            result = 31 * result + (minType >>> 32);
            return result;
        }
    }
}
