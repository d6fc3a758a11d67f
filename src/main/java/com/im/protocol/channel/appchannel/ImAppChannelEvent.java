/*
 * Decodes the reply to the handset photo request as a channel event of type 501. After the base
 * class reads its part of the byte array, the rest is read as a map from Integer keys to photo-URL
 * values. That map is then copied into a TreeMap keyed by Long, so the entries iterate in
 * ascending key order.
 */
package com.im.protocol.channel.appchannel;

import com.im.base.NumberUtils;
import com.im.protocol.base.ImAppChannelProtocol;
import com.im.protocol.channel.ImChannelEvent;

import java.util.Map;
import java.util.TreeMap;

public class ImAppChannelEvent extends ImChannelEvent {
    /**
     * 获取机型缩率图协议返回
     */
    public static class ImEvtGetMphonePhotoRes extends ImEvtChannelBase {
        public Map<Long, ImAppChannelProtocol.ImMphonePhotoUrls> mphonePhotos;

        public ImEvtGetMphonePhotoRes() {
            super();
            this.eventType = 501;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void parse(byte[] data) {
            super.parse(data);
            // popMap must come after super.parse so that it reads the bytes that follow the base
            // fields.
            Map<Integer, ImAppChannelProtocol.ImMphonePhotoUrls> map =
                    popMap(Integer.class, ImAppChannelProtocol.ImMphonePhotoUrls.class);
            mphonePhotos = new TreeMap<Long, ImAppChannelProtocol.ImMphonePhotoUrls>();
            for (Map.Entry<Integer, ImAppChannelProtocol.ImMphonePhotoUrls> entry : map.entrySet()) {
                // Each Integer key goes through NumberUtils.toLong before insertion, so, for
                // example, key 7 is stored under the Long key 7.
                mphonePhotos.put(NumberUtils.toLong(entry.getKey()), entry.getValue());
            }
        }
    }
}
